package review

import app.account.AccountInfo
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ToolbarData
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import app.layout.binding.ButtonBarBinding
import layoutbinding.ReviewDetailsBinding
import app.ui.click.ClickListener
import app.ui.click.DispatchingClickListener
import logging.ErrorLogger
import app.review.ReviewItem
import org.json.JSONArray
import app.callback.PageTitleProvider
import review.adapter.ReviewItemAdapterDelegate
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils
import app.util2.ViewUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class ReviewDetailsFragment : BaseFragment2(), PageTitleProvider {
    var callback: ReviewCallback? = null

    // ── Review type ───────────────────────────────────────────────────────────

    var reviewType: String = "ENROLL_AUTO_PAY"
    /** reviewType under the name the dispatcher's confirm branch reads. */
    val flowType: String get() = reviewType
    /** callback under the name the dispatcher's confirm branch reads. */
    val actionListener: ReviewCallback? get() = callback
    val reviewItems = ArrayList<ReviewItem>()

    // ── ViewBinding ───────────────────────────────────────────────────────────

    lateinit var binding: ReviewDetailsBinding

    // ── Fragment lifecycle ────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.fragment_review_details, container, false)

        // Looks up a required child view and fails with its resource name when it is missing.
        fun <T : View> requireChild(id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Binding construction throws with the resource name when any required child is absent
        // from the layout.
        binding = ReviewDetailsBinding(
            root as NestedScrollView,
            ButtonBarBinding.bindButtons(requireChild(R.id.bottomBottonIncludeLayout)),
            requireChild(R.id.cbTnC),
            root,
            requireChild(R.id.iconReturnedPaymentWarning),
            requireChild(R.id.llPaymentAccountDetail),
            requireChild(R.id.paymentReturnedMessage),
            requireChild(R.id.rcvReviewItems),
            requireChild(R.id.rlReturnedPaymentWarningContainer),
            requireChild(R.id.tncAgreement),
            requireChild(R.id.tncContainer),
            requireChild(R.id.tvTnC),
            requireChild(R.id.txtAuthorizeFor),
            requireChild(R.id.txtPaymentAccountNumber),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ── Read arguments ────────────────────────────────────────────────────

        reviewType = arguments?.getString("com.pelnelio.scm.REVIEW_TYPE", reviewType) ?: reviewType
        val emptyItemsJson = JSONArray().toString()
        val reviewItemsJson = arguments?.getString(
            "com.pelnelio.scm.REVIEW_ITEMS",
            emptyItemsJson,
        ) ?: emptyItemsJson
        // Clearing first keeps items from an earlier view creation from being listed twice.
        reviewItems.clear()
        val parsedItems = ArrayList<ReviewItem>()
        // An absent items argument parses as an empty array and gives an empty list; malformed
        // JSON throws here and fails view creation.
        val jsonArray = JSONArray(reviewItemsJson)
        if (jsonArray.length() > 0) {
            for (index in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(index)
                parsedItems.add(
                    ReviewItem(
                        jsonObject.optString("icon", ""),
                        jsonObject.optString("NotificationTitle", ""),
                        jsonObject.optString("sub_title", ""),
                        jsonObject.optBoolean("IS_SECTION_HEADER", false),
                    )
                )
            }
        }
        reviewItems.addAll(parsedItems)

        val textLayoutManager = LinearLayoutManager(context)
        binding.rcvReviewItems?.layoutManager = textLayoutManager

        // ── Text labels ───────────────────────────────────────────────────────

        binding.tncAgreement?.text = when (reviewType) {
            "ENROLL_TEXT_TO_PAY" -> SessionUtils.getStringRes(R.string.ML_DORRINEX_ENROLL_AGREEMENT)
            "PAY_BILL" -> SessionUtils.getStringRes(R.string.ML_MAKE_PAYMENT_TC)
            else -> SessionUtils.getStringRes(R.string.ML_ENROLL_AGREEMENT)
        }
        // Text-to-pay and auto-pay enrollments hide the separate T&C link and rely on the
        // agreement text.
        if (reviewType == "ENROLL_TEXT_TO_PAY" || reviewType == "ENROLL_AUTO_PAY") {
            binding.tvTnC?.let { ViewUtils.hide(it) }
        }

        (binding.buttonBar.view as SCMButton?)?.text = when (reviewType) {
            "ENROLL_AUTO_PAY", "ENROLL_TEXT_TO_PAY" -> SessionUtils.getStringRes(R.string.ML_ENROLL)
            "PAY_BILL" -> {
                // A missing edit flag counts as false and shows the make-a-payment label.
                val isEditPayment = arguments?.getBoolean("IS_EDIT_PAYMENT_KEY") == true
                SessionUtils.getStringRes(if (isEditPayment) R.string.ML_EDIT_PAYMENT else R.string.ML_MAKE_A_PAYMENT)
            }
            else -> SessionUtils.getStringRes(R.string.ML_REVIEW_AND_CONFIRM)
        }

        // ── Inline T&C clickable span ─────────────────────────────────────────
        // Finds the T&C phrase inside the agreement text and converts it to a
        // tappable ClickableSpan that notifies the review callback.

        val tncText = getLocalizedString(R.string.ML_TERMS_CONDITION)
        val fullText = binding.tncAgreement?.text?.toString() ?: ""

        // The span is added only when the localized T&C phrase occurs in the agreement text;
        // otherwise the text stays plain and untappable.
        if (fullText.contains(tncText)) {
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            binding.tncAgreement?.movementMethod = LinkMovementMethod.getInstance()
            val spannable = SpannableStringBuilder(fullText).also {
                // Only the first occurrence is linked. For a 40-character agreement with the
                // phrase at index 22 and length 18, the span covers 22 to 40.
                val start = fullText.indexOf(tncText)
                val end = start + tncText.length
                it.setSpan(TermsClickableSpan(this), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            binding.tncAgreement?.text = spannable
        }

        // ── Buttons ───────────────────────────────────────────────────────────

        (binding.buttonBar.view as SCMButton).setOnClickListener(
            ClickDispatcher(this, 6)
        )
        binding.buttonBar.cancelButton.setOnClickListener(
            DispatchingClickListener(this, 7)
        )

        ViewUtils.setHighlightForeground(binding.tvTnC)
        binding.tvTnC.setOnClickListener(ClickListener(this, 4))

        // ── RecyclerView (review item list) ───────────────────────────────────
        // Wraps the parsed ReviewItem list in DelegateItem rows and feeds
        // them into a DelegateAdapter using a freshly-assembled ViewTypeRegistry.

        val delegates = ArrayList<DelegateItem>()
        reviewItems.forEach { delegates.add(ReviewItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(it)) }
        val registry = ViewTypeRegistry<DelegateItem>().apply {
            // The delegate is told whether this is a bill payment so rows can render for that
            // case.
            register(1, ReviewItemAdapterDelegate(reviewType == "PAY_BILL"))
        }
        binding.rcvReviewItems?.adapter = DelegateAdapter(delegates, registry)

        // ── PAY_BILL-only UI ──────────────────────────────────────────────────
        // PAY_BILL reviews show the payment account number and warning banner;
        // all other review types hide both and show the T&C container instead.

        if (reviewType == "PAY_BILL") {
            binding.llPaymentAccountDetail?.let { ViewUtils.show(it) }
            ViewUtils.show(binding.rlReturnedPaymentWarningContainer)
            binding.tncContainer.visibility = View.GONE
        } else {
            binding.llPaymentAccountDetail?.let { ViewUtils.hide(it) }
            ViewUtils.hide(binding.rlReturnedPaymentWarningContainer)
            binding.tncContainer.visibility = View.VISIBLE
        }

        // ── Authorized-for account label ──────────────────────────────────────

        try {
            // The first account resolved here is stored in SharedAccountHolder.cachedAccount and reused on later views, so the
            // task runs only while SharedAccountHolder.cachedAccount is null.
            if (SharedAccountHolder.cachedAccount == null) {
                // Loads the stored accounts on a background thread and waits for the result.
                var loadedAccounts: Any? = ArrayList<AccountInfo>()
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                executor.shutdown()
                try {
                    // future.get() blocks the main thread until the task finishes; on interruption
                    // or failure the empty list stays and SharedAccountHolder.cachedAccount ends up null.
                    loadedAccounts = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                @Suppress("UNCHECKED_CAST")
                val accounts = loadedAccounts as ArrayList<AccountInfo>
                // Prefers the account flagged as default; when none is flagged the first loaded
                // account is used.
                SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                    accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
                } else {
                    null
                }
            }
            // With no stored accounts SharedAccountHolder.cachedAccount is null, this throws, and the outer catch skips the
            // account label without failing the view.
            val acctInfo = SharedAccountHolder.cachedAccount!!
            if (reviewType == "PAY_BILL") {
                binding.txtPaymentAccountNumber.text = getLocalizedString(R.string.ML_ACCOUNT) + ": " + acctInfo.utilityAccountNumber
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ── Overrides ─────────────────────────────────────────────────────────────

    override fun buildHeader(): ToolbarData? = null
    override fun onResume2() { }
    override fun onPause2() { }

    // ── Callback resolution ───────────────────────────────────────────────────
    // Prefers the parent fragment as ReviewCallback;
    // falls back to the host activity if the parent doesn't implement it.

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when neither the parent nor the activity implements ReviewCallback, and taps
        // then do nothing.
        callback = (parentFragment as? ReviewCallback) ?: (context as? ReviewCallback)
    }

    // ── Page title ────────────────────────────────────────────────────────────

    override fun getPageTitle(): String = getLocalizedString(R.string.ML_REVIEW_AND_CONFIRM)

    // ── Callback interface ────────────────────────────────────────────────────

    interface ReviewCallback {
        fun onConfirm()

        /** onConfirm under the name the dispatcher's confirm branch calls. */
        fun onProceed() = onConfirm()
        fun onCancel()
        fun onTermsClicked()
    }

}
