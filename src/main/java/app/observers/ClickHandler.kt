/*
 * Routes one view click to one of several screens, chosen by the kind number fixed at
 * construction. Target and payload are untyped, and each branch casts them to the types its kind
 * expects, so a wrong pair throws ClassCastException only when clicked. Kinds 0 and 3 act only for
 * particular error tags. Kind 2, like any number above 6, falls into the final branch.
 */
package app.observers

import android.os.Bundle
import android.view.View
import app.api2.ErrorResponse
import ev.adapterdelegate.ChargingStationsModule
import app.flags.HeatingService
import app.installment.ui.PaymentArrangementsFragment
import app.messages.MessageDetailFragment
import serviceaccount.ServiceAccount
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionAdapterDelegate
import selvania.SelvaNiaFragment
import switch_account.callbacks.ServiceAccountAdapter

class ClickHandler(
    val target: Any?,
    val payload: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val e = target as ErrorResponse
                val f = payload as ListFragment
                // Any other error tag makes the click do nothing.
                if (e.tag == "ENROLL_DORRINEX_TAG") {
                    f.onConfirm()
                }
            }
            1 -> {
                // The listener cast is nullable, so a null target makes the click a no-op, while a
                // null payload throws at the cast below.
                val ls = target as ChargingStationsModule.ChargingStationListener?
                val data = payload as ChargingStationsModule.ChargingStationModule.ChargingStationModuleData
                ls?.onStationSelected(data.station)
            }
            3 -> {
                val errorResponse = target as ErrorResponse
                val f = payload as SelvaNiaFragment
                    when (errorResponse.tag) {
                        "GET_LEVEL_PAY_DATA_TAG" -> {
                            f.loadSelvaNiaData()
                        }
                        "ENROLLED_UNENROLLED_LEVEL_PAY_TAG" -> {
                            // The comparison ignores case; any value other than "1" goes to option
                            // four.
                            if (f.selectedOption.equals("1", true)) {
                                f.fetchOptionOne()
                            } else {
                                f.fetchOptionFour()
                            }
                        }
                    }
            }
            4 -> {
                val f = target as MessageDetailFragment
                val requestTag = payload as String
                f.handleEvent(requestTag)
            }
            5 -> {
                val bundle = target as Bundle
                val f = payload as PaymentArrangementsFragment
                // The bundle is changed in place before it is passed on, so the caller's bundle
                // keeps the extension data afterwards.
                bundle.putString("EXTENSION_DATA_KEY", f.helper.extensionData)
                f.listener?.navigate("BILLING_PAYMENT_EXTENSION", bundle)
            }
            // Kind 6 always reports option 1, with the payload as the chosen heating service.
            6 -> {
                (target as ServiceQuestionAdapterDelegate.ServiceOptionClick).onOptionClick(1, payload as HeatingService)
            }
            else -> {
                // Reached for kind 2 and any kind other than 0, 1, 3, 4, 5 and 6; the account
                // action is always sent with the flag true.
                val i = target as ServiceAccountAdapter
                val serviceAddress = payload as ServiceAccount
                if (i.listener != null) {
                    i.listener?.onAccountAction(serviceAddress, true)
                }
            }
        }
    }
}
