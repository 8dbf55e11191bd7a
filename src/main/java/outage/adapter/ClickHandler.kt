/*
 * Routes a click to one of three actions chosen by the integer type. Type 0 forwards an outage to
 * a list listener, type 1 marks a heating service and reports an option, and any other value
 * resubmits a service for one error tag. Target and payload are cast for each type, so a
 * mismatched pair throws ClassCastException when the click happens.
 */
package outage.adapter

import android.view.View
import app.flags.HeatingService
import app.api2.ErrorResponse
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionAdapterDelegate
import com.pelnelio.scm.module.service.startservice.view.StartServiceActivity

// Shared click listener; type selects how target and payload are interpreted
class ClickHandler(private val target : Any?, private val payload : Any?, private val type : Int) : View.OnClickListener{
    override fun onClick(view: View) {
        when (type){
            0-> {
                val listener = target as OutageListAdapterDelegate.OnItemClickListener?
                val outageData = payload as OutageListAdapterDelegate.OutageListModule.ModuleData
                listener?.onItemClick(outageData.data )
            }
            1 -> {
                val serviceData = target as HeatingService
                val question = payload as ServiceQuestionAdapterDelegate.ServiceOptionClick
                // This is set before the callback so the listener receives the service with
                // heatPump already "N".
                serviceData.heatPump = "N"
                question.onOptionClick(2, serviceData)
            }
            else -> {
                val response = target as ErrorResponse
                val error = payload as StartServiceActivity
                // Tags other than this one fall through with no action.
                when (response.tag) {
                    "CHECK_MOVE_IN_ELIGIBILITY_TAG" -> {
                        error.submitService()
                    }
                }
            }
        }


    }
}
