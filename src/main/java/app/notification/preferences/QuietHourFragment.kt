/*
 * Shows a quiet-hours settings screen: saved start and end times and preference data come in
 * through the fragment arguments, a time-picker dialog lets the user change either time, and a
 * save sends the whole preference set to a view model. onViewCreated must run first, because it
 * creates the view model and the two TextFieldBuilder fields that showTimePicker and
 * savePreferences dereference with !!. The pickerType field decides which of the two fields a
 * chosen time fills. Results of the update come back through the observers registered on the view
 * model's live data.
 */
package app.notification.preferences

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.account.settings.NotificationPreferenceViewModel
import app.click.ActionClickListener2
import app.click.BaseFragment
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.QuietHourBinding
import app.notification.model.NotificationPreferenceData
import app.observers.ClickDispatcher2
import app.observers.ResponseObserver
import app.observers.ViewModelObserver
import app.selection.TimePickerFragment
import textinput.TextFieldBuilder
import textinput.applyEndIcon
import textinput.text
import app.ui.click.ClickListener
import app.ui.click.DispatchingClickListener
import app.ui.click.EndIconClickListener
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionManager
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray

class QuietHourFragment : BaseFragment() {
    lateinit var binding: QuietHourBinding
    lateinit var preferenceData: NotificationPreferenceData
    var startTimePicker: TextFieldBuilder? = null
    var endTimePicker: TextFieldBuilder? = null
    /**
     * Only the values "starttime" and "endtime" are acted on in showTimePicker; any other value
     * makes a chosen time fill neither field.
     */
    var pickerType = ""
    /**
     * Set from the arguments, with any dots turned into colons before display, so "9.30 PM" is
     * shown as "9:30 PM".
     */
    var startTime  = ""
    var endTime  = ""
    var listener: Callback? = null
    /**
     * Stays an empty array here and is passed as the last argument of every preference update.
     */
    val extras = JSONArray()
    lateinit var notifPreferenceViewModel: NotificationPreferenceViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuietHourBinding.inflate(inflater, container, false)
        return binding.root

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarData = ToolbarData().apply {
            setLeftIcon(
                iconText = TextBuilder.getString(R.string.sdge_icon_back),
                clickListener = ActionClickListener2(this@QuietHourFragment, 8),
                padding = 1,
                accessibilityText = SessionUtils.getStringRes(R.string.ML_GO_BACK)
            )

            setCenterHeader(SessionUtils.getStringRes(R.string.ML_QUITE_HOURS))

            setToolbarAccessibility(label = SessionUtils.getStringRes(R.string.ML_QUITE_HOURS))

            setMargin()
        }
        context.takeIf { it is Activity }
            ?.run {
                ToolbarBinder.applyToolbarToView(
                    activity = this as Activity,
                    data = toolbarData,
                    rootView = view
                )
            }

        // Scoped to this fragment, so the view model and its observers live as long as this
        // fragment does.
        notifPreferenceViewModel=ViewModelProvider(this).get(NotificationPreferenceViewModel::class.java)
        notifPreferenceViewModel.preferenceLiveData.observe(this,
            ViewModelObserver(this, 3))
        notifPreferenceViewModel.messages.observe(this,
            ResponseObserver(this, 3))


        // When arguments are present, all three keys must be present too, or the !! below throws
        // NullPointerException.
        if (arguments != null) {
            startTime = requireArguments().getString("START_TIME")!!
            endTime = requireArguments().getString("END_TIME")!!
            preferenceData = requireArguments().getParcelable("PREFERENCE_DATA_KEY")!!
            // The checkbox mirrors the saved quiet-hour flag.
            if (preferenceData.settings.isQuietHourEnabled) {
                binding.enableCheckBox.isChecked = true
            } else {
                binding.enableCheckBox.isChecked = false
            }
            if(startTime.contains(".")) {
                startTime = startTime.replace(".", ":")
            }
            if(endTime.contains(".")) {
                endTime = endTime.replace(".", ":")
            }
            binding.fromTimeView.text = startTime
            binding.toTimeView.text = endTime

        }
        // Runs after the checkbox has its saved state, so the time fields, hint and save button
        // start shown or hidden to match it.
        updateVisibility(binding.enableCheckBox.isChecked)
        // The pickers are built only when an activity is attached; without one they stay null and
        // the later !! uses of them throw.
        activity.takeIf { it != null }?.run {
            startTimePicker = TextFieldBuilder(activity!!,binding.fromTimeView).apply {
                applyInputType(InputType.TYPE_CLASS_TEXT)
                setHintFromResource(R.string.ML_START_TIME)
                applyEndIcon(SessionUtils.getStringRes(R.string.sdge_icon_down),
                    ClickDispatcher2(this@QuietHourFragment, 11))
            }
            endTimePicker = TextFieldBuilder(activity!!,binding.toTimeView).apply {
                applyInputType(InputType.TYPE_CLASS_TEXT)
                setHintFromResource(R.string.ML_END_TIME)
                applyEndIcon(SessionUtils.getStringRes(R.string.sdge_icon_down),
                    EndIconClickListener(this@QuietHourFragment, 9))
            }

        }

