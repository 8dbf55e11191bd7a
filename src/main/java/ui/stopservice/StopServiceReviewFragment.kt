/*
 * Shows a read-only summary of a stop-service request and submits it. onAttach takes the request
 * data from a host that implements StopServiceDataProvider, and onCreateView inflates the layout
 * and binds it. onViewCreated then fills four labelled rows, toggles two optional panels and
 * formats the notice date. The Next button calls submitStopService, which passes the same data to
 * ServiceRequestViewModel, and results come back through the LiveData observers registered in
 * observeViewModel.
 */
package ui.stopservice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.ChargeListBinding
import app.misc.HttpUtils
import app.observers.ObserverDispatcher
import app.observers.ResponseObserver
import app.observers.ViewModelObserver
import app.util2.ModuleResources
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.SessionHolder
import com.pelnelio.sdgeemr.R
import service.viewmodel.ServiceRequestViewModel
import stopservice.StopServiceDataProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fragment to review the stop service request before submission.
 * It displays:
 * - Account details
 * - Service address
 * - Mailing address
 * - Requested stop date
 * - Services notice with the stop date
 */
class StopServiceReviewFragment : BaseFragment2() {


    /**
     * Assigned in onCreateView, which Android runs before onViewCreated, so the row lookups there
     * find it set.
     */
    lateinit var binding: ChargeListBinding
    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Stays null unless the host context implements StopServiceDataProvider; then the value rows
     * stay empty and the notice uses the current date.
     */
    var activityListener: StopServiceDataProvider? = null


    /**
     * Observes the stop service response, service addresses and errors
     * from the viewmodel
     */
    override fun observeViewModel() {
        // Each observer is tied to this fragment's lifecycle, so LiveData stops delivering once
        // the fragment is destroyed.
        serviceViewModel.stopServiceResponse.observe(this, ObserverDispatcher(this, 10))
        serviceViewModel.serviceAddresses.observe(this, ViewModelObserver(this, 10))
        serviceViewModel.messages.observe(this, ResponseObserver(this, 8))
    }

