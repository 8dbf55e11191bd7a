/*
 * Second enrolment step: shows how often the tool will share data, then sends the enrolment
 * through a view model shared with the activity. Arguments come in the same form as step 1's,
 * picking an already-held tool in edit mode or an available one otherwise. After submit, an
 * ENROLL_TOOL_TAG data event closes the progress dialog and pops back past step 1, while any
 * message closes it and is shown.
 */
package greenbutton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2 as BaseFragment
import app.click.ToolbarData
import app.databinding.PickerBinding
import app.thirdparty.ThirdPartyAuthorization
import app.thirdparty.ThirdPartyAuthorizationDetail
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import viewmodel.GreenButtonViewModel

class EnrollGreenButtonStep2Fragment : BaseFragment() {

    private lateinit var binding: PickerBinding
    private var editMode: Boolean = false
    private var availableTool: ThirdPartyAuthorization? = null
    private var yourTool: ThirdPartyAuthorizationDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.enroll_green_button_step2_fragment, container, false)
        binding = PickerBinding.bind(rootView)
        return rootView
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        if (arguments != null) {
            editMode = arguments?.getBoolean("EDIT_TOOLS_DETAIL_KEY", false) ?: false
            if (editMode) {
                yourTool = ThirdPartyAuthorizationDetail.fromJson(JSONObject(arguments?.getString("YOUR_TOOL_DATA_KEY")))
            } else {
                availableTool = ThirdPartyAuthorization.fromJson(JSONObject(arguments?.getString("AVAILABE_TOOL_DATA_KEY")))
            }
        }
        if (editMode) {
            if (yourTool != null) {
                // Only the [tool] placeholder is replaced here, with the name of whichever tool
                // the mode selected.
                binding.txtHowOften.text = getLocalizedString(R.string.ML_HOW_OFTEN_TO_SHARE)
                    .replace("[tool]", yourTool!!.thirdPartyName)
            }
        } else if (availableTool != null) {
            binding.txtHowOften.text = getLocalizedString(R.string.ML_HOW_OFTEN_TO_SHARE)
                .replace("[tool]", availableTool!!.thirdPartyName)
        }
        // The enrolment is sent from this step; once the server has it, back to the tools list,
        // which shows the lists the server answered with.
        val greenButtonViewModel = ViewModelProvider(requireActivity()).get(GreenButtonViewModel::class.java)
        // Starts false so that values LiveData replays to a new observer, such as an earlier
        // enrolment's result, are ignored until this screen submits.
        var sent = false
        greenButtonViewModel.dataLiveData.observe(viewLifecycleOwner) {
            if (sent && it == "ENROLL_TOOL_TAG") {
                dismissDialog()
                // Pops every entry down to and including the one named
                // EnrollGreenButtonStep1Fragment, which leaves both steps.
                parentFragmentManager.popBackStack("EnrollGreenButtonStep1Fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        greenButtonViewModel.messages.observe(viewLifecycleOwner) {
            if (sent) {
                dismissDialog()
                showMessage(it.message)
            }
        }
        v.findViewById<View>(R.id.btnSubmit).setOnClickListener {
            sent = true
            showProgress()
            // Uses the available tool's id in new mode and the held tool's id in edit mode; the
            // authorization id is empty for a new tool.
            greenButtonViewModel.enrollTool(availableTool?.thirdPartyId ?: yourTool!!.thirdPartyId, yourTool?.customerAuthorizationId ?: "")
        }
    }

    override fun buildHeader(): ToolbarData {
        return createToolbarData(getLocalizedString(R.string.ML_ENROLL))
    }

    override fun initObservers() {}

    override fun initViewModel() {}

    companion object 
}
