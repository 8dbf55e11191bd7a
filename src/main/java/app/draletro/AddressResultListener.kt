/*
 * Applies the user's pick from the address choice dialog to the report outage fragment and
 * resubmits the report.
 */
package app.draletro

import app.util2.ScmAlertDialog
import app.model4.ReportOutageResponseData
import java.util.ArrayList

/**
 * Handles address dialog selection for the report outage form.
 */
internal class AddressResultListener(
    private val fragment: ReportOutageFragment,
    private val reportOutageAddressInfo: ReportOutageResponseData
) : ScmAlertDialog.ChoiceListener {

    override fun onChoicesSelected(choices: ArrayList<ScmAlertDialog.ChoiceItem>) {
        // An empty selection does nothing; otherwise only the first choice is used, and its tag
        // must hold address details or the cast throws.
        if (choices.isNotEmpty()) {
            fragment.transactionId = reportOutageAddressInfo.transactionId
            fragment.confirmed = true
            fragment.addressDetails = choices[0].tag as ReportOutageResponseData.ReportOutageAddressDetails
            fragment.submitReport()
        }
    }
}
