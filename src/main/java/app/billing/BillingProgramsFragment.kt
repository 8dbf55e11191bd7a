/*
 * Shows a vertical list of menu entries, either the legal list or the billing program list, chosen
 * by the boolean argument under "IS_FOR_LEGAL_KEY". onCreateView inflates the layout and builds
 * the binding by hand. onViewCreated then reads the flag, sets up the list and attaches a
 * ProgramAdapter. The adapter's taps go to a ProgramClickHandler, which reads isLegal back from
 * this fragment to pick what to open. buildHeader picks the toolbar title from the same flag.
 */
package app.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment2
import app.click.ToolbarData
import app.util2.ModuleResources
import com.pelnelio.sdgeemr.R
import databinding.BillingProgramsFragmentBinding
import view.decoration.DividerDecoration

class BillingProgramsFragment : BaseFragment2() {

    private lateinit var binding: BillingProgramsFragmentBinding

    /**
     * Public because ProgramClickHandler reads it on each tap. Its default of false selects the
     * billing list, title and routing.
     */
    var isLegal = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = inflater.inflate(R.layout.billing_programs_fragment, container, false)
        // Fails fast with the resource name when the layout has no list view, so a bad layout
        // shows up here rather than as a later null binding field.
        val view = result.findViewById<RecyclerView>(R.id.rcvPrograms) ?: throw NullPointerException(
                "Missing required view with ID: ${result.getResources().getResourceName(R.id.rcvPrograms)}")
        binding = BillingProgramsFragmentBinding((result as LinearLayout), view)

        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there are no arguments or the key is absent, this falls back to false, which
        // selects the billing list.
        isLegal = arguments?.getBoolean("IS_FOR_LEGAL_KEY") ?: false
        binding.rcvPrograms.setHasFixedSize(true)
        binding.rcvPrograms.layoutManager = LinearLayoutManager(context)
        binding.rcvPrograms.overScrollMode = android.view.View.OVER_SCROLL_NEVER
        binding.rcvPrograms.addItemDecoration(DividerDecoration(binding.rcvPrograms.context,
                includeLast = true))

        // The adapter is attached only when a context exists, so without one the list stays empty.
        context?.let {
            binding.rcvPrograms.adapter = ProgramAdapter(
                    it,
                    if (isLegal) ModuleResources.getLegalList() else ModuleResources
                            .getBillingProgramList(),
                    ProgramClickHandler(this@BillingProgramsFragment, it)
            )
        }
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(
                getLocalizedString(if (isLegal) R.string.ML_LEGAL else R.string.ML_BILLING_PROGRAMS))
    }

    override fun onResumeContent() {

    }

    override fun onPauseContent() {

    }
}
