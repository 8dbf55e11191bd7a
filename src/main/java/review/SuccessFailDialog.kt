/*
 * Shows a configurable success or failure screen as a fragment whose whole content comes from an
 * `Args` object. A caller fills `Args` through its chained setters and calls `Args.show`, which
 * creates the fragment and stores the `Args` in its `args` field. `onCreateView` inflates the
 * layout and gathers its required views into `binding`, failing fast if any is absent.
 * `onViewCreated` then copies texts, colours and visibility flags from `args` into those views. It
 * optionally builds a review list from JSON and an information panel, wires three click listeners,
 * and lays out the header images. `binding` must be assigned by `onCreateView` before
 * `onViewCreated` reads it.
 */
package review

import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.AccountDetailBinding
import app.layout.binding.ImageListBinding
import app.layout.binding.InfoBinding
import app.cca.CcaImageUtils
import app.cca.InfoItem
import app.click.BaseFragment
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import app.observers.ClickHandler2
import org.json.JSONArray
import java.io.Serializable
import review.adapter.ReviewItemAdapterDelegate
import review.adapter.ReviewItemSectionHeaderAdapterDelegate
import app.review.ReviewItem
import app.util2.PhoneFormatter
import app.util2.ThemeColors
import app.util2.SessionUtils
import app.util2.ViewUtils

class SuccessFailDialog : BaseFragment() {

    companion object {
        const val DEFAULT_FLAG = 0

    }

    /**
     * Assigned only in `onCreateView`. Reading it earlier throws
     * `UninitializedPropertyAccessException`, so view setup must stay in `onViewCreated` or later.
     */
    lateinit var binding: AccountDetailBinding

    /**
     * Set directly by `Args.show` rather than through a `Bundle`. When null, every text and
     * visibility step is skipped, and only the icon colour, listeners and default header images
     * are applied.
     */
    var args: Args? = null