    override fun initViewModel() {
        // Scoped to this fragment rather than the activity, so the request state lives only as
        // long as this screen.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.stop_service_review_fragment, container, false).apply {
            binding = ChargeListBinding.bind(this)
        }
    }


    /**
     * Binds the row labels and the request data to the review rows
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // --- Static Labels ---
        binding.serviceAddressRow.root.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_SERVICE_ADDRESS)
        // The ?. call skips any row whose layout has no view with this id.
        binding.serviceAddressRow.root.findViewById<TextView>(R.id.icon)?.text =
            ResourceStrings.getStringResource(R.string.sdge_icon_location)
        binding.accountNumberRow.root.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_ACCOUNT_NUMBER)
        binding.accountNumberRow.root.findViewById<TextView>(R.id.icon)?.text =
            ResourceStrings.getStringResource(R.string.sdge_home_icon)
        binding.startServiceDateRow.root.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_STOP_SERVICE_DATE)
        binding.startServiceDateRow.root.findViewById<TextView>(R.id.icon)?.text =
            ResourceStrings.getStringResource(R.string.sdge_calendar)
        binding.mailingAddressRow.root.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_MAILING_ADDRESS)
        binding.mailingAddressRow.root.findViewById<TextView>(R.id.icon)?.text =
            ResourceStrings.getStringResource(R.string.sdge_icon_email)

        // The data is read once here. The appliance panel below reuses the gas check and shows
        // only when accountType is also 2, and the status panel shows only when startServiceFlag
        // is Y in either case.
        val data = activityListener?.data
        if (data != null) {
           binding.serviceAddressRow.root.findViewById<TextView>(R.id.tvSubTitle)?.text =
                if (data.meters?.any { it.meterType.equals("G", true) } == true) {
                    data.address?.toDisplayString() + "\n" + when (data.accountType) {
                        "1" -> getLocalizedString(R.string.ML_YES_REMOVING_OR_DISCONNECTING)
                        "2" -> getLocalizedString(R.string.ML_NO_REMOVING_OR_DISCONNECTING)
                        "3" -> getLocalizedString(R.string.ML_NO_SURE_DISCONNECT_APPLIANCES)
                        else -> getLocalizedString(R.string.ML_NO_SURE_DISCONNECT_APPLIANCES)
                    }
                } else {
                    data.address?.toDisplayString().toString()
                }
            binding.accountNumberRow.root.findViewById<TextView>(R.id.tvSubTitle)?.text =
                data.address?.accountNumber ?: ""
            binding.startServiceDateRow.root.findViewById<TextView>(R.id.tvSubTitle)?.text =
                try {
                    // The pattern gives an abbreviated month, a two-digit day and a four-digit
                    // year in the device locale, and a missing startDate shows today.
                    SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(data.startDate ?: Date())
                } catch (e: Exception) {
                    HttpUtils.logAndFormatDate(e, data.startDate ?: Date())
                }
            // Repeats the service address when isMailingSameAsAccount is true; otherwise shows the
            // mailing account's toString form.
            binding.mailingAddressRow.root.findViewById<TextView>(R.id.tvSubTitle)?.text =
                if (data.isMailingSameAsAccount) data.address?.toDisplayString() else data.mailingAccount?.toString()

           // Show appliance info for gas services when reasonCode is 2
            binding.applianceInfoLayout.visibility = if (data.meters?.any { it.meterType.equals("G", true) } == true &&
                data.accountType.equals("2", true)) View.VISIBLE else View.GONE

            // Show account details if service flag is Y
            binding.accountStatusLayout.visibility = if (data.accountStatus?.startServiceFlag.equals("Y", true)) View.VISIBLE else View.GONE

        }

        // Services notice with date
        val startDate = data?.startDate ?: Date()
        // Every literal [date] token is replaced case-sensitively, with the same pattern and
        // fallback as the date row.
        binding.servicesNoticeText.text = getLocalizedString(R.string.ML_SERVICES_MAY_BE_TURNED_ON).replace(
            "[date]",
            try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(startDate)
            } catch (e: Exception) {
                HttpUtils.logAndFormatDate(e, startDate)
            },
            false
        )

        // CTA
        binding.button.setOnClickListener { v ->
           if(v.id==R.id.btnNext){
               // The listener is set on binding.button, so submission depends on that view
               // carrying the btnNext id.
               submitStopService()
           }
        }
    }

    override fun buildHeader(): ToolbarData {
        val title = ModuleResources.getModuleTitle("STOP_SERVICE")
        return buildCenterToolbar(title)
    }

    fun submitStopService() {
        // The response arrives asynchronously through the observers registered in
        // observeViewModel.
        showProgress()
        if (SessionHolder.isLoggedIn()) {
            val dataObj = activityListener?.data
            // Logged-in requests pass the token value, which may itself be null; the guest branch
            // always passes null.
            serviceViewModel.submitMoveOutService(dataObj!!,
                SessionHolder.isLoggedIn(),
                SessionHolder.getSearchBpTokenDetail()?.value
            )
        } else {
            val dataObj = activityListener?.data
            serviceViewModel.submitMoveOutService(dataObj!!,
                SessionHolder.isLoggedIn(),
                null
            );
        }
    }

    companion object {

        @JvmStatic
        fun createArguments(moduleId: String): Bundle {
            // Stores the module id under the OPEN_FRAGMENT_FOR key.
            return Bundle().apply { putString("OPEN_FRAGMENT_FOR", moduleId) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StopServiceDataProvider) {
            activityListener = context
        }
    }

    fun isYesFlagSet():Boolean{
        val data = activityListener?.data
        // Null data, status or flag all give false, because a null receiver's equals matches only
        // a null argument.
        return data?.accountStatus?.stopServiceFlag.equals("Y", ignoreCase = true)
    }

}
