/*
 * Shows the appointment details form (full name, phone, technician, access code, dog and adult
 * checkboxes), reading and writing the data object that the hosting activity provides as a
 * DataHost. onAttach must find that host before onViewCreated builds the text fields from its
 * current values, since several reads there use !!. Checkboxes write to the data on each click,
 * while text values are copied only when Next passes validation, through ApplianceReviewCallback.
 * The technician is chosen from a dialog whose TechnicianSelectListener stores the option and
 * fills the field.
 */
package app.datepicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.api2.RequestStatusInfo
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.FragmentAppointmentDetailBinding
import app.ixvevia.AdultOption
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import service.viewmodel.ServiceRequestViewModel
import textinput.TextFieldBuilder
import validation.FilteredLengthValidator
import validation.RequiredFieldRule

class AppointmentDetailFragment : BaseFragment2() {

    /**
     * Only its events are used, and each one just closes the progress dialog.
     */
    lateinit var serviceViewModel: ServiceRequestViewModel

    lateinit var binding: FragmentAppointmentDetailBinding

    /**
     * Built in onViewCreated only when an activity is attached; ApplianceReviewCallback and
     * TechnicianSelectListener dereference them with !!, so they must not run before that.
     */
    var fullNameField: TextFieldBuilder? = null
    var phoneField: TextFieldBuilder? = null
    var accessCodeField: TextFieldBuilder? = null

    var technicianField: TextFieldBuilder? = null

    /**
     * Stays null if the attaching context is not a DataHost.
     */
    var dataHost: DataHost? = null
    override fun initViewModel() {
        serviceViewModel =
            ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        serviceViewModel.events.observe(this) { event ->
            handleEvent(event)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.appointment_detail_fragment, container, false)
        binding = FragmentAppointmentDetailBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            fullNameField = TextFieldBuilder(activity, binding.eltFullName).apply {
                applyInputType(1)
                setHintFromResource(R.string.ML_FULL_NAME)
                setText(dataHost?.getData()?.fullName ?: "")
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_FULLNAME)))
            }
            phoneField = TextFieldBuilder(activity, binding.eltPhoneNumber).apply {
                applyInputType(6)
                setHintFromResource(R.string.ML_PHONE_NUMBER)
                setMask("(###) ###-####")
                setText(dataHost?.getData()?.phoneNumber ?: "")
                // Ten digits, matching the ten # slots in the mask above.
                setMaxLength(10)
                addTextChangeListener(
                    RequiredFieldRule(
                        SessionUtils.Helpers.getStringRes(R.string.ML_PHONE_EMPTY)
                    )
                )
                addTextChangeListener(
                    FilteredLengthValidator(
                        10,
                        10,
                        SessionUtils.Helpers
                            .getStringRes(R.string.ML_PHONE_EMPTY),
                        "(###) ###-####"
                    )
                )
            }
            technicianField = TextFieldBuilder(activity, binding.eltEnterProperty).apply {
                setHintFromResource(R.string.ML_TECHNICIAN)
                // Shows the label of a technician chosen earlier, or nothing.
                setText(dataHost?.getData()?.selectedOption?.label ?: "")
                setEndIcon(
                    text = SessionUtils.Helpers
                        .getStringResource(R.string.sdge_icon_down)
                        ,
                    listener = {
                        ItemSelectionDialogFragment.Builder()
                            .setTitle(getLocalizedString(R.string.ML_SELECT_TECHNICIANS))
                            .setOptions(
                                ArrayList<ListItem>(dataHost?.getData()?.keyOptions ?: arrayListOf()),
                                TechnicianSelectListener(this@AppointmentDetailFragment)
                            )
                            .show(parentFragmentManager)
                    }
                )
                addTextChangeListener(
                    RequiredFieldRule(
                        SessionUtils.Helpers.getStringRes(R.string.ML_TECHNICIAN_ERROR)
                    )
                )
            }
            accessCodeField = TextFieldBuilder(activity, binding.eltAccessCode).apply {
                applyInputType(1)
                setHintFromResource(R.string.ML_PROVIDE_INSTRUCTION)
                // Unlike the fields above, this read uses !! and throws when the host has no data.
                setText(dataHost?.getData()!!.accessCode)
            }
        }
        binding.chkDog.setOnClickListener {
            dataHost?.getData()?.hasDog = binding.chkDog.isChecked
        }
        binding.chkAdult.setOnClickListener {
            // Hiding the technician field also drops it from validation, because Next checks only
            // fields that are shown.
            dataHost?.getData()?.hasAdult = binding.chkAdult.isChecked
            val adultVisibility = if (binding.chkAdult.isChecked) View.VISIBLE else View.GONE
            binding.llAdult2.visibility = adultVisibility
            // eltEnterProperty is the technician field's layout.
            binding.eltEnterProperty.visibility = adultVisibility
        }
        binding.btnNext.setOnClickListener {
            // Every field still on screen is checked; the technician field is hidden when no adult
            // will be present.
            FormValidator(requireContext()).apply { callback = ApplianceReviewCallback(this@AppointmentDetailFragment) }
                .validate(*listOfNotNull(fullNameField, phoneField, technicianField, accessCodeField)
                    .filter { it.layout.isShown }.map { it.listenerHolder }.toTypedArray())
        }
        // Restores saved state after the listeners are set; setting isChecked in code does not
        // fire the click listeners, so the data is not rewritten.
        binding.chkDog.isChecked = dataHost?.getData()?.hasDog!!
        binding.llDog.visibility = if (dataHost?.getData()?.hasDog!!) View.VISIBLE else View.GONE
        binding.chkAdult.isChecked = dataHost?.getData()?.hasAdult!!
        binding.llAdult1.visibility =
            if (dataHost?.getData()?.hasAdult!!) View.VISIBLE else View.GONE
        binding.llAdult2.visibility = if (dataHost?.getData()?.hasAdult!!) View.VISIBLE else View.GONE
        binding.eltEnterProperty.visibility = if (dataHost?.getData()?.hasAdult!!) View.VISIBLE else View.GONE
    }

    /** A finished request: the progress dialog is closed. */
    private fun handleEvent(event: RequestStatusInfo) {
        // The event's contents are not inspected.
        dismissDialog()
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(R.string.ML_CHECK_APPLIANCE))
    }

    override fun onAttach(context: Context) {
        if (context is DataHost) {
            // Kept for the whole form: every field reads and writes this host's data.
            dataHost = context
        }
        super.onAttach(context)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
