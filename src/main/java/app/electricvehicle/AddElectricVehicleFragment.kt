/*
 * Builds the add-vehicle form: four text fields set up through TextFieldBuilder, plus Add and
 * Cancel buttons, all on the layout bound through FragmentMessagingBinding. Field setup runs in
 * onViewCreated only while an activity is attached, but the buttons are wired in either case.
 * Button clicks come back to this fragment through click dispatchers with codes 8 and 7.
 * vehicleJson reads the typed text from the same bound layouts, so binding must be set by
 * onCreateView before either path runs.
 */
package app.electricvehicle

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import java.util.Calendar
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.ToolbarData
import app.dialog.UpdateNameClickListener
import app.input.filter.IntRangeFilter
import app.layout.binding.FragmentMessagingBinding
import app.util2.SessionUtils
import events.InviteUserViewModel
import textinput.TextFieldBuilder
import textinput.applyEndIcon

class AddElectricVehicleFragment : BaseFragment2() {
    private lateinit var binding: FragmentMessagingBinding
    private val stationsClickListener: View.OnClickListener = UpdateNameClickListener.RETRY
    /**
     * Shared companion instance whose opcode is 0, so clicks on the field it is attached to do
     * nothing.
     */
    private val manufacturerClickListener: View.OnClickListener = ThirdPartyClickListener.noOpListener

    override fun initViewModel() {
        ViewModelProvider(this)[InviteUserViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.fragment_add_electric_vehicle, container, false)
        binding = FragmentMessagingBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { scmActivity ->
            val managerTfi = TextFieldBuilder(scmActivity, binding.eltManufacture)
                .applyInputType(1).setClickListener(stationsClickListener)
                .applyEndIcon(
                    code = GlobalAccess.getInstance().resources.getString(R.string.sdge_arrow_right),
                    tintColor = requireContext().let { context ->
                        val typedValue = TypedValue()
                        // Resolves the theme's primary text color. If the attribute does not
                        // resolve to a color int, the tint falls back to -1, which as an ARGB int
                        // is opaque white.
                        context.theme.resolveAttribute(R.attr.scmTextColorPrimary, typedValue, true)
                        if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else -1
                    }
                ).setHint("Manufacturer")

            val modelTfi = TextFieldBuilder(scmActivity, binding.eltModel)
                .applyInputType(1).setClickListener(manufacturerClickListener)
                .applyEndIcon(
                    code = GlobalAccess.getInstance().resources.getString(R.string.sdge_arrow_right),
                    tintColor = requireContext().let { context ->
                        val typedValue = TypedValue()
                        context.theme.resolveAttribute(R.attr.scmTextColorPrimary, typedValue, true)
                        if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else -1
                    }
                )

            val makeYearTfi = TextFieldBuilder(scmActivity, binding.eltMakeYear)
                .applyInputType(3)
                .setMaxLength(4)
            // The lower bound is 0 and the upper bound is the year read from Calendar when the
            // view is created, so the bound stays fixed for the life of this view. setMaxLength(4)
            // above separately caps entries at four characters.
            makeYearTfi.extraFilter = IntRangeFilter(0, Calendar.getInstance().get(Calendar.YEAR))
            makeYearTfi.applyFilters()
            makeYearTfi.setHint("Make Year")

            val licensePlate = TextFieldBuilder(scmActivity, binding.eltLicensePlate)
                .applyInputType(1)
                .setHint("License Plate")
            // Assigns inputType directly on the EditText, so this value replaces whatever
            // applyInputType(1) set instead of being combined with it.
            licensePlate.editText?.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

        }
        // The Add and Cancel labels are set outside the activity check, so they are applied even
        // when the field setup above was skipped.
        binding.buttonBar.view?.setText(SessionUtils.getStringRes(R.string.ML_CommonAdd))
        binding.buttonBar.cancelButton?.setText(SessionUtils.getStringRes(R.string.ML_OTP_Btn_Cancel))
        binding.buttonBar.view.setOnClickListener(ClickDispatcher2(this, 8))
        binding.buttonBar.cancelButton.setOnClickListener(ClickDispatcher(this, 7))
    }

    fun onRefresh() {
        /* refresh function*/
    }

    /** Cancel (app/click/ClickDispatcher 7): ends the page with the given result code. */
    fun performAction(resultCode: Int, data: Intent?) = finishWithResult(resultCode, data)

    /** The entered vehicle, in the com.pelnelio.scm.VEHICLE JSON that the vehicle screens read. */
    fun vehicleJson(): String {
        // Looks up the ScmTextInputLayout with id scm_til inside each field's layout. A null
        // EditText or null text yields an empty string for that key.
        fun field(layout: View) = layout.findViewById<textinput.ScmTextInputLayout>(R.id.scm_til).editText?.text?.toString().orEmpty()
        return org.json.JSONObject()
            .put("Manufacturer", field(binding.eltManufacture))
            .put("Model", field(binding.eltModel))
            .put("LicensePlateNumber", field(binding.eltLicensePlate))
            .toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun buildHeader(): ToolbarData? {
        // Returns null when hosted as a child fragment, so only a top-level instance supplies its
        // own toolbar.
        return if (parentFragment == null) {
            buildPageToolbar("Add new Electric Vehicle")
        } else {
            null
        }
    }

    companion object {
    }
}