        binding.saveButton.setOnClickListener(DispatchingClickListener(this@QuietHourFragment, 12))
        binding.root.setOnClickListener(ClickListener(this@QuietHourFragment,9))
        binding.enableCheckBox.setOnCheckedChangeListener(SwitchCheckListener(this@QuietHourFragment, INITIAL_STATE))
    }

   /**
    * Shows the hint, save button and both time fields when quiet hours are on, and removes them
    * from the layout (GONE) when off.
    */
   fun updateVisibility(isChecked:Boolean){
       if(isChecked){
           binding.hintLabel.visibility= View.VISIBLE
           binding.saveButton.visibility= View.VISIBLE
           binding.fromTimeView.visibility= View.VISIBLE
           binding.toTimeView.visibility= View.VISIBLE
       }
       else {
           binding.hintLabel.visibility= View.GONE
           binding.saveButton.visibility= View.GONE
           binding.fromTimeView.visibility= View.GONE
           binding.toTimeView.visibility= View.GONE
       }   }
    companion object {
        private val INITIAL_STATE = 0
    }


    interface Callback {
        fun onManagerReady(manager: DialogFragment?)

        /** The quiet hours were saved or chosen: the host closes this dialog and reloads. */
        fun onQuietHourChanged(fragment: QuietHourFragment) = onManagerReady(fragment)

        /**
         * Like onQuietHourChanged, by default this just hands the fragment to onManagerReady.
         */
        fun onQuietHourSelected(fragment: QuietHourFragment) = onManagerReady(fragment)
    }

    /** The host's callback, under the name the save click reads. */
    val quietHourListener: Callback?
        get() = listener


    /**
     * The dialog opens on the current text of the field named by pickerType, and its listener
     * turns the chosen time into 12-hour text before checking it against the other field.
     */
    fun showTimePicker() {
        val dialog = TimePickerFragment(
            SessionUtils.getStringRes(R.string.ML_OK),
            SessionUtils.getStringRes(R.string.ML_CANCEL),
            object : TimePickerFragment.OnTimeChosenListener {
                override fun onTimeChosen(hourOfDay: Int, minute: Int) {
                    var newTm = ""
                    val amPm: String
                    var mHour = hourOfDay
                    // Converts the 24-hour value: 13 to 23 become 1 to 11 PM, 12 stays 12 PM, and
                    // 0 to 11 stay as they are with AM.
                    amPm = if (mHour > 12) {
                        mHour -= 12
                        "PM"
                    } else if (mHour == 0) {
                        "AM"
                    } else if (mHour == 12) {
                        "PM"
                    } else {
                        "AM"
                    }
                    // Pads hour and minute to two digits, so hourOfDay 13 and minute 5 give "01:05
                    // PM".
                    newTm = if (minute < 10 && mHour < 10) {
                        "0$mHour:0$minute $amPm"

                    } else if (minute < 10) {
                        "$mHour:0$minute $amPm"
                    } else if (mHour < 10) {
                        "0$mHour:$minute $amPm"
                    } else {
                        "$mHour:$minute $amPm"
                    }
                    // Locale.ENGLISH keeps the AM/PM markers parseable whatever the device
                    // language is.
                    val simpleDateFormat = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
                    try {
                        // The parse and format round trip brings the text into the same hh:mm aa
                        // form that the existing field values are brought into below, so equal
                        // times compare as equal strings.
                        val parseTime = simpleDateFormat.parse(newTm)
                        val newPickedTime = simpleDateFormat.format(parseTime)

                        // Both pickers must exist here, or the !! throws before any check.
                        val startTimeFromUI = startTimePicker!!.text.toString()
                        val endTimeFromUI = endTimePicker!!.text.toString()

                        var startTimeFromDb = ""
                        var endTimeFromDb = ""

                        val resultStart = startTimeFromUI.equals("", ignoreCase = true)
                        val resultEnd = endTimeFromUI.equals("", ignoreCase = true)




                        // Brings each non-empty field text into hh:mm aa form. A text that does
                        // not parse throws ParseException, which skips all later steps, so no
                        // field changes.
                        if (!resultStart && !resultEnd) {
                            val inputStart = simpleDateFormat.parse(startTimeFromUI)
                            startTimeFromDb = simpleDateFormat.format(inputStart)

                            endTimeFromDb = endTimePicker!!.text.toString()
                            val inputEnd = simpleDateFormat.parse(endTimeFromDb)
                            endTimeFromDb = simpleDateFormat.format(inputEnd)
                        } else if (!resultStart) {
                            val inputStart = simpleDateFormat.parse(startTimeFromUI)
                            startTimeFromDb = simpleDateFormat.format(inputStart)
                        } else if (!resultEnd) {
                            endTimeFromDb = endTimePicker!!.text.toString()
                            val inputEnd = simpleDateFormat.parse(endTimeFromDb)
                            endTimeFromDb = simpleDateFormat.format(inputEnd)
                        }

                        // Set to 1 when the picked time would equal the other time; the field then
                        // keeps its old value and an alert is shown.
                        var isAlertCanisShown = 0
                        if (!resultStart && !resultEnd) {
                            // Both times are set: the picked time must differ from the other one
                            if (pickerType == "starttime") {
                                // For example, with start at "09:00 PM" and end at "07:00 AM",
                                // picking an end time of 9:00 PM equals the start time, so the
                                // alert is raised and the end field stays "07:00 AM".
                                if (!endTimeFromDb.equals(newPickedTime, ignoreCase = true)) {
                                    startTimePicker?.setText(newPickedTime)
                                } else {
                                    isAlertCanisShown = 1
                                }
                            } else if (pickerType == "endtime") {
                                if (!startTimeFromDb.equals(newPickedTime, ignoreCase = true)) {
                                    endTimePicker?.setText(newPickedTime)
                                } else {
                                    isAlertCanisShown = 1
                                }
                            }
                        } else if (resultStart && resultEnd) {
                            if (pickerType == "starttime") {
                                startTimePicker?.setText(newPickedTime)
                            } else if (pickerType == "endtime") {
                                endTimePicker?.setText(newPickedTime)
                            }
                        } else {
                            // Only one time is set: the picked time must differ from it
                            val existingTime = if (resultStart) endTimeFromDb else startTimeFromDb
                            if (existingTime.equals(newPickedTime, ignoreCase = true)) {
                                isAlertCanisShown = 1
                            } else if (pickerType == "starttime") {
                                startTimePicker?.setText(newPickedTime)
                            } else if (pickerType == "endtime") {
                                endTimePicker?.setText(newPickedTime)
                            }
                        }
                        if (isAlertCanisShown == 1) {
                            ScmAlertDialog.showDialog("",requireActivity())
                        }
                    } catch (e: ParseException) {
                        // A parse failure is only printed; no field changes and no alert is shown.
                        e.printStackTrace()
                    }
                }
            })

        // When pickerType is neither value, initialTime is left unset.
        if (pickerType == "starttime") {
            dialog.initialTime = startTimePicker!!.text.toString()
        } else if (pickerType == "endtime") {
            dialog.initialTime = endTimePicker!!.text.toString()
        }
        dialog.show(childFragmentManager, "timePicker")
    }


    /**
     * Sends the current checkbox state and both field texts, together with the other saved
     * settings unchanged, to the view model; the outcome arrives through the observers registered
     * in onViewCreated.
     */
    fun savePreferences() {
        var digit: String
        digit = preferenceData.settings.defaultValue
        // A default value stored as the text "null" is sent as "0".
        if (digit == "null")
            digit = "0"


        // The loading dialog is shown before the request starts, and only when an activity is
        // attached.
        activity?.let { LoadingDialog.showLoading(it) }
        notifPreferenceViewModel.updateNotificationPreference(
            SessionManager.getInstance().userId,SessionManager.getInstance().accountNumber,
            preferenceData.settings.isPushEnabled,  preferenceData.settings.isSmsEnabled,
         preferenceData.settings.isSmsEnabled,  digit, binding.enableCheckBox.isChecked,
            startTimePicker!!.text.toString(), endTimePicker!!.text.toString(), "Notification",  preferenceData.settings.emailAddress,  preferenceData.settings.mobilePhone,extras
        )
    }

}
