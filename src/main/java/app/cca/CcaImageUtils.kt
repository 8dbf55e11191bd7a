/*
 * Finds the sub-header entry whose contract account matches the current account, and turns it into
 * header colours and a list of logo images shown in a two-column grid. getSubHeaderDetail fills
 * the shared subHeaderList from an encrypted preference when the list is empty, loads the account
 * on a background thread if none is cached, and returns the matching entry. The gradient getters
 * split that entry's colour code for a usage type, and getCcaImages builds InfoItems from it.
 * setupHeader then shows the list, sorts it and binds it through CcaImageAdapter. Many one-line
 * methods forward to these under other names, so a change to the core methods reaches all of them.
 */
package app.cca

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import kotlin.Pair
import app.util2.SharedAccountHolder
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountInfo
import app.cache.PreferenceStore
import app.cache.tasks.LoadLoginUsersTask
import app.resources.ResourceUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import imageloader.ImageLoader
import logging.ErrorLogger
import org.json.JSONArray
import view.decoration.GridSpacingDecoration
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class CcaImageUtils {

    companion object {

        /**
         * Stays empty until the setter or getSubHeaderDetail fills it. Once it holds entries, the
         * preference is not read again.
         */
        private var subHeaderList: ArrayList<SubHeaderParser> = ArrayList()

        /** The shared sub-header list, as the dashboard parser replaces it. */
        var subHeaders: ArrayList<SubHeaderParser>
            get() = subHeaderList
            set(value) {
                subHeaderList = value
            }


        /**
         * Fallback colour strings, used when the chosen colour code gives no usable first entry.
         */
        var defaultPrimaryColor: String = "#007A53"


        var defaultSecondaryColor: String = "#007A53"

        /**
         * Returns null when the list stays empty, when no account can be loaded, or when no
         * entry's contractAccount equals the account's utility account number (ignoring case).
         */
        fun getSubHeaderDetail(): SubHeaderParser? {

            if (subHeaderList.isEmpty() && (PreferenceStore.getEncryptedPreference("SUB_HEADER_DETAIL_KEY", "") as String).length > 0) {
                try {
                    // parseList also writes the same JSON string back to the preference before it
                    // parses.
                    subHeaderList = SubHeaderParser.parseList(JSONArray(PreferenceStore.getEncryptedPreference("SUB_HEADER_DETAIL_KEY", "") as String))
                } catch (e: Exception) {
                    // Malformed JSON leaves the list empty, so the loop is skipped and the method
                    // returns null.
                    e.printStackTrace()
                }
            }
            // The account is looked up only inside the loop, so an empty list never triggers the
            // account load.
            for (entry in subHeaderList) {
                val contractAccount = entry.contractAccount
                // Loads the logged-in users once and keeps the default one (or the first) as the current account
                if (SharedAccountHolder.cachedAccount == null) {
                    // Starts as an empty list so that, if future.get throws, the cast below still
                    // works, cachedAccount becomes null and the method returns null.
                    var result: Any? = ArrayList<AccountInfo>()
                    val service = Executors.newSingleThreadExecutor()
                    // future.get below blocks the calling thread until the task finishes. shutdown
                    // lets the task that is already submitted run to its end.
                    val future = service.submit(LoadLoginUsersTask)
                    service.shutdown()
                    try {
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val accounts = result as ArrayList<AccountInfo>
                    // Example: accounts [A, B(default)] gives B, [A, C] with no default gives A,
                    // and an empty list gives null.
                    SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0] else null
                }
                val account = SharedAccountHolder.cachedAccount ?: return null
                if (contractAccount.equals(account.getUtilityAccountNumber(), ignoreCase = true)) {
                    return entry
                }
            }

            return null
        }

        /**
         * The usage type picks the code: 2 uses orange, 3 uses blue, and any other value uses
         * green. Only the first comma-separated entry is used, and it fills both halves of the
         * pair. Example: green "a,b" with type 1 gives ("a", "a").
         */
        fun getGradientData(usageType: Int, green: String, blue: String, orange: String): Pair<String, String> {
            val defaultValue = defaultPrimaryColor
            val defaultBlueValue = defaultSecondaryColor
            var colors: List<String>

            when (usageType) {
                2 -> colors = orange.split(",")
                3 -> colors = blue.split(",")
                else -> colors = green.split(",")

            }

            // split always returns at least one element, so a blank code reaches the hasText check
            // as an empty string.
            val primary = if (colors.isNotEmpty()) colors.get(0) else defaultValue
            val effectivePrimary: String = if (ViewUtils.hasText(primary)) primary else defaultValue
            // The secondary takes the first entry as well. defaultSecondaryColor applies only when
            // that entry fails hasText.
            val effectiveSecondary: String = if (ViewUtils.hasText(primary)) primary else defaultBlueValue
            return Pair(effectivePrimary, effectiveSecondary)
        }

        /**
         * Uses the same rule as getGradientData, applied to the matched sub-header. A null detail
         * makes colors null, so both halves fall back to the defaults.
         */
        fun getDetailGradient(usageType: Int): Pair<String, String> {
            val detail: SubHeaderParser? = getSubHeaderDetail()
            val defaultValue = defaultPrimaryColor
            val defaultBlueValue = defaultSecondaryColor
            var colors: List<String>?

            when (usageType) {
                2 -> colors = detail?.orangeColorCode?.split(",")
                3 -> colors = detail?.blueColorCode?.split(",")
                else -> colors = detail?.greenColorCode?.split(",")

            }

            val primary = if (!colors.isNullOrEmpty()) colors.get(0) else defaultValue
            val effectivePrimary: String = if (ViewUtils.hasText(primary)) primary else defaultValue
            val effectiveSecondary:String = if (ViewUtils.hasText(primary)) primary else defaultBlueValue
            return Pair(effectivePrimary, effectiveSecondary)

        }

        // The header helpers under the names the Level Pay screen calls: the gradient for a usage
        // type, the CCA images, and the header set up with both.
        fun getImageResources(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun getImageOptions(): ArrayList<InfoItem> = getCcaImages()

        fun showHeaderImages(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

        // The header helpers under the names the billing, Auto Pay, Text to Pay and payment
        // screens call: the gradient for a usage type (getDetailGradient), the CCA images
        // (getCcaImages), and the header set up with both (setupHeader).
        fun getImageResource(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun imageResource(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun getHeaderType(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun getHeaderImages(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun imagesForScreen(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun getImageIds(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun defaultImageOptions(): ArrayList<InfoItem> = getCcaImages()

        fun createOptions(): ArrayList<InfoItem> = getCcaImages()

        fun buildParams(): ArrayList<InfoItem> = getCcaImages()

        fun getHeaderOptions(): ArrayList<InfoItem> = getCcaImages()

        fun imageOptions(): ArrayList<InfoItem> = getCcaImages()

        /**
         * Returns the image list from getCcaImages with default flags, the same as the forwarders
         * above it.
         */
        fun createImageClickListener(): ArrayList<InfoItem> = getCcaImages()

        /**
         * visible is passed on as showDivider and linearLayoutBg as showEntries.
         */
        fun applyHeaderImage(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            visible: Boolean = false,
            linearLayoutBg: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, visible, linearLayoutBg)

        fun applyHeader(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

        fun loadImages(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

        fun showImages(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

        fun bindHeaderImages(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

        fun loadImagePath(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

        /** showHeaderImages with the divider flag under the name the billing tabs pass (animate). */
        fun showHeaderImages(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            animate: Boolean
        ) = setupHeader(parentLayout, gradientData, ccaImageList, animate)

        /** The screen whose header is shown (1 billing), as the billing tabs set it. */
        var shownScreen: Int = 0

        /**
         * Only stores the value in the shared shownScreen field.
         */
        fun setCurrentScreen(screen: Int) {
            shownScreen = screen
        }

        // The header helpers under the names the pricing-plan screens call: the header hidden or
        // shown (setViewVisible), the gradient for a usage type (getDetailGradient), the CCA images
        // (getCcaImages with its two flags) and the header set up with both (setupHeader).
        fun setupHeaderImages(view: View, visible: Boolean) = setViewVisible(view, visible)

        fun getHeaderLogo(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        /** The header colours for a usage type, as the pricing-plan toolbars take them. */
        fun getHeaderIcon(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun getIcon(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        fun getHeaderImage(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

        /**
         * Passes both flags through to getCcaImages unchanged.
         */
        fun getMeterTypeImages(skipNewImage: Boolean, isFromClickListener: Boolean): ArrayList<InfoItem> =
            getCcaImages(skipNewImage, isFromClickListener)

        fun getHeaderImageRes(skipNewImage: Boolean, isFromClickListener: Boolean): ArrayList<InfoItem> =
            getCcaImages(skipNewImage, isFromClickListener)

        fun setupHeaderImages(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

        /**
         * Works the same way as getDetailGradient: type 2 is orange, 3 is blue, anything else is
         * green, and the first entry is used or the defaults apply.
         */
        fun getFallbackGradient(usageType: Int): Pair<String, String> {
            val parser = getSubHeaderDetail()
            val defaultPrimary = defaultPrimaryColor
            val defaultSecondary = defaultSecondaryColor
            var colors: List<String>?

            when (usageType) {
                2 -> colors = parser?.orangeColorCode?.split(",")
                3 -> colors = parser?.blueColorCode?.split(",")
                else -> colors = parser?.greenColorCode?.split(",")

            }

            val primary = if (!colors.isNullOrEmpty()) colors.get(0) else defaultPrimary
            val effectivePrimary = if (ViewUtils.hasText(primary)) primary else defaultPrimary
            val effectiveSecondary = if (ViewUtils.hasText(primary)) primary else defaultSecondary
            return Pair(effectivePrimary, effectiveSecondary)
        }

        /**
         * Returns an empty list when the matched customer type is blank. Otherwise it may add the
         * entry's logo, then a fallback image. Example: order 3, CCA order 5, logo set and both
         * flags false gives [(3,5,logo),(4,6,fallback)]. With skipNewImage it gives [(3,5,logo)],
         * and with isFromClickListener it gives only [(4,6,fallback)].
         */
        fun getCcaImages(
            skipNewImage: Boolean = false,
            isFromClickListener: Boolean = false
        ): ArrayList<InfoItem> {

            val list = ArrayList<InfoItem>()
            val detail = getSubHeaderDetail()
            val customerType = detail?.customerType

            if (ViewUtils.isBlankText(customerType)) {
                return list
            }

            if (!isFromClickListener && detail != null) {
                val hasValidCustomerType =
                    ViewUtils.hasText(customerType) &&
                            !customerType.equals("BPS", ignoreCase = true)

                val logoUrl = detail.logoUrl
                // Customer type "BPS" (in any case) or an empty logo adds no logo item.
                if (hasValidCustomerType && ViewUtils.hasText(logoUrl)) {
                    list.add(
                        InfoItem(
                            detail.orderNumber,
                            detail.ccaOrderNumber,
                            logoUrl
                        )
                    )
                }
            }

            // The fallback is still added with skipNewImage when no logo item was added, so the
            // list is never empty past this point.
            if (!skipNewImage || list.size <= 0) {
                // One above the entry's numbers, so after sorting the fallback comes after the
                // logo.
                val defaultOrder = (detail?.orderNumber ?: 0) + 1
                val defaultCcaOrder = (detail?.ccaOrderNumber ?: 0) + 1

                val fallbackUrl =
                    "https://portal.example/portal/images/CCA_Images/SubHeader/logo.png"

                val fallbackItem =
                    InfoItem(
                        defaultOrder,
                        defaultCcaOrder,
                        fallbackUrl
                    )
                list.add(fallbackItem)
            }

            return list
        }


        class OrderComparator : Comparator<InfoItem> {
            override fun compare(item1: InfoItem, item2: InfoItem): Int {
                // Ascending by orderNumber.
                return compareValues(item1.orderNumber, item2.orderNumber)
            }
        }

        class CcaOrderComparator : Comparator<InfoItem> {
            override fun compare(item1: InfoItem, item2: InfoItem): Int {
                // Ascending by ccaOrderNumber.
                return compareValues(item1.ccaOrderNumber, item2.ccaOrderNumber)
            }
        }

        fun setViewVisible(view: View, visible: Boolean) {
            if (visible) {
                view.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so a hidden header takes up no layout space.
                view.visibility = View.GONE
            }
        }

        /**
         * Requires lineView and rcvImageList inside parentLayout; the !! calls throw if either is
         * missing. A hidden header still gets its gradient and grid set up.
         */
        fun setupHeader(
            parentLayout: View,
            gradientData: Pair<String, String>,
            ccaImageList: ArrayList<InfoItem>,
            showDivider: Boolean = false,
            showEntries: Boolean = true
        ) {

            val shouldShow = showEntries && ccaImageList.size > 0
            setViewVisible(parentLayout, shouldShow)

            // The two sorts run in order on the caller's list, in place. sortWith is stable, so
            // the result is ordered by ccaOrderNumber with ties kept in orderNumber order.
            // Example: (1,2),(2,1),(3,1) becomes (2,1),(3,1),(1,2).
            if (ccaImageList.size > 1) {
                ccaImageList.sortWith(OrderComparator())
            }
            if (ccaImageList.size > 1) {
                ccaImageList.sortWith(CcaOrderComparator())
            }

            ViewUtils.setGradientBackground(parentLayout, gradientData)

            val divider = parentLayout.findViewById<View>(R.id.lineView)

            val recycler = parentLayout.findViewById<RecyclerView?>(R.id.rcvImageList)!!

            recycler.setHasFixedSize(true)

            // Two columns, vertical. Each call replaces the layout manager.
            val gridLayoutManager = GridLayoutManager(recycler.context, 2, RecyclerView.VERTICAL, false)
            recycler.setLayoutManager(gridLayoutManager)

            recycler.setItemAnimator(DefaultItemAnimator())

            // Adds the spacing only on the first setup, so repeated calls don't stack extra gaps.
            if (recycler.itemDecorationCount == 0) {
                val spacingItemDecoration = GridSpacingDecoration(2, ResourceUtils.getDimension(R.dimen.margin_10dp).toInt(), false)
                recycler.addItemDecoration(spacingItemDecoration)
            }

            // A new adapter on each call, holding the same list object the caller passed.
            recycler.setAdapter(CcaImageAdapter(ccaImageList))

            if (showDivider) {
                ViewUtils.show(divider!!)
            } else {
                ViewUtils.hide(divider!!)
            }


        }

        /**
         * Three cases: useCustom false gives [default]; useCustom true with a blank URL gives an
         * empty list; useCustom true with a URL gives [custom(1,1), default(2,2)].
         */
        fun buildImageList(customUrl: String?, useCustom: Boolean): ArrayList<InfoItem> {

            val result = ArrayList<InfoItem>()

            val defaultImage = InfoItem(2, 2, "https://portal.example/portal/images/CCA_Images/SubHeader/logo.png")

            if (!useCustom || !ViewUtils.hasText(customUrl)) {

                if (useCustom) {
                    return result
                }

                result.add(defaultImage)
            } else {
                val customImage = InfoItem(1, 1, customUrl!!)
                result.add(customImage)
                result.add(defaultImage)
            }
            return result
        }
    }

    /**
     * Shows one grid cell per InfoItem, in list order, each loaded from its imageUrl.
     */
    class CcaImageAdapter(images: ArrayList<InfoItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val images: ArrayList<InfoItem>


        init {
            this.images = images
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cca_header_image, parent, false)
            return CcaImageViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageItem: InfoItem = images.get(position)
            val viewHolder = holder as CcaImageViewHolder

            // The holder's image view must be present before loading
            viewHolder.imageView?.context!!
            ImageLoader.loadImage(Uri.parse(imageItem.imageUrl), viewHolder.imageView!!, scaleType = 3)

        }

        override fun getItemCount(): Int {
            return images.size
        }

        class CcaImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Nullable because the layout may lack ccaImageView. onBindViewHolder then throws.
             */
            val imageView: AppCompatImageView?

            init {
                imageView = itemView.findViewById<AppCompatImageView>(R.id.ccaImageView)
            }
        }
    }
}
