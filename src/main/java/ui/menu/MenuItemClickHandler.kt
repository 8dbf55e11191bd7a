/*
 * A single click listener that picks its behaviour from an integer action code, casting receiver
 * and owner to the types that code expects. Code 0 forwards a menu item. Codes 1, 5 and 6 retry a
 * request chosen by an ErrorResponse tag. Code 2 opens the browser activity, 3 reports an option
 * selection, and 4 toggles a thermostat option. Every other value starts the launcher from
 * GreenButtonTools. Passing objects of the wrong type for the code makes the cast throw on click.
 */
package ui.menu

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api2.ErrorResponse
import app.billing.delegate.OptionSelectionListener
import app.billing.delegate.YouMayAlsoItemAdapterDelegate
import app.bill.chart.DeviceEvents
import app.observers.BillHistoryDetailFragment
import app.startservice.CreateOnlineAccountFragment
import app.thirdparty.ThirdPartyAuthorization
import app.ui.chooser.ThermostatOptions
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import greenbutton.GreenButtonTools
import links.AppConstants

class MenuItemClickHandler(private val receiver: Any?, private val owner: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action) {
            // A null receiver is allowed here; the safe call then skips the click.
            0 -> (this.receiver as PopupMenu.ItemClickListener?)?.onItemClick(((this.owner as MenuItemAdapterDelegate.MenuItemViews.ModuleData).menuItem))
            1 -> {
                val fragment = this.owner as BillHistoryDetailFragment
                val errorResponse = (this.receiver as ErrorResponse)
                val tag = errorResponse.tag
                // Tags other than the two listed do nothing. The PDF branch requires billData with
                // a non-null invoiceId, since !! throws otherwise.
                if(tag == "GET_BILLING_HISTORY_DETAIL_TAG") {
                    fragment.fetchBillDetail()
                } else if(tag == "GET_BILL_PDF_DATA_TAG") {
                    val billData1 = fragment.billData
                    fragment.downloadBill(billData1?.invoiceId!!)
                }
            }
            2 -> SCMBrowserActivity.Companion.launch((this.receiver as FragmentActivity), 
                AppConstants.BROWSER_URL, (this.owner as CurrentBillFragment).getLocalizedString(R.string.ML_SDGE), "")
            3 -> (this.receiver as OptionSelectionListener?)?.onOptionSelected((((this.owner as YouMayAlsoItemAdapterDelegate.YouMayAlsoItemModule.YouMayAlsoItemModuleData).data)), 
                ((this.owner as YouMayAlsoItemAdapterDelegate.YouMayAlsoItemModule.YouMayAlsoItemModuleData)).optionId)
            4 -> {
                val options = (this.receiver as ThermostatOptions)
                val deviceHandler = (this.owner as DeviceEvents.DeviceHandler)
                // The flag is flipped on the same options object before it is handed back, so the
                // handler receives the already toggled state.
                options.showBedroomOptions = options.showBedroomOptions.not()
                deviceHandler.updateDeviceOptions(options)
            }
            5 -> {
                val fragment = (this.owner as CreateOnlineAccountFragment)
                val tag = ((this.receiver as ErrorResponse)).tag
                if(tag == "CHECK_USERNAME_TAG") {
                    // Requires usernameField to be set; the progress indicator is shown before the
                    // check starts.
                    val username = fragment.usernameField!!.getFilteredText()
                    fragment.showProgress()
                    fragment.regViewModel.checkUsername(username)
                }
            }
            6 -> {
                val fragment = (this.owner as ServiceAccountDetailFragment)
                val tag = ((this.receiver as ErrorResponse)).tag
                // Unmatched tags fall through with no action.
                when (tag) {
                    "MAKE_DEFAULT_ACCOUNT_TAG" -> fragment.makeDefaultAccount()
                    "https://service.example/api/v1/Account/UpdateNickName" -> fragment.updateNickName(fragment.nickName)
                }
            }
            else -> {
                ((this).receiver as GreenButtonTools).getLauncher().launch(((this.owner) as ThirdPartyAuthorization))
            }
        }
    }
}
