/*
 * Extends the platform TimePickerDialog and keeps its own reference to the inner TimePicker,
 * looked up by reflection once the dialog is attached to a window. The positive button reports the
 * picker's current hour and minute to the stored listener, and the negative button cancels.
 * updateTime writes straight to the picker.
 */
package app.selection

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.TimePicker

class TimePickerDialogCompat(context: Context?, listener: TimePickerDialog.OnTimeSetListener?, hourOfDay: Int, minute: Int, is24HourView: Boolean) : TimePickerDialog(context, listener, hourOfDay, minute, is24HourView) {
    @get:JvmName("getTimePickerView")
    var timePicker: TimePicker? = null
    var listener: OnTimeSetListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // The picker view is looked up through the framework's internal id class
            val classForID: Class<*> = Class.forName("com.android.internal.R\$id")
            val timePickerField = classForID.getField("timePicker")
            // If any reflection step throws, the trace is printed and timePicker stays null, so
            // the positive button then reports nothing.
            timePicker = findViewById(timePickerField.getInt(null))
            val minuteField = classForID.getField("minute")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            // The click is ignored unless both a listener and the picker are present.
            DialogInterface.BUTTON_POSITIVE -> if (listener != null && timePicker != null) {
                listener!!.onTimeSet(timePicker, timePicker!!.currentHour, timePicker!!.currentMinute)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                cancel()
            }
        }
    }

    override fun updateTime(hourOfDay: Int, minuteOfHour: Int) {
        timePicker!!.currentHour = hourOfDay
        timePicker!!.currentMinute = minuteOfHour
    }

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so this
        // assignment replaces the null set above.
        this.listener = listener
    }
}
