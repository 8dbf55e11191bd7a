/*
 * Shows the FilterItem list passed to newInstance through an AddressAdapter, inside a panel with
 * one button wired to ClickDispatcher3. onCreateView binds the layout's required views by hand
 * into PanelBinding. onViewCreated then configures the list and button through that binding. When
 * the adapter binds the selected row, AddressItemSelectedListener posts ScrollToPositionRunnable
 * to bring it into view. The adapter flips isSelected on the same item objects that were passed
 * in, so the caller's list reflects the choice.
 */
package app.draletro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.electricvehicle.fixOverScrollEffect
import androidx.viewbinding.ViewBindings
import com.pelnelio.sdgeemr.R
import app.click.BaseFragment2
import app.click.ClickDispatcher3
import app.click.ToolbarData
import app.layout.binding.ButtonBarBinding
import app.layout.binding.PanelBinding
import app.misc.CursorCountMapper
import app.model4.FilterItem
import app.util2.SessionUtils
import view.decoration.SpacingDecoration
import com.pelnelio.scm.application.widget.SCMButton

// <editor-fold desc="FilterDialog">
/**
 * Screen that lists addresses to choose from and scrolls to the selected one.
 */
class FilterDialog : BaseFragment2() {
    /**
     * Assigned only in onCreateView. onViewCreated and ScrollToPositionRunnable read it, and
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PanelBinding

    /** Receives the chosen row; callers that read the result through the fragment result leave it null. */
    var listener: AddressItemSelectedListener? = null

    var addresses: ArrayList<FilterItem>? = null

    companion object {
        /**
         * The list is kept by reference in a field, not in the Bundle. A fragment the system
         * rebuilds through the no-arg constructor therefore has null addresses, and onViewCreated
         * then sets no adapter.
         */
        fun newInstance(bundle: Bundle?, data: ArrayList<FilterItem>?): FilterDialog {
            val fragment = FilterDialog()
            fragment.addresses = data
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each of the three required children is looked up, and a missing one throws
     * NullPointerException naming its resource id. The root must be a CoordinatorLayout or the
     * cast throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.report_outage_choose_address, container, false)
        val bottomButtonView = ViewBindings.findChildViewById<View>(view, R.id.includeLayoutBottomButton)
        if (bottomButtonView != null) {
            val buttonBar = ButtonBarBinding.bindButtons(bottomButtonView)
            val addressList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rcvAddressList)
            if (addressList != null) {
                val layout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlBottomLayout)
                if (layout != null) {
                    // extraView holds the ButtonBarBinding, which onViewCreated casts back to
                    // reach the cancel and main buttons.
                    binding = PanelBinding(view as CoordinatorLayout, buttonBar, addressList, layout)
                    return binding.root
                } else {
                    throw NullPointerException("Missing required view with ID: ".plus(`view`.resources.getResourceName(R.id.rlBottomLayout)))
                }
            } else {
                throw NullPointerException("Missing required view with ID: ".plus(`view`.resources.getResourceName(R.id.rcvAddressList)))
            }
        } else {
            throw NullPointerException("Missing required view with ID: ".plus(`view`.resources.getResourceName(R.id.includeLayoutBottomButton)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments

        (binding.extraView as ButtonBarBinding).cancelButton.visibility = View.GONE

        ((binding.extraView as ButtonBarBinding).view as SCMButton).text = SessionUtils.getStringRes(R.string.ML_DONE)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.fixOverScrollEffect()
        // toInt truncates the dimension value, so 12.7 gives a spacing of 12.
        binding.recyclerView.addItemDecoration(
            SpacingDecoration(
                CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()
            )
        )

        // Init data.
        addresses?.let {
            // requireActivity throws IllegalStateException when the fragment is not attached; the
            // Activity becomes the context for the adapter's inflater.
            val adapter = AddressAdapter(requireActivity(), it, AddressItemSelectedListener(this))
            binding.recyclerView.adapter = adapter
        }

        ((binding.extraView as ButtonBarBinding).view as SCMButton).setOnClickListener(ClickDispatcher3(this, 11))
        binding.recyclerView.requestFocus()

        SessionUtils.sendAccessibilityFocus(binding.recyclerView)
    }

    override fun onSubmit() {

    }

    override fun onBackPressed() {

    }

    override fun buildHeader(): ToolbarData = createToolbar(
            title = SessionUtils.getStringRes(R.string.ML_CHOOSE_ADDRESS)
    )
}
// </editor-fold>