    /**
     * Every lookup uses `?:` with `missingView`, so a layout lacking any expected view throws
     * `NullPointerException` at inflation instead of failing later on first use.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.common_success_dialog, container, false)
        val buttonFirst: SCMButton = view.findViewById<SCMButton>(R.id.btnPricingPlan)
            ?: throw missingView(view, R.id.btnPricingPlan)
        val buttonSecond: SCMButton = view.findViewById<SCMButton>(R.id.btnSubmit)
            ?: throw missingView(view, R.id.btnSubmit)
        val infoBinding: InfoBinding = InfoBinding.bindInformation(
            view.findViewById<View>(R.id.clAdditionalInformation)
                ?: throw missingView(view, R.id.clAdditionalInformation)
        )
        val iconCCA: IconTextView = view.findViewById<IconTextView>(R.id.iconCCA)
            ?: throw missingView(view, R.id.iconCCA)
        val iconPricingPlan: IconTextView = view.findViewById<IconTextView>(R.id.iconPricingPlan)
            ?: throw missingView(view, R.id.iconPricingPlan)
        val ccaImagesHeader: ImageListBinding = ImageListBinding.bindImageList(
            view.findViewById<View>(R.id.includeCCAHeaderImagesLayout)
                ?: throw missingView(view, R.id.includeCCAHeaderImagesLayout)
        )
        val successIcon: IconTextView = view.findViewById<IconTextView>(R.id.ivSuccessFailedIcon)
            ?: throw missingView(view, R.id.ivSuccessFailedIcon)
        val ccaMessageLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.llCCAMessage)
            ?: throw missingView(view, R.id.llCCAMessage)
        val pricingPlanLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.llPricingPlan)
            ?: throw missingView(view, R.id.llPricingPlan)
        val reviewItemsView: RecyclerView = view.findViewById<RecyclerView>(R.id.rcvReviewItems)
            ?: throw missingView(view, R.id.rcvReviewItems)
        val highlightLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rlHighLightedView)
            ?: throw missingView(view, R.id.rlHighLightedView)
        val additionalLinkText: SCMTextView = view.findViewById<SCMTextView>(R.id.txtAdditionalLinkText)
            ?: throw missingView(view, R.id.txtAdditionalLinkText)
        val ccaMessageText: SCMTextView = view.findViewById<SCMTextView>(R.id.txtCCAMessage)
            ?: throw missingView(view, R.id.txtCCAMessage)
        val highlightText: SCMTextView = view.findViewById<SCMTextView>(R.id.txtHighLightedText)
            ?: throw missingView(view, R.id.txtHighLightedText)
        val manageRequestText: SCMTextView = view.findViewById<SCMTextView>(R.id.txtManageRequestText)
            ?: throw missingView(view, R.id.txtManageRequestText)
        val messageText: SCMTextView = view.findViewById<SCMTextView>(R.id.txtMessageDescription)
            ?: throw missingView(view, R.id.txtMessageDescription)
        val otherText: SCMTextView = view.findViewById<SCMTextView>(R.id.txtOtherDescription)
            ?: throw missingView(view, R.id.txtOtherDescription)
        val successFailedText: SCMTextView = view.findViewById<SCMTextView>(R.id.txtSuccessFailed)
            ?: throw missingView(view, R.id.txtSuccessFailed)

        // The cast requires the layout root to be a `NestedScrollView`; any other root type throws
        // `ClassCastException` here.
        binding = AccountDetailBinding(
            view as NestedScrollView,
            buttonFirst,
            buttonSecond,
            infoBinding,
            iconCCA,
            iconPricingPlan,
            ccaImagesHeader,
            successIcon,
            ccaMessageLayout,
            pricingPlanLayout,
            reviewItemsView,
            highlightLayout,
            additionalLinkText,
            ccaMessageText,
            highlightText,
            manageRequestText,
            messageText,
            otherText,
            successFailedText
        )

        return view
    }

    /**
     * `getResourceName` yields the full package-qualified resource name, so the exception message
     * identifies exactly which view is missing.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All visibility is driven by explicit boolean flags, not by whether the matching text is
        // empty. A text can therefore be set yet stay hidden, or be shown while still at its
        // default.
        args?.let {
            binding.secondIcon.text = it.title
            binding.secondIcon.setTextColor(it.titleColor)
            binding.seventhText.text = it.successMessage
            binding.fifthText.text = it.messageText
            binding.thirdText.text = it.highlightText
            binding.sixthText.text = it.otherDescription
            // `LinkMovementMethod` makes clickable spans inside a `SpannableString` react to taps;
            // without it, links in these texts render but do nothing.
            binding.sixthText.movementMethod = LinkMovementMethod.getInstance()
            binding.buttonSecond.text = it.buttonText
            binding.secondText.movementMethod = LinkMovementMethod.getInstance()
            binding.secondText.text = it.descriptionText
            binding.fourthText.movementMethod = LinkMovementMethod.getInstance()
            binding.fourthText.text = it.manageRequestText
            binding.firstText.text = it.additionalLinkText
            ViewUtils.setUnderline(binding.firstText)
            // Each flag maps to `VISIBLE` or `GONE`, so hidden sections collapse and take no
            // layout space.
            setViewVisible(binding.seventhText, it.successVisible)
            setViewVisible(binding.fifthText, it.messageVisible)
            setViewVisible(binding.secondRelativeLayout, it.highlightVisible)
            setViewVisible(binding.sixthText, it.otherVisible)
            setViewVisible(binding.recyclerView, it.showReviewItems)
            setViewVisible(binding.linearLayout, it.pricingPlanVisible)
            setViewVisible(binding.firstRelativeLayout, it.ccaMessageVisible)
            setViewVisible(binding.fourthText, it.manageRequestVisible)
            setViewVisible(binding.firstText, it.additionalLinkVisible)
            setViewVisible(binding.infoPanel.root as View, it.showCcaInfo)
            // Fills the information panel only when it is shown. The `?.` calls mean that if the
            // panel lacks either text view, that step is silently skipped.
            if (it.showCcaInfo) {
                val view = (binding.infoPanel.root as LinearLayout)
                ViewUtils.show(view)
                view.findViewById<TextView>(R.id.txtInformationTitle)
                    ?.text = SessionUtils.getStringRes(R.string.ML_ADDITIONAL_INFO_REQUIRED_SUCCESS_TITLE)

                val txtInformationMessage = view.findViewById<TextView>(R.id.txtInformationMessage)
                txtInformationMessage?.movementMethod = LinkMovementMethod.getInstance()
                val htmlText =
                    "Don't forget to visit one of our <u><a href=\"https://www.utility.example/customer-service/verifyiD\">authorized payment locations to provide the required documents</a></u> within 7 business days to avoid service interruption."
                // The HTML markup is converted to styled text. Taps on its anchor are routed
                // through `setUrlClickListener` to `openExternalUrl`, using the text view's own
                // context.
                txtInformationMessage?.text = SessionUtils.fromHtmlText(htmlText)
                txtInformationMessage?.let { textView ->
                    ViewUtils.setUrlClickListener(textView) { url ->
                        SessionUtils.openExternalUrl(
                            textView.context,
                            url
                        )
                    }
                }
            }
            // Applied unconditionally, so this icon always uses the theme's primary colour even
            // when `args` is null.
            binding.firstIcon.setTextColor(Color.parseColor(ThemeColors.primaryColor()))
            // The list is built only when `showReviewItems` is true. In that case `jsonString`
            // must be JSON array text; the default empty string makes the `JSONArray` constructor
            // throw `JSONException`.
            if (it.showReviewItems) {
                // Declares that adapter content changes will not resize the `RecyclerView`,
                // letting it skip re-measuring itself on updates.
                binding.recyclerView.setHasFixedSize(true)
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.itemAnimator = DefaultItemAnimator()
                val listItems: MutableList<DelegateItem> = ArrayList()
                val jsonString = it.jsonString
                val reviewList: MutableList<ReviewItem> = ArrayList()
                val reviewJsonArray = JSONArray(jsonString)
                if (reviewJsonArray.length() > 0) {
                    for (index in 0 until reviewJsonArray.length()) {
                        // `getJSONObject` throws if an element is not an object. Missing keys fall
                        // back to empty strings and `false`. For example,
                        // `{"NotificationTitle":"A"}` becomes `ReviewItem("", "A", "", false)`.
                        val jsonObject = reviewJsonArray.getJSONObject(index)
                        val icon = jsonObject.optString("icon", "")
                        val title = jsonObject.optString("NotificationTitle", "")
                        val subtitle = jsonObject.optString("sub_title", "")
                        val isSectionHeader = jsonObject.optBoolean("IS_SECTION_HEADER", false)
                        reviewList.add(
                            ReviewItem(
                                icon, title,
                                subtitle, isSectionHeader
                            )
                        )
                    }
                }
                // Each parsed item is wrapped in the module data type of the delegate that will
                // draw it, chosen by `isSectionHeader`. An empty array leaves the adapter with no
                // rows.
                for (item in reviewList) {
                    if (item.isSectionHeader) {
                        listItems.add(ReviewItemSectionHeaderAdapterDelegate.MyAdapterDelegateModule.ModuleData(item))
                    } else {
                        listItems.add(
                            ReviewItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                                item
                            )
                        )
                    }
                }
                // View type 1 renders review rows, view type 3 renders section headers
                val sectionHeaderRegistry = ViewTypeRegistry<DelegateItem>()
                sectionHeaderRegistry.register(
                    1,
                    ReviewItemAdapterDelegate()
                )
                sectionHeaderRegistry.register(
                    3,
                    ReviewItemSectionHeaderAdapterDelegate()
                )
                // The adapter receives the flat list plus the registry, so headers and rows keep
                // their JSON order in one list.
                val reviewItemsAdapter = DelegateAdapter(listItems, sectionHeaderRegistry)
                binding.recyclerView.adapter = reviewItemsAdapter
            }
        }
        // Each listener receives this fragment plus its own integer code, which keeps the three
        // controls distinguishable to whatever handles the click.
        binding.buttonSecond.setOnClickListener(ClickHandler2(this, 2))
        binding.buttonFirst.setOnClickListener(DispatchClickListener(this, 8))
        binding.firstText.setOnClickListener(ClickDispatcher2(this, 7))
        // `default` and `imageUtils` below both refer to the same `CcaImageUtils` companion
        // object.
        val default = CcaImageUtils.Companion
        // Caller-supplied items take priority. Otherwise default items are built from the two
        // flags, and both flags count as false when `args` is null.
        val infoItems: ArrayList<InfoItem> =
            args?.items ?: default.getDefaultItems(args?.showSection == true, args?.showDivider == true)
        // Falls back to icon set 1 when the caller passed no pair, including when `args` is null.
        val iconSet: Pair<String, String> = args?.iconSet ?: default.getIconSet(1)
        val imageUtils = CcaImageUtils.Companion
        val llCcaImages = binding.imageList.root
        // The cast both checks the image list root and smart-casts `llCcaImages` to `LinearLayout`
        // for `setupHeaderImages`; a different root type throws `ClassCastException`.
        llCcaImages as LinearLayout
        imageUtils.setupHeaderImages(llCcaImages, iconSet, infoItems, true, args?.isFullWidth == true)
        if (args?.isFullWidth == true) {
            default.getIconSet(1)
            E()
        }
    }

    /**
     * Uses `GONE` rather than `INVISIBLE`, so a hidden view is removed from layout and does not
     * leave a gap.
     */
    fun setViewVisible(view: View, value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * `Serializable` so an instance can be held in `Args.callback` without breaking serialization
     * of `Args`.
     */
    interface ActionListener : Serializable {
        fun onActionSelected(actionType: Int, dialog: SuccessFailDialog)
    }

    /**
     * A mutable builder: every field has a default, so callers set only what they need.
     * `Serializable` requires every non-transient field value, including `items`, `iconSet` and
     * `callback`, to be serializable as well.
     */
    open class Args : Serializable {
        var isFullWidth: Boolean = false
        var showSection: Boolean = false
        var showDivider: Boolean = false
        var items: ArrayList<InfoItem>? = null
        var iconSet: Pair<String, String>? = null
        var successVisible: Boolean = false
        var showCcaInfo: Boolean = false
        var successMessage = ""
        var messageVisible: Boolean = false
        var messageText = ""
        var highlightVisible: Boolean = false
        var highlightText = ""
        var otherVisible: Boolean = false
        /**
         * The `SpannableString` fields can carry clickable spans, which is why their target views
         * get `LinkMovementMethod` in `onViewCreated`.
         */
        var otherDescription: SpannableString? = null
        var buttonText = ""
        var callback: ActionListener? = null
        /**
         * Parsed only when `showReviewItems` is true. Each element may hold "icon",
         * "NotificationTitle", "sub_title" and "IS_SECTION_HEADER".
         */
        var jsonString: String = ""
        var showReviewItems: Boolean = false
        var pricingPlanVisible: Boolean = false
        var ccaMessageVisible: Boolean = false
        var descriptionText: SpannableString? = null
        var manageRequestVisible: Boolean = false
        var manageRequestText: SpannableString? = null
        var additionalLinkVisible: Boolean = false
        var additionalLinkText: String = ""
        /**
         * Both defaults are computed when an `Args` instance is constructed, so they reflect the
         * string resource and theme colour current at that moment.
         */
        var title: String = SessionUtils.getStringResource(R.string.sdge_right_icon_circle)
        var titleColor: Int = Color.parseColor(ThemeColors.primaryColor())
        /**
         * The default `titleColor` is evaluated at each call, so calling `setTitle("x")` resets
         * the colour to the current primary colour even if a colour was set earlier.
         */
        fun setTitle(title: String, titleColor: Int = Color.parseColor(ThemeColors.primaryColor())): Args {
            this.title = title
            this.titleColor = titleColor
            return this
        }

        /**
         * Overwrites all five header-image options together, so omitted parameters reset `items`
         * and `iconSet` to null and the two flags to false.
         */
        fun setOptions(
            isFullWidth: Boolean,
            showSection: Boolean = false,
            showDivider: Boolean = false,
            items: ArrayList<InfoItem>? = null,
            iconSet: Pair<String, String>? = null
        ): Args {
            this.isFullWidth = isFullWidth
            this.showSection = showSection
            this.showDivider = showDivider
            this.items = items
            this.iconSet = iconSet
            return this
        }

        /**
         * Creates a new fragment, attaches this `Args` instance itself by reference, shows it
         * under a fixed tag, and turns off cancelling. A null manager makes the `!!` throw.
         */
        fun show(fragmentManager: FragmentManager?) {
            val dialog = SuccessFailDialog()
            dialog.args = this
            dialog.show(fragmentManager!!, "CommonSuccessFailDialog")
            dialog.isCancelable = false
        }

        /**
         * Also switches `highlightVisible` on; without that flag the highlight text would stay
         * hidden.
         */
        fun setHighlight(text: String): Args {
            highlightVisible = true
            this.highlightText = text
            return this
        }

        /**
         * Sets `messageVisible` as well, because the message view is shown only when its flag is
         * true.
         */
        fun setMessage(text: String): Args {
            messageVisible = true
            this.messageText = text
            return this
        }
    }
}
