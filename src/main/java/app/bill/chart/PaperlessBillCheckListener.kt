/*
 * Keeps the paperless switch's status text in step with its state and announces the switch label
 * for accessibility on every change.
 */
package app.bill.chart

import android.widget.CompoundButton
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class PaperlessBillCheckListener(val module: PaperlessBillDelegate.PaperlessBillModule) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {        
        module.switchView?.announceForAccessibility(module.labelText)
        // Checked shows the turn-off prompt, unchecked the turn-on prompt.
        module.statusView?.setText(SessionUtils.getStringResource(if(isChecked){
            R.string.turn_off_paperless_bill
        } else {
            R.string.turn_on_paperless_bill
        }))
    }
}
