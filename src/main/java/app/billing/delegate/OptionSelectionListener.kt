/*
 * A single callback that takes both strings, so one listener can serve every option row.
 */
package app.billing.delegate

/**
 * Told which "you may also" option was tapped: its label and its option id (for example
 * BILLING_VIEW_PAY_INSERT).
 */
interface OptionSelectionListener {
    fun onOptionSelected(label: String, optionId: String)
}
