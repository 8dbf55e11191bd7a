/*
 * Shows the first enrolment step for a third-party tool: the tool's name, company and key feature,
 * plus an enrolled-in sentence. Callers build the arguments with createArguments, which stores the
 * tool as JSON. onViewCreated reads them back, choosing edit mode for an already-held tool or new
 * mode for an available one, and then fills the views. The next button goes to a click dispatcher.
 */
package greenbutton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.BaseFragment2 as BaseFragment
import app.click.ClickDispatcher3
import app.click.ToolbarData
import app.layout.binding.EnrollGreenButtonStep1Binding
import app.thirdparty.ThirdPartyAuthorization
import app.thirdparty.ThirdPartyAuthorizationDetail
import com.pelnelio.sdgeemr.R
import org.json.JSONObject

class EnrollGreenButtonStep1Fragment : BaseFragment() {

    companion object {
        /**
         * Passing both tools leaves edit mode true, because the second block overwrites the flag;
         * passing neither gives an empty bundle, which is read as new mode.
         */
        fun createArguments(
            availableTool: ThirdPartyAuthorization?,
            yourTool: ThirdPartyAuthorizationDetail?
        ): Bundle = Bundle().apply {
            availableTool?.let {
                putBoolean("EDIT_TOOLS_DETAIL_KEY", false)
                putString("AVAILABE_TOOL_DATA_KEY", it.json)
            }
            yourTool?.let {
                putBoolean("EDIT_TOOLS_DETAIL_KEY", true)
                putString("YOUR_TOOL_DATA_KEY", it.json)
            }
        }
    }

    private lateinit var binding: EnrollGreenButtonStep1Binding
    private var editMode: Boolean = false
    /**
     * Set from the arguments in onViewCreated; only the one matching the mode is filled.
     */
    var availableTool: ThirdPartyAuthorization? = null
    var yourTool: ThirdPartyAuthorizationDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.enroll_green_button_step1_fragment, container, false)
        binding = EnrollGreenButtonStep1Binding.bind(rootView)
        return rootView  
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        if (arguments != null) {
            // A missing flag means new mode, so the available tool's JSON is parsed.
            editMode = arguments?.getBoolean("EDIT_TOOLS_DETAIL_KEY", false) ?: false
            if (editMode) {
                yourTool = ThirdPartyAuthorizationDetail.fromJson(JSONObject(arguments?.getString("YOUR_TOOL_DATA_KEY")))
            } else {
                availableTool = ThirdPartyAuthorization.fromJson(JSONObject(arguments?.getString("AVAILABE_TOOL_DATA_KEY")))
            }
        }
        if (editMode) {
            if (yourTool != null) {
                // Replaces the [tool] and [company] placeholders in the localized sentence with
                // the held tool's name and company.
                binding.txtEnrolledInText.text = getLocalizedString(R.string.ML_GREEN_BUTTON_ENROLL_IN_TEXT)
                    .replace("[tool]", yourTool!!.thirdPartyName)
                    .replace("[company]", yourTool!!.company)
                binding.txtToolOrServiceName.text = yourTool?.thirdPartyName
                binding.txtCompanyName.text = yourTool?.company
                binding.txtKeyFeature.text = yourTool?.description
                // The meter detail block is hidden for a tool already held and shown for a new
                // one.
                binding.llMeterDetail.visibility = View.GONE
            }
        } else if (availableTool != null) {
            binding.txtEnrolledInText.text = getLocalizedString(R.string.ML_GREEN_BUTTON_ENROLL_IN_TEXT)
                .replace("[tool]", availableTool!!.thirdPartyName)
                .replace("[company]", availableTool!!.company)  
            binding.txtToolOrServiceName.text = availableTool?.thirdPartyName
            binding.txtCompanyName.text = availableTool?.company  
            binding.txtKeyFeature.text = availableTool?.description
            binding.llMeterDetail.visibility = View.VISIBLE 
        }
        // Set whatever the mode, even when no tool was parsed.
        binding.btnNext.setOnClickListener(ClickDispatcher3(this, 18))
    }

    override fun buildHeader(): ToolbarData {
        return createToolbarData(getLocalizedString(R.string.ML_ENROLL))
    }

    override fun initObservers() {}

    override fun initViewModel() {}
}
