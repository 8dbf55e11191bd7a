/*
 * Shows a maintenance screen whose message comes from the fragment arguments, and wires the terms,
 * privacy, retry and logo views to shared click handlers. The binding is inflated in onCreateView
 * and filled in onViewCreated, so it must not be read before onCreateView runs.
 */
package maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.BaseFragment
import app.layout.binding.MaintenanceDialogBinding
import app.observers.BillingClickHandler
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import java.util.Calendar

class MaintenanceDialogFragment : BaseFragment() {

    var listener: RetryListener? = null

    lateinit var binding: MaintenanceDialogBinding

    private var message: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MaintenanceDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments or no MAINTENANCE_MESSAGE_KEY entry, the
        // ML_WE_SHOULD_RUNNING_AGAIN string is shown instead.
        message =
            arguments?.getString("MAINTENANCE_MESSAGE_KEY") ?: SessionUtils.Helpers.getStringRes(R.string.ML_WE_SHOULD_RUNNING_AGAIN)

        ViewUtils.setUnderline(binding.tvTC)
        ViewUtils.setUnderline(binding.tvPrivacyPolicy)

        binding.tvMaintenanceText.text = message
        // Every [currentyear] placeholder is replaced by the device's current year, re-read each
        // time the view is created.
        binding.tvCopyRight.text =
            SessionUtils.Helpers.getStringRes(R.string.ML_COPY_RIGHT_TEXT).replace(
                "[currentyear]",
                Calendar.getInstance().get(Calendar.YEAR).toString()
            )
        binding.tvTC.setOnClickListener(ActionClickListener.BROWSER)
        binding.tvPrivacyPolicy.setOnClickListener(BillingClickHandler.browserClick)
        // The name is fully qualified because the bare name resolves to this package's
        // ActionClickListener, which takes only an Int.
        binding.btnRetry.setOnClickListener(app.ui.click.ActionClickListener(
                this, 7))
        ViewUtils.setHighlightForeground(binding.imgAppLogo)
        binding.imgAppLogo.setOnClickListener(BrowserOpenClickListener)
    }

    companion object {
        const val DEFAULT_VALUE :Int = 0
    }

    interface RetryListener {
        fun onRetry()
    }
}
