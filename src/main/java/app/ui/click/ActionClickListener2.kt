package app.ui.click

/**
 * The name the screens import for the shared click dispatcher written as ToolbarBinding
 * (kind 1 = ScmAlertDialog cross, 2 = EnrollAutoPayStepOneFragment, 3 = PaymentAmountDialogFragment, …).
 */
typealias ActionClickListener2 = ToolbarBinding
