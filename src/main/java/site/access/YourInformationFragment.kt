/*
 * Lets the user choose between residential and business, and each choice calls the host's
 * navigateToConfirmCustomerFragment: residential passes false with RESIDENTIAL_TAG, business
 * passes true with BUSINESS_TAG. The host is kept in onAttach and is null when the context is not
 * a ModuleHost, in which case taps do nothing. No view model is used, so both hooks are empty.
 */
package site.access

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.BaseFragment2
import app.click.ToolbarData
import navigation.ModuleHost
import app.layout.binding.ThreeLayoutBinding
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R

class YourInformationFragment : BaseFragment2() {

    private var listener: ModuleHost? = null
    /** The host that opens the next module (listener). */
    val moduleHost: ModuleHost? get() = listener
    private lateinit var binding: ThreeLayoutBinding


    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ModuleHost
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ThreeLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(R.string.ML_YOUR_INFORMATION))
    }

    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both containers get the highlight foreground before their click listeners are set.
        ViewUtils.setHighlightForeground(binding.residentialContainer)
        ViewUtils.setHighlightForeground(binding.businessContainer)

        binding.residentialContainer.setOnClickListener {
            // SiteAccessCodeFragment passes a typed code as the second argument of this method,
            // while this screen passes a type tag there.
            listener?.navigateToConfirmCustomerFragment(false, RESIDENTIAL_TAG)
        }
        binding.businessContainer.setOnClickListener {
            listener?.navigateToConfirmCustomerFragment(true, BUSINESS_TAG)
        }
    }

    companion object {
        /**
         * Each tag's value is the same text as its constant name.
         */
        private val BUSINESS_TAG = "BUSINESS_TAG"
        private val RESIDENTIAL_TAG = "RESIDENTIAL_TAG"
    }
}
