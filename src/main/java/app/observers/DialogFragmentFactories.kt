/*
 * Functions named like the dialog classes: a one-argument call resolves here, ignores its argument
 * and builds a new dialog each time.
 */
package app.observers

// The payment dialogs as the app.ui.click dispatchers create them: the decompiled call passes the
// marker of Kotlin's synthetic constructor, which is null.

@Suppress("UNUSED_PARAMETER")
fun PaymentDateDialogFragment(marker: Any?): PaymentDateDialogFragment = PaymentDateDialogFragment()

@Suppress("UNUSED_PARAMETER")
fun PaymentAmountDialogFragment(marker: Any?): PaymentAmountDialogFragment = PaymentAmountDialogFragment()
