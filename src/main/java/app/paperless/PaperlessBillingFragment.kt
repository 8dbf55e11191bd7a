/*
 * Shows whether the session's current account is enrolled in paperless billing and lets the user
 * enroll or unenroll. onCreateView finds each child view by id and builds the binding, and it
 * fails at once if a view is absent. onViewCreated then fills in the labels and listeners, shows
 * the progress bar and asks for the accounts. After that the ServiceAddressViewModel observers
 * drive the screen: an accounts list selects the enrolled block or the unenrolled state, an event
 * starts a new fetch, and a message hides the progress bar and is shown to the user. Each request
 * reads the user id and account number from SessionHolder at the moment it is sent.
 */
package app.paperless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.click.ActionClickListener
import app.click.ActivityClickListener
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.BrowserBinding
import app.layout.binding.EmptyStateBinding
import app.layout.binding.InnerLayoutBinding
import app.layout.binding.ViewHolderBinding
import contact.ContactLayoutBinding
import app.paperless.viewmodel.PaperlessViewModel
import app.util2.SessionHolder
import serviceaccount.ServiceAccount
import viewmodel.ServiceAddressViewModel
import views.ViewFinder
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class PaperlessBillingFragment: BaseFragment2() {



    /**
     * Assigned only in onCreateView, so onViewCreated, the observers and showPaperlessStatus all
     * depend on the view having been created first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ViewHolderBinding
    /**
     * Every view field below is filled by findViewById in onViewCreated and stays null if the id
     * is not found; each later use goes through a safe call.
     */
    private var icon: IconTextView? = null
    private var title: TextView? = null
    private var titleDesc: TextView? = null
    private var enrollButton: Button? = null
    private var mobileDetail: View? = null
    private var mobileTitle: TextView? = null
    private var mobileSubTitle: TextView? = null

    private var emailDetail: View? = null
    private var emailTitle: TextView? = null
    private var emailSubTitle: TextView? = null

    private var paymentDetail: View? = null
    private var paymentTitle: TextView? = null
    private var paymentSubTitle: TextView? = null

    /** The service accounts: the current one's IsPaperless is this screen's status, and its paperless flag is switched here. */
    lateinit var serviceAddressViewModel: ServiceAddressViewModel

    /**
     * ViewModelProvider(this) scopes both view models to this fragment, so they survive
     * configuration changes; serviceAddressViewModel must be set here before any fetch or observe
     * call touches it.
     */
    override fun initViewModel() {
        ViewModelProvider(this).get(PaperlessViewModel::class.java)
        serviceAddressViewModel = ViewModelProvider(this).get(ServiceAddressViewModel::class.java)
    }

    /** Asks the server for the user's accounts; the answer shows the enrolled or the unenrolled block. */
    fun fetchPaperlessStatus() {
        // Calls the repository directly with a request tag rather than going through a view-model
        // method; the result comes back through the responses LiveData observed below.
        serviceAddressViewModel.repository.fetchAddress("GET_SERVICE_ADDRESS_TAG",
            SessionHolder.getInstance().userId, SessionHolder.getInstance().accountNumber)
    }

    /** Sends the unenrolment of the current account; the status is read again when it is answered. */
    fun unenrollPaperless() {
        // The false argument marks the account as not paperless.
        serviceAddressViewModel.updatePaperlessBill("UPDATE_PAPER_LESS_BILL_STATUS_TAG",
            SessionHolder.getInstance().userId, SessionHolder.getInstance().accountNumber, false)
    }

    /**
     * Matches the session number against either field, so with session number "123" an account
     * whose accountNumber is "9" and whose utilityAccountNumber is "123" is selected; if several
     * accounts match, only the first counts.
     */
    private fun showPaperlessStatus(accounts: ArrayList<ServiceAccount>) {
        val number = SessionHolder.getInstance().accountNumber
        val account = accounts.firstOrNull { it.accountNumber == number || it.utilityAccountNumber == number }
        // Comparing with true treats a missing account and a null or false flag alike, and both
        // lead to the unenrolled branch.
        if (account?.isPaperless == true) {
            binding.progressBar?.visibility = View.GONE
            binding.emptyState.root.visibility = View.GONE
            binding.innerLayout.llEnrolled.visibility = View.VISIBLE
        } else {
            // Hides the enrolled block, then runs ViewUpdateRunnable with this fragment and
            // DEFAULT_STATE.
            binding.innerLayout.llEnrolled.visibility = View.GONE
            ViewUpdateRunnable(this, DEFAULT_STATE).run()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view; the cast
        // below throws ClassCastException if the layout root is not a CoordinatorLayout.
        val rootView = inflater.inflate(R.layout.fragment_paperless_billing, container, false)
        val layout = rootView as CoordinatorLayout

        // A missing child view is reported with its resource name, looked up on its parent
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Each lookup below throws a NullPointerException naming the missing resource, so a
        // mismatched layout fails during view creation instead of at a later use.
        val enrolledView = ViewFinder.findChildViewById<View>(rootView, R.id.includeLayoutPaperLessEnrolled)
            ?: throw missingView(rootView, R.id.includeLayoutPaperLessEnrolled)
        val emailView = ViewFinder.findChildViewById<View>(enrolledView, R.id.clEmailDetail)
            ?: throw missingView(enrolledView, R.id.clEmailDetail)
        val emailContact = ContactLayoutBinding.bind(emailView)
        val mobileView = ViewFinder.findChildViewById<View>(enrolledView, R.id.clMobileDetail)
            ?: throw missingView(enrolledView, R.id.clMobileDetail)
        val mobileContact = ContactLayoutBinding.bind(mobileView)
        val paymentView = ViewFinder.findChildViewById<View>(enrolledView, R.id.clNextPaymentDetail)
            ?: throw missingView(enrolledView, R.id.clNextPaymentDetail)
        // The nullable cast lets a missing view reach the elvis throw, but a view of a different
        // type throws ClassCastException here.
        val lblTitleView = ViewFinder.findChildViewById(paymentView, R.id.lblTitle) as SCMTextView?
            ?: throw missingView(paymentView, R.id.lblTitle)
        val subTitleView = ViewFinder.findChildViewById(paymentView, R.id.tvSubTitle) as SCMTextView?
            ?: throw missingView(paymentView, R.id.tvSubTitle)
        val paymentBrowser = BrowserBinding(paymentView as ConstraintLayout, lblTitleView, subTitleView)
        val enrollmentCard = ViewFinder.findChildViewById(enrolledView, R.id.cvEnrollmentDetail) as CardView?
            ?: throw missingView(enrolledView, R.id.cvEnrollmentDetail)
        val enrolledLayout = enrolledView as LinearLayout
        val lastPaymentDate = ViewFinder.findChildViewById(enrolledView, R.id.tvLastPaymentDate) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tvLastPaymentDate)
        val unEnroll = ViewFinder.findChildViewById(enrolledView, R.id.tvUnEnroll) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tvUnEnroll)
        val innerLayout = InnerLayoutBinding(
            enrolledLayout,
            emailContact,
            mobileContact,
            paymentBrowser,
            enrollmentCard,
            enrolledLayout,
            lastPaymentDate,
            unEnroll
        )
        // The unenrolled include is bound as the empty-state binding; onViewCreated reads its
        // icon, titles and enroll button.
        val unEnrolledView = ViewFinder.findChildViewById<View>(rootView, R.id.includeLayoutPaperlessUnEnrolled)
            ?: throw missingView(rootView, R.id.includeLayoutPaperlessUnEnrolled)
        val emptyState = EmptyStateBinding.bind(unEnrolledView)
        val progressBar = ViewFinder.findChildViewById(rootView, R.id.progressBar) as SCMProgressBar?
            ?: throw missingView(rootView, R.id.progressBar)
        binding = ViewHolderBinding(layout, layout, innerLayout, emptyState, progressBar, 0)
        return layout
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lookups search only inside the unenrolled include, so the ids must exist there.
        icon = binding.emptyState.root.findViewById(R.id.icIcon)
        title = binding.emptyState.root?.findViewById(R.id.tvTitle)
        titleDesc = binding.emptyState.root?.findViewById(R.id.tvTitleDesc)
        enrollButton = binding.emptyState.root?.findViewById(R.id.btnEnroll)
        icon?.let {
            it.setText(GlobalAccess.context.resources.getString(R.string.sdge_history))
        }
        title?.text = ResourceStrings.getStringRes(R.string.ML_SETTING_Lbl_Paperless_Bill)
        titleDesc?.text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam."
        // The email, mobile and payment rows reuse the same lblTitle and tvSubTitle ids, so each
        // lookup is limited to its own row root.
        emailDetail =  binding.innerLayout.emailContact.root
        emailTitle = emailDetail?.findViewById(R.id.lblTitle)
        emailSubTitle = emailDetail?.findViewById(R.id.tvSubTitle)
        paymentDetail = binding.innerLayout.paymentBrowser.root

        paymentTitle =  paymentDetail?.findViewById(R.id.lblTitle)
        paymentSubTitle = paymentDetail?.findViewById(R.id.tvSubTitle)
        mobileDetail = binding.innerLayout.mobileContact.root
        mobileTitle = mobileDetail?.findViewById(R.id.lblTitle)
        mobileSubTitle = mobileDetail?.findViewById(R.id.tvSubTitle)
        emailTitle?.text = ResourceStrings.getStringRes(R.string.ML_SETTING_Lbl_Email)
        // Subtitles start blank; only the titles get strings here.
        emailSubTitle?.text = ""
        mobileTitle?.text = ResourceStrings.getStringRes(R.string.ML_LinkedMobileNumber)
        mobileSubTitle?.text = ""
        paymentTitle?.text = ResourceStrings.getStringRes(R.string.ML_BillHistory_BillDate)
        paymentSubTitle?.text = ""

        ViewUtils.setHighlightForeground(binding.innerLayout.emailContact.root)
        ViewUtils.setHighlightForeground(binding.innerLayout.mobileContact.root)
        ViewUtils.setHighlightForeground(binding.innerLayout.unenrollText)

        // Each listener is given this fragment and an integer, which the listener classes use.
        enrollButton?.setOnClickListener(ActivityClickListener(this, 7))
        binding.innerLayout.unenrollText.setOnClickListener(ActionClickListener(this, 5))


        // The progress bar stays visible until the enrolled branch of showPaperlessStatus or an
        // error message hides it.
        binding.progressBar?.let { ViewUtils.show(it) }
        // The server's answer applies the status (see showPaperlessStatus).
        fetchPaperlessStatus()

    }

    /**
     * Together these observers complete the cycle: an unenroll update raises an event, the event
     * refetches, and the new accounts list redraws the status.
     */
    override fun observeViewModel() {
        serviceAddressViewModel.responses.observe(this) { showPaperlessStatus(it) }
        serviceAddressViewModel.events.observe(this) { fetchPaperlessStatus() }
        // On any failure message the progress bar is hidden and the message text is shown.
        serviceAddressViewModel.messages.observe(this) {
            binding.progressBar?.visibility = View.GONE
            showMessage(it.message)
        }
    }


    companion object {
        /**
         * Passed to ViewUpdateRunnable when the account is not enrolled.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * A centered toolbar titled with the paperless label is built only when this fragment is not
     * nested in another fragment; when it is nested, no header is returned.
     */
    override fun buildHeader(): ToolbarData? =
        if(parentFragment == null) buildCenterToolbar(ResourceStrings.getStringRes(R.string.ML_SETTING_Lbl_Paperless_Bill)) else null
}
