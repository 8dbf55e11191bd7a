/*
 * Keeps a CardExpiryDialog's month and year spinners in step. On each change it copies the owner's
 * current date into its scratch calendar, then moves that calendar by the month step or sets the
 * new year. It passes the resulting year and month to setDate and has the spinners redrawn.
 */
package payment.card

import android.widget.NumberPicker
import java.util.Calendar

class ExpiryPickerListener(owner: CardExpiryDialog.DatePickerDelegate) : NumberPicker.OnValueChangeListener {
    val owner: CardExpiryDialog.DatePickerDelegate

    init {
        this.owner = owner
    }

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        val temp: Calendar = owner.tempDate
        val cal: Calendar = owner.currentDate
        temp.setTimeInMillis(cal.getTimeInMillis())
        val spinner: NumberPicker = owner.monthSpinner
        if (picker === spinner) {
            // The month spinner wraps around, so a jump between 11 and 0 is a single month step
            if (oldVal == 11 && newVal == 0) {
                temp.add(Calendar.MONTH, 1)
            } else if (oldVal == 0 && newVal == 11) {
                temp.add(Calendar.MONTH, -1)
            } else {
                // Other moves add the difference, e.g. 3 to 5 adds 2 months; Calendar carries any
                // overflow into the year.
                temp.add(Calendar.MONTH, newVal - oldVal)
            }
        } else {
            val spinner2: NumberPicker = owner.yearSpinner
            if (picker === spinner2) {
                temp.set(Calendar.YEAR, newVal)
            } else {
                throw IllegalArgumentException()
            }
        }
        val year: Int = temp.get(Calendar.YEAR)
        val month: Int = temp.get(Calendar.MONTH)
        owner.setDate(year, month)
        owner.updateSpinners()
    }
}
