/*
 * Makes the rbMonth choice show the month picker with rbCurrency enabled; any other choice shows
 * the calendar, disables rbCurrency and clicks rbUnit.
 */
package usage.chart2

import android.view.View
import android.widget.RadioGroup
import com.pelnelio.sdgeemr.R

class CheckedChangeListener(private val picker: DatePickerDialog) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The if-expression's view changes run before setMonthPickerVisible receives its Boolean.
        picker.setMonthPickerVisible(if(checkedId == R.id.rbMonth){
            picker.segmentGroup?.findViewById<View>(R.id.rbCurrency)?.isEnabled = true
            true
        } else {
            picker.segmentGroup?.findViewById<View>(R.id.rbCurrency)?.isEnabled = false
            picker.segmentGroup?.findViewById<View>(R.id.rbUnit)?.performClick()
            false
        })
    }
}
