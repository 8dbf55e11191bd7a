/*
 * Passes month taps from MonthViewAdapter back to its MonthPicker. It stores the month on the
 * picker, then reports it, with the year parsed from the picker's title, to the
 * OnMonthChangedListener if one is set.
 */
package com.pelnelio.scm.application.widget.monthdatepicker.views

import adapters.MonthViewAdapter
import com.pelnelio.scm.application.GlobalAccess

class MonthPickerSelectionListener(private val picker: MonthPicker) :
    MonthViewAdapter.OnMonthSelectedListener {

    override fun onMonthSelected(adapter: MonthViewAdapter, month: Int) {
        // the application instance must be set
        GlobalAccess.instance!!
        picker.setMonth(month)
        picker.yearFromTitle
        if (picker.getOnMonthChanged() != null) {
            picker.getOnMonthChanged()!!.onMonthChanged(month, picker.yearFromTitle)
        }
    }

}
