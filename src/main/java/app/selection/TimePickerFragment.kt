package app.selection

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.app.Dialog
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import app.util2.hasText
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shows a 12-hour time picker that starts at initialTime when it parses, and at the current time
 * otherwise. It reports the chosen hour and minute to OnTimeChosenListener. The texts and the
 * listener arrive through the constructor, so an instance the fragment manager recreates without
 * them closes itself in onCreate.
 */
class TimePickerFragment(
    private var positiveButtonText: String = "",
    private var negativeButtonText: String = "",
    private var timeSetListener: OnTimeChosenListener? = null
) : DialogFragment(),
    TimePickerDialog.OnTimeSetListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the fragment manager (after a rotation), the picker has no button texts or
        // listener, so it closes; the field opens it again.
        if (timeSetListener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        // For example, "02:30 PM" parses with the "hh:mm aa" pattern to 14:30, so the picker opens
        // at hour 14 and minute 30. Unparseable text is logged, and the picker keeps the current
        // time.
        if (initialTime.hasText()) {
            val formatter = SimpleDateFormat("hh:mm aa", Locale.getDefault())
            try {
                val date = formatter.parse(initialTime)
                date?.let { calendar.time = it }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        return TimePickerDialogCompat(
            activity,
            this,
            hour,
            minute,
            false
        ).apply {
            // Inside apply, this is the dialog, so the dialog handles its own button clicks.
            setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, this)
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, this)
        }
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // The !! relies on onCreate having dismissed any instance without a listener; hourOfDay
        // runs from 0 to 23.
        timeSetListener!!.onTimeChosen(hourOfDay, minute)
    }

    /**
     * Must be set before the dialog is created, since onCreateDialog reads it only once.
     */
    var initialTime = ""

    interface OnTimeChosenListener {
        fun onTimeChosen(hour: Int, min: Int)
    }
}
