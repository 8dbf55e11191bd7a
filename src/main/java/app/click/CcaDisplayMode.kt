/*
 * A compile-time constant, so every use inlines the value true.
 */
package app.click

/** Whether the success dialog shows the CCA information block (SuccessFailDialog.Args.showCcaInfo). */
object CcaDisplayMode {
    const val SHOW = true
}
