/*
 * Shows the first available start or stop date for a service request and lets the user go on to
 * the questionnaire. onAttach takes the host context as a start, stop or transfer data source.
 * onViewCreated reads the mode from the arguments and sets the labels, then setupSelection either
 * reuses a held schedule or asks the view model for move-in or move-out dates. The view model's
 * date result comes back through applyOption. applyOption stores the schedule, writes it into the
 * start or transfer host's data, fills in the charge and first-date text and sets selectedDate.
 * Both the date row and Next need a loaded schedule with no past-due amount before they move on.
 */
package com.pelnelio.scm.module.service.startservice.view

import app.account4.ContractRecord
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.layout.binding.ServiceDateFragmentBinding
import app.click.BaseFragment2
import app.click.TextBuilder
import app.click.ToolbarData
import com.pelnelio.sdgeemr.R
import app.currency.CurrencyFormatter
import app.flags.DateSchedule
import app.flags.ServiceState
import app.misc.HttpUtils
import app.startservice.ServiceRequestHolder
import stopservice.StopServiceDataProvider
import app.transfer.review.ServiceAccountAdapter
import app.util2.ModuleResources
import app.util2.ViewUtils
import service.viewmodel.ServiceRequestViewModel
import java.text.ParseException
import com.pelnelio.scm.application.widget.SCMTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ServiceDateFragment : BaseFragment2() {
    /**
     * Holds the last schedule shown and stays null until a date result arrives. While it is null,
     * taps on the date row and Next do nothing. setupSelection reapplies it instead of requesting
     * dates again.
     */
    var selectedOption: DateSchedule? = null
    /**
     * Renames the generated setter so it does not clash on the JVM with setSelectedDate(Date)
     * further down, which has the same signature. The value is written only through
     * showSelectedDate.
     */
    @set:JvmName("assignSelectedDate")
    var selectedDate: Date? = null

    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * onAttach sets each host source when the host context implements that interface. A host may
     * fill more than one, and any interface it does not implement leaves its source null.
     */
    var startServiceSource: ServiceRequestHolder? = null
    private var stopServiceSource: StopServiceDataProvider? = null

    /** The stop-service host's data source, for the mailing-address option listener. */
    val stopDataSource: StopServiceDataProvider?
        get() = stopServiceSource
    private var transferServiceSource: ServiceAccountAdapter? = null

    /**
     * The mode string from the arguments. It is compared case-insensitively with START_SERVICE,
     * STOP_SERVICE and TRANSFER_SERVICE throughout. Any other value gets the start-service labels
     * in onViewCreated, but setupSelection requests no dates for it.
     */
    var openFragmentFor: String = ""
    /**
     * Matters only for TRANSFER_SERVICE. True selects the stop half (move-out dates and stop
     * labels), and false selects the start half.
     */
    private var isStopTransfer: Boolean = false
    private lateinit var binding : ServiceDateFragmentBinding

    // This screen's state under the names app.ui.click.ActionClickListener (16) reads it by.
    val record: DateSchedule? get() = selectedOption
    val moduleId: String get() = openFragmentFor
    val serviceRequestHolder: ServiceRequestHolder? get() = startServiceSource
    val stopServiceViewModel: StopServiceDataProvider? get() = stopServiceSource
    val selectedValue: Date? get() = selectedDate
    val requiresRegistration: Boolean get() = isStopTransfer
    val accountAdapter: ServiceAccountAdapter? get() = transferServiceSource

    fun proceed() = openQuestionnaire()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ServiceRequestHolder) {
            this.startServiceSource = context
        }
        if (context is StopServiceDataProvider) {
            this.stopServiceSource = context
        }
        if (context is ServiceAccountAdapter) {
            this.transferServiceSource = context
        }
    }

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this)[ServiceRequestViewModel::class.java]
    }

    /**
     * Each observer first dismisses the dialog that setupSelection opened. A validation result
     * goes straight to the questionnaire, messages are shown as text, and a date schedule is
     * passed to applyOption.
     */
    override fun observeViewModel() {
        serviceViewModel.validateUserResult.observe(this) {
            dismissDialog()
            openQuestionnaire()
        }

        serviceViewModel.messages.observe(this) {
            dismissDialog()
            showMessage(it.message)
        }

        serviceViewModel.moveInDateSelection.observe(this) {
            dismissDialog()
            applyOption(it)
        }
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(ModuleResources.getModuleTitle(openFragmentFor))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ServiceDateFragmentBinding.inflate(inflater,container,false)
        return binding.scrollRoot as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to the start-service mode with the stop-transfer flag false.
        openFragmentFor = arguments?.getString("OPEN_FRAGMENT_FOR") ?: "START_SERVICE"
        isStopTransfer = arguments?.getBoolean("IS_STOP_TRANSFER_KEY") ?: false

        // Transfer-start and plain start share one set of labels and show the first-date row.
        // Transfer-stop and plain stop share the other set and hide that row. For example,
        // TRANSFER_SERVICE with isStopTransfer false shows the start-date title.
        if (openFragmentFor.equals("TRANSFER_SERVICE", true)) {
            if (!isStopTransfer) {
                (binding.txtServiceCharge as SCMTextView).text = getLocalizedString(R.string.ML_WHEN_YOU_START_SERVICE)
                binding.rlFirstDate.visibility = View.VISIBLE
                binding.txtFirstDate.text = getLocalizedString(R.string.ML_FIRST_AVAILABLE_START_DATA)
                binding.selectedDateTitle.text = getLocalizedString(R.string.ML_START_DATE)
            } else {
                (binding.txtServiceCharge as SCMTextView).text = getLocalizedString(R.string.ML_WHEN_YOU_STOP_SERVICE)
                binding.rlFirstDate.visibility = View.GONE
                binding.txtFirstDate.text = getLocalizedString(R.string.ML_FIRST_AVAILABLE_STOP_DATE)
                binding.selectedDateTitle.text = getLocalizedString(R.string.ML_STOP_DATE)

            }
        } else if (!openFragmentFor.equals("STOP_SERVICE", true)) {
            (binding.txtServiceCharge as SCMTextView).text = getLocalizedString(R.string.ML_WHEN_YOU_START_SERVICE)
            binding.rlFirstDate.visibility = View.VISIBLE
            binding.txtFirstDate.text = getLocalizedString(R.string.ML_FIRST_AVAILABLE_START_DATA)
            binding.selectedDateTitle.text = getLocalizedString(R.string.ML_START_DATE)
        } else {
            (binding.txtServiceCharge as SCMTextView).text = getLocalizedString(R.string.ML_WHEN_YOU_STOP_SERVICE)
            binding.rlFirstDate.visibility = View.GONE
            binding.txtFirstDate.text = getLocalizedString(R.string.ML_FIRST_AVAILABLE_STOP_DATE)
            binding.selectedDateTitle.text = getLocalizedString(R.string.ML_STOP_DATE)
        }

        val highlightForeground = binding.rlSelectedDate
        ViewUtils.setHighlightForeground(highlightForeground)
        // The date row and Next use the same guards: with no schedule yet, or when the view model
        // finds a past-due amount for it, the tap is dropped. After that the row opens the
        // questionnaire directly, while Next hands the click to ActionClickListener.
        highlightForeground.setOnClickListener {

            if (selectedOption == null) {
                return@setOnClickListener
            }

            if (serviceViewModel.isPastDueAmountFound(selectedOption)) {
                return@setOnClickListener
            }

            openQuestionnaire()
        }

        binding.btnNext.setOnClickListener {
            if (selectedOption == null) {
                return@setOnClickListener
            }
            if (serviceViewModel.isPastDueAmountFound(selectedOption)) {
                return@setOnClickListener
            }
            app.ui.click.ActionClickListener(this, 16).onClick(it)
        }

        // Runs last, so when a schedule is already held, applyOption overwrites the generic charge
        // and first-date texts set above with text for that schedule.
        setupSelection()
    }

    /**
     * Navigates only when getCommCallback returns a callback, and otherwise does nothing. The
     * bundle comes from TextBuilder.createBundle, given openFragmentFor and isStopTransfer along
     * with key strings that match the ones this fragment reads.
     */
    private fun openQuestionnaire() {
        val callback = getCommCallback()

        if (callback != null) {
            val navigationBundle: Bundle = TextBuilder.createBundle(openFragmentFor, "moduleId", "OPEN_FRAGMENT_FOR", openFragmentFor, "IS_STOP_TRANSFER_KEY", isStopTransfer)
            callback.openModule("SEVRICE_QUESTIONARE", navigationBundle)
        }
    }

    /** Retry of a failed move-in date request: sets up the date selection again. */
    fun showMoveInDates() = setupSelection()

    /**
     * When a schedule is already held, it is applied at once without a new request. Otherwise a
     * progress dialog is shown, then move-in dates are requested for start and transfer-start, and
     * move-out dates for stop and transfer-stop. Host data that is missing turns into empty-string
     * arguments rather than skipping the request.
     */
    fun setupSelection() {
        if (selectedOption != null) {
            applyOption(selectedOption ?: return)
        } else {
            showProgress()
            if (openFragmentFor.equals("START_SERVICE", true)) {
                serviceViewModel.fetchMoveInDateSelection(startServiceSource?.data?.notes
                    ?: "", startServiceSource?.data?.address?.premise?: "", "")
            } else if (openFragmentFor.equals("STOP_SERVICE", true)) {
                serviceViewModel.fetchMoveOutDateSelection(stopServiceSource?.data?.name
                    ?: "", stopServiceSource?.data?.address?.contractAccount
                    ?: "", stopServiceSource?.data?.address?.premise ?: "")
            } else if (openFragmentFor.equals("TRANSFER_SERVICE", true)) {
                if (!isStopTransfer) {
                    // In transfer mode the host data's fields are cast to the type each half
                    // needs: recyclerList to ServiceState for start, and button to ContractRecord
                    // for stop. A null at any step becomes an empty argument.
                    serviceViewModel.fetchMoveInDateSelection(transferServiceSource?.data?.title as String?
                        ?: "", (transferServiceSource?.data?.recyclerList as ServiceState?)?.address?.premise
                        ?: "", "")
                } else {
                    serviceViewModel.fetchMoveOutDateSelection(transferServiceSource?.data?.title as String?
                        ?: "", (transferServiceSource?.data?.button as ContractRecord?)?.address?.contractAccount
                        ?: "", (transferServiceSource?.data?.button as ContractRecord?)?.address?.premise
                        ?: "")
                }
            }
        }
    }

    /** Shows the dates of this schedule (applyOption), as the date observer calls it. */
    fun applySchedule(option: DateSchedule) = applyOption(option)

    /**
     * Stores the schedule for later taps and reuse. It writes the schedule back into the start
     * host's data, or into the transfer host's ServiceState, so that object carries the schedule
     * on. It then fills in the charge and first-date text for the current mode.
     */
    private fun applyOption(option: DateSchedule) {
        selectedOption = option

        if (openFragmentFor.equals("START_SERVICE", true)) {
            startServiceSource?.data?.schedule  = option
            showStartDate(option)
        } else if (openFragmentFor.equals("STOP_SERVICE", true)) {
            stopServiceSource?.data
            showStopDate(option)
        } else if (openFragmentFor.equals("TRANSFER_SERVICE", true)) {
            if (!isStopTransfer) {
                (transferServiceSource?.data?.recyclerList as ServiceState?)?.schedule  = option
                showStartDate(option)
            } else {
                transferServiceSource?.data
                showStopDate(option)
            }
        }

        // A date that is already selected is kept when a new schedule arrives. Only when none is
        // set does the schedule's firstDate, an eight-digit yyyyMMdd string, become the shown and
        // selected date.
        val schedule = selectedDate
        if (schedule != null) {
            showSelectedDate(schedule)
        } else {
            val firstDate = option.firstDate
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            // The current time is used if parse fails or yields null.
            val firstDateFormatted = try {
                dateFormat.parse(firstDate)
            } catch (e: ParseException) {
                null
            } ?: Date()
            showSelectedDate(firstDateFormatted)
        }
    }

    /** The date chosen in the date picker. */
    fun setSelectedDate(date: Date) = showSelectedDate(date)

    /**
     * selectedDate is assigned before formatting, so the value is stored even when formatting
     * fails and HttpUtils.logAndFormatDate supplies the text. The display form is MMM dd, yyyy in
     * the device locale.
     */
    private fun showSelectedDate(schedule: Date) {
        selectedDate = schedule
        val formatted = try {
            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(schedule)
        } catch (e : Exception) {
            HttpUtils.logAndFormatDate(e, schedule)
        }
        (binding.txtStartDateValue as SCMTextView).text = formatted
    }

    /**
     * The charge comes from the start host's moveIn or from the transfer ServiceState's moveIn,
     * and is empty when missing. CurrencyFormatter formats it, and the result replaces the
     * [charge] placeholder.
     */
    private fun showStartDate(schedule: DateSchedule) {
        val serviceCharge = if (openFragmentFor.equals("START_SERVICE", true)) {
            startServiceSource?.data?.moveIn?.serviceCharge ?: ""
        } else if (openFragmentFor.equals("TRANSFER_SERVICE", true)) {
            (transferServiceSource?.data?.recyclerList as ServiceState?)?.moveIn?.serviceCharge ?: ""
        } else {
            ""
        }
        val stringResource = getLocalizedString(R.string.ML_PLS_NOTE_SERVICE_CHARGE)
        val formatAmount = CurrencyFormatter.formatAmount(serviceCharge,2)
        val message = stringResource.replace("[charge]",formatAmount)
        (binding.txtServiceCharge as SCMTextView).text = message

        // A soonerFlag of Y, in any case, picks the turn-on wording; otherwise the
        // first-available-start wording is used. Both put the first date in place of [date]. If
        // firstDate fails to parse, the !! throws inside the second try, so the raw firstDate
        // string is shown and the method returns early.
        if (schedule.soonerFlag.equals("Y", true)) {
            val textResource = getLocalizedString(R.string.ML_ELECTRICITY_AND_GAS_IS_TURN_ON)
            val firstDate = schedule.firstDate
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val firstDateFormatted = try {
                dateFormat.parse(firstDate)
            } catch (e: ParseException) {
                null
            }
            val formatted = try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(firstDateFormatted!!)
            } catch (e : Exception) {
                binding.txtFirstDate.text = textResource.replace("[date]",firstDate)
                return
            }
            binding.txtFirstDate.text = textResource.replace("[date]",formatted)
        } else {
            val textResource = getLocalizedString(R.string.ML_FIRST_AVAILABLE_START_DATA)
            val firstDate = schedule.firstDate
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val firstDateFormatted = try {
                dateFormat.parse(firstDate)
            } catch (e: ParseException) {
                null
            }
            val formatted = try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(firstDateFormatted!!)
            } catch (e : Exception) {
                binding.txtFirstDate.text = textResource.replace("[date]",firstDate)
                return
            }
            binding.txtFirstDate.text = textResource.replace("[date]",formatted)
        }
    }

    /**
     * Follows the same steps as showStartDate, except that the non-sooner case uses the
     * first-available-stop wording.
     */
    private fun showStopDate(option: DateSchedule) {
        // Stop service always shows a zero service charge
        val serviceCharge = "0"
        val stringResource = getLocalizedString(R.string.ML_PLS_NOTE_SERVICE_CHARGE)
        val formatAmount = CurrencyFormatter.formatAmount(serviceCharge,2)
        val message = stringResource.replace("[charge]",formatAmount)
        (binding.txtServiceCharge as SCMTextView).text = message

        if (option.soonerFlag.equals("Y", true)) {
            val textResource = getLocalizedString(R.string.ML_ELECTRICITY_AND_GAS_IS_TURN_ON)
            val firstDate = option.firstDate
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val firstDateFormatted = try {
                dateFormat.parse(firstDate)
            } catch (e: ParseException) {
                null
            }
            val formatted = try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(firstDateFormatted!!)
            } catch (e : Exception) {
                binding.txtFirstDate.text = textResource.replace("[date]",firstDate)
                return
            }
            binding.txtFirstDate.text = textResource.replace("[date]",formatted)
        } else {
            val textResource = getLocalizedString(R.string.ML_FIRST_AVAILABLE_STOP_DATE)
            val firstDate = option.firstDate
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val firstDateFormatted = try {
                dateFormat.parse(firstDate)
            } catch (e: ParseException) {
                null
            }
            val formatted = try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(firstDateFormatted!!)
            } catch (e : Exception) {
                binding.txtFirstDate.text = textResource.replace("[date]",firstDate)
                return
            }
            binding.txtFirstDate.text = textResource.replace("[date]",formatted)
        }
    }

    companion object {
        /**
         * Builds the bundle that onViewCreated reads. Within this fragment, isStopTransfer changes
         * behaviour only for TRANSFER_SERVICE, although openQuestionnaire also passes it on.
         */
        fun createArguments(openFragmentFor: String, isStopTransfer: Boolean = false) : Bundle {
            val args = Bundle()
            args.putString("OPEN_FRAGMENT_FOR", openFragmentFor)
            args.putBoolean("IS_STOP_TRANSFER_KEY", isStopTransfer)
            return args
        }

        /**
         * A null bundle leaves the arguments unset, so onViewCreated falls back to START_SERVICE
         * with isStopTransfer false.
         */
        fun createFragment(args: Bundle?): ServiceDateFragment {
            val fragment = ServiceDateFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
