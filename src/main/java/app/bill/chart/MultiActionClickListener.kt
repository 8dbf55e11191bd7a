/*
 * Routes one click to one of five actions chosen by actionKind, reading target and payload as the
 * types that kind expects. Kind 0 steps a trial-message pager forward, and kind 1 hands an
 * extension option to a selection listener. Kinds 2 and 3 retry a fragment request when an error's
 * tag matches, and any other value resets a heating service and reports it. Casts happen at click
 * time, so a mismatched target or payload throws ClassCastException only when clicked; kinds 0 and
 * 1 accept a null target.
 */
package app.bill.chart

import android.view.View
import app.api2.ErrorResponse
import app.datepicker.ApplianceReviewFragment
import app.flags.HeatingService
import app.installment.ui.ItemSelectionListener
import app.payment.ExtensionOption
import site.access.PowerYourDriveFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionAdapterDelegate

class MultiActionClickListener(
        val target: Any?,
        val payload: Any?,
        val actionKind: Int
    ) : View.OnClickListener {
        
        override fun onClick(view: View?) {
            when(actionKind){
                0 -> {
                    val moduleData = target as TrialMessageDelegate.TrialMessageModule?
                    val items = payload as ArrayList<*>?
                    val index = if(moduleData?.pager != null) moduleData.pager!!.currentItem else 0
                    // Null items count as size 1, so the bound is 0 and nothing moves. With 3
                    // items and index 1, 1 < 2 moves to index 2, while index 2 stays put.
                    if (index < (items?.size ?: 1) - 1) {
                        val newIndex = index + 1
                        moduleData?.pager?.setCurrentItem(newIndex, true)
                    }
                    return
                }
                
                1 -> {
                    val listener = target as ItemSelectionListener?
                    val item = payload as ExtensionOption
                    
                    listener?.onItemSelected(item)
                    return
                }
                
                2 -> {
                    val error = target as ErrorResponse
                    val applianceReviewFragment = payload as ApplianceReviewFragment
                    with(error){
                        // Only this tag retries the order; any other error tag leaves the click
                        // without effect.
                        if(tag == "GAS_APPLIANCE_SUBMIT_TAG"){
                            applianceReviewFragment.submitOrder()
                        }
                    }
                    return
                }
                
                3 -> {
                    val error = target as ErrorResponse
                    val pydFragment = payload as PowerYourDriveFragment
                    with(error){
                        // Only this tag re-requests the existing details; other tags do nothing.
                        if(tag == "GET_PYD_DATA_TAG"){
                            pydFragment.requestExistingPydDetails()
                        }
                    }
                    return
                }
                
                else -> {
                    val service = target as HeatingService 
                    val listener = payload as ServiceQuestionAdapterDelegate.ServiceOptionClick
                    // The status is reset before the listener receives the service.
                    service.status = "None"
                    listener.onOptionClick(2, service)
                }
            }            
        }
    }
