/*
 * Fragment that shows a transaction's outcome: a colored status icon, a status label, an optional
 * transaction id, a message, a list of review items, an action button and CCA header images.
 * onCreateView inflates the layout and fills the lateinit binding; onViewCreated then overrides
 * the default fields with the arguments, usually produced by TransactionResultData.toBundle, and
 * pushes them into the views. Because onViewCreated uses binding, it depends on onCreateView
 * having run first.
 */
package app.transactionresult

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.cca.CcaImageUtils
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ToolbarData
import drawable.DrawableBuilder
import app.layout.binding.FragmentSuccessBinding
import app.layout.binding.ImageListBinding
import app.review.ReviewItem
import app.util2.SessionUtils
import app.util2.ThemeColors
import app.util2.isBlankText
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import review.adapter.ReviewItemAdapterDelegate

class TransactionResultFragment : BaseFragment2() {
    /**
     * Nothing to build for this screen.
     */
    override fun build() = Unit

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSuccessBinding
    /**
     * Theme primary color as an int; it is used unless the arguments carry KEY_STATUS_COLOR.
     */
    private var statusColor = Color.parseColor(ThemeColors.primaryColor())
    private var statusLabel = ""
    private var transactionId = ""
    private var message = ""
    private var actionLabel = SessionUtils.getStringRes(R.string.ML_DONE)
    private var showCcaHeader: Boolean = false
    private var items = ArrayList<ReviewItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_success, container, false)
        // Each view is looked up by hand, and a missing id fails at once with an exception naming
        // the resource, rather than later with an anonymous null.
        val btnDone: SCMButton = view.findViewById<SCMButton>(R.id.btnDone)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnDone))
        val icStatus: IconTextView = view.findViewById<IconTextView>(R.id.icStatus)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icStatus))
        val includeCCAHeaderImagesLayout: ImageListBinding = ImageListBinding.bindImageList(
            view.findViewById<View>(R.id.includeCCAHeaderImagesLayout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.includeCCAHeaderImagesLayout)));
        val rcvReviewItems: RecyclerView = view.findViewById<RecyclerView>(R.id.rcvReviewItems)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rcvReviewItems))
        val tvMessage: SCMTextView = view.findViewById<SCMTextView>(R.id.tvMessage)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvMessage))
        val tvStatus: SCMTextView = view.findViewById<SCMTextView>(R.id.tvStatus)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvStatus))
        val tvTransactionID: SCMTextView = view.findViewById<SCMTextView>(R.id.tvTransactionID)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTransactionID))

        // The inflated root is cast to ConstraintLayout, so the layout's root element must be one
        // or a ClassCastException follows.
        binding = FragmentSuccessBinding(
            view as ConstraintLayout,
            btnDone,
            icStatus,
            includeCCAHeaderImagesLayout,
            rcvReviewItems,
            tvMessage,
            tvStatus,
            tvTransactionID
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The containsKey check matters because getInt returns 0 for an absent key, and 0
            // would replace the theme color with fully transparent.
            if (it.containsKey(KEY_STATUS_COLOR)) {
                statusColor = it.getInt(KEY_STATUS_COLOR)
            }
            // getString with a default returns "" both when the key is missing and when it maps to
            // null.
            statusLabel = it.getString(KEY_STATUS_SUMMARY_LABEL, "")
            transactionId = it.getString(KEY_TRANSACTION_ID, "")
            message = it.getString(KEY_MESSAGE, "")
            // Keeps the ML_DONE label unless the caller supplied another one.
            actionLabel = it.getString(KEY_ACTION_LABEL, actionLabel)
            showCcaHeader = it.getBoolean(IS_SHOW_CCA_HEADER, false)
            it.getBoolean(IS_SHOW_ALL_IMAGES,false)
            // A missing KEY_RESULT_DATA parses as "[]", giving no items; a malformed string throws
            // JSONException here.
            val array = JSONArray(it.getString(KEY_RESULT_DATA, JSONArray().toString()))
            val parsedItems = ArrayList<ReviewItem>()
            if (array.length() > 0) {
                val length = array.length()
                for (i in 0 until length) {
                    // getJSONObject throws on a non-object element, while missing keys inside an
                    // object fall back to "" or false.
                    val item = array.getJSONObject(i);
                    parsedItems.add(ReviewItem(icon = item.optString(KEY_ICON, ""),
                        title = item.optString(KEY_TITLE, ""),
                        subTitle = item.optString(KEY_SUB_TITLE, ""),
                        isSectionHeader = item.optBoolean(KEY_IS_SECTION_HEADER, false)))
                }
            }
            // The list is cleared before refilling, so a recreated view does not show duplicated
            // items.
            items.clear()
            items.addAll(parsedItems)
        }
        // Builds an oval filled with statusColor as the icon's background.
        val ibd = DrawableBuilder()
        ibd.properties.let {
            it.shape = GradientDrawable.OVAL
            it.solidColor = statusColor
        }
        binding.icStatus.background = ibd.build()
        binding.tvStatus.text = statusLabel
        binding.tvTransactionID.text = transactionId
        // GONE rather than INVISIBLE, so a blank id takes no space in the layout.
        binding.tvTransactionID.visibility = if (isBlankText(transactionId)) View.GONE else View.VISIBLE
        binding.tvMessage.text = message
        binding.btnDone.text = actionLabel
        // A vertical LinearLayoutManager is needed before the adapter can lay out rows.
        binding.rcvReviewItems.layoutManager = LinearLayoutManager(context)
        binding.btnDone.setOnClickListener(ClickDispatcher(this, 27))

        val delegateItems = ArrayList<DelegateItem>()
        // Each ReviewItem is wrapped in ModuleData so the DelegateAdapter can dispatch it by view
        // type.
        for (item in items) {
            val data = ReviewItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(item)
            delegateItems.add(data)
        }
        val typeRegistry = ViewTypeRegistry<DelegateItem>()
        // view type of the review items
        typeRegistry.register(1, ReviewItemAdapterDelegate())
        binding.rcvReviewItems.adapter = DelegateAdapter(delegateItems, typeRegistry)
        // The final showCcaHeader argument comes from IS_SHOW_CCA_HEADER, so the header images
        // depend on the caller's flag.
        CcaImageUtils.showHeaderImages(
            binding.includeCCAHeaderImagesLayout.root as LinearLayout,
            CcaImageUtils.getHeaderImages(1),
            CcaImageUtils.getImageOptions(),
            true,
            showCcaHeader
        );
    }


    /**
     * Returns null, so this screen supplies no toolbar data.
     */
    override fun buildHeader(): ToolbarData? {
        return null
    }

    override fun observeViewModel() = Unit

    /**
     * Bundle keys are shared with TransactionResultData.toBundle, which writes every key here
     * except KEY_STATUS_COLOR, so only callers that add it themselves change the icon color.
     */
    companion object {
     const val DEFAULT_INT = 0
     const val KEY_STATUS_COLOR = "com.pelnelio.scm_STATUS_COLOR"
     const val KEY_STATUS_SUMMARY_LABEL = "com.pelnelio.scm_TRANSACTION_STATUS_LABEL"
     const val KEY_TRANSACTION_ID = "com.pelnelio.scm_TRANSACTION_ID"
     const val KEY_MESSAGE = "com.pelnelio.scm_TRANSACTION_MESSAGE"
     const val KEY_ACTION_LABEL = "com.pelnelio.scm_ACTION_LABEL"
     const val IS_SHOW_CCA_HEADER = "com.pelnelio.IS_SHOW_CCA_HEADER"
     const val IS_SHOW_ALL_IMAGES = "com.pelnelio.IS_SHOW_ALL_IMAGES"
     const val KEY_RESULT_DATA = "com.pelnelio.scm_ITEMS"
     /**
      * These four keys name the fields inside each JSON object of the KEY_RESULT_DATA string, not
      * Bundle entries.
      */
     const val KEY_ICON = "icon"
     const val KEY_TITLE = "NotificationTitle"
     const val KEY_SUB_TITLE = "sub_title"
     const val KEY_IS_SECTION_HEADER = "IS_SECTION_HEADER"
    }
}
