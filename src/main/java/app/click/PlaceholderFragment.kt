/*
 * Shows a placeholder screen whose label takes its text from the title argument stored by
 * newInstance; when the fragment is top-level, its toolbar takes that title too. Nested inside
 * another fragment, it builds no toolbar, and its refresh and retry hooks do nothing.
 */
package app.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.misc.HttpUtils.createStringBundle
import app.layout.binding.PlaceholderBinding
import com.pelnelio.sdgeemr.R

class PlaceholderFragment : BaseFragment2() {
    lateinit var binding: PlaceholderBinding

    override fun buildHeader(): ToolbarData? {
        // A missing arguments bundle or a null title both end as an empty title.
        return if (getParentFragment() == null) {
            val args = getArguments()
            var s = if (args != null) args.getString("com.pelnelio.scm.TITLE", "") else null
            if (s == null) {
                s = ""
            }
            return this.createToolbar(s)
        } else {
            null
        }
    }

    override fun onDataRefresh() {
    }

    override fun onRetry() {
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_placeholder, container, false)
        val binding = PlaceholderBinding.bind(view)
        // binding is lateinit, so it must be set here before onViewCreated reads it.
        this.binding = binding
        return view
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = getArguments()
        // The same empty-title fallback as buildHeader keeps the label text from being null.
        var title: String? = if (args != null) args.getString("com.pelnelio.scm.TITLE", "") else null
        if (title == null) {
            title = ""
        }
        val label = this.binding.tvLabel
        if (label != null) {
            label.setText(title)
        }
    }

    companion object {
        /**
         * Caller args are merged after the title is stored, so an args entry under
         * "com.pelnelio.scm.TITLE" replaces the title passed in.
         */
        fun newInstance(title: String?, args: Bundle?): PlaceholderFragment {
            val fragment: PlaceholderFragment = PlaceholderFragment()
            val bundle = createStringBundle("com.pelnelio.scm.TITLE", title)
            if (args != null) {
                bundle.putAll(args)
            }
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
