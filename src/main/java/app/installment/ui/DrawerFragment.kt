package app.installment.ui

import app.account.AccountInfo
import app.ui.actions.ClickDispatcher
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import adapterdelegate.InstallmentReviewItemAdapterDelegate
import adapterdelegate.InstallmentReviewItemAdapterDelegate.MyAdapterDelegateModule.ModuleData
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ActionClickListener
import app.click.BaseFragment
import app.layout.binding.CardBinding
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject
import app.review.ReviewItem
import java.io.Serializable
import app.util2.SessionUtils
import app.observers.getDefaultAccount
import resources.ThemeUtil
import resources.gone
import resources.visible

/**
 * A dialog fragment that displays success or information card with dynamic content.
 *
 * @property binding ViewBinding for accessing views in the layout
 * @property builder Holds the configuration and state data for the dialog
 *
 * @see BaseFragment
 */
class DrawerFragment : BaseFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    private lateinit var binding: CardBinding
    private var builder: DrawerState? = null
    /** builder under the name the dispatcher's drawer button branch reads. */
    val callbackHolder: DrawerState? get() = builder

    /**
     * The listener is Serializable because it travels inside DrawerState, which is stored in the
     * argument bundle.
     */
    interface DrawerListener : Serializable {
        fun onResult(buttonPressed: Int, cardFragment: DrawerFragment)

        /** onResult under the name the drawer button branch calls. */
        fun onItemClicked(buttonPressed: Int, cardFragment: DrawerFragment) = onResult(buttonPressed, cardFragment)
    }



    /**
     * Configuration state for the dialog
     *
     * @property listener Callback for button clicks
     * @property title Dialog title text
     * @property subtitle Additional information text
     * @property textColor Color for the main icon
     * @property jsonString JSON data for review items
     * @property showRightTrail Whether to show the right trail section
     * @property showReviewItems Whether to show the review items section
     */
    class DrawerState : Serializable {
        var listener: DrawerListener? = null
        var title: String = ""
        var subtitle: String = ""
        /**
         * This is evaluated each time a DrawerState is constructed. Color.parseColor throws
         * IllegalArgumentException if the theme string is not a recognised colour.
         */
        var textColor: Int = Color.parseColor(ThemeUtil.getButtonColor())
        var jsonString: String = ""
        var showRightTrail: Boolean = false
        var showReviewItems: Boolean = false
    }

    /**
     * Fills the review list with the items described by the builder's JSON data.
     */
    private fun populateReviewItems() {
        val rvReviewItems = binding.thirdHolder as RecyclerView
        with(rvReviewItems) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
        }

        val delegateItems: MutableList<DelegateItem> = ArrayList()
        val configArray: List<ReviewItem> = createListFromJson(
            builder!!.jsonString
        )
        configArray.forEach { item ->
            delegateItems.add(ModuleData(item))
        }

        // Create delegates
        val adapterDelegate = InstallmentReviewItemAdapterDelegate()

        // Create registry and register delegates
        val registry = ViewTypeRegistry<DelegateItem>()
        // Only one delegate is registered, under view type 1, and every row added above is a
        // ModuleData.
        registry.register(
            1,
            adapterDelegate
        )

        // Create adapter
        val deliveryTrackerAdapter = DelegateAdapter(delegateItems, registry)
        (binding.thirdHolder as RecyclerView?)?.adapter = deliveryTrackerAdapter
    }

    fun createListFromJson(jsonString: String): List<ReviewItem> {
        val list = mutableListOf<ReviewItem>()

        // Text that is not a JSON array makes the JSONArray constructor throw JSONException. An
        // array with no elements returns the empty list.
        val jsonArray = JSONArray(jsonString)
        val size = jsonArray.length()

        if (size <= 0) return list

        for (i in 0 until size) {
            // getJSONObject throws if an element is not an object. Missing keys fall back to "" or
            // false through the opt calls.
            val jsonObject: JSONObject = jsonArray.getJSONObject(i)
            val item = ReviewItem(
                icon = jsonObject.optString("icon", ""),
                title = jsonObject.optString("NotificationTitle", ""),
                subTitle = jsonObject.optString("sub_title", ""),
                isSectionHeader = jsonObject.optBoolean("IS_SECTION_HEADER", false)
            )
            list.add(item)
        }
        return list
    }

    /**
     * Creates the view hierarchy for the fragment using ViewBinding.
     *
     * @param inflater The LayoutInflater object
     * @param container The parent view that will contain the fragment's UI
     * @param savedInstanceState Previous state of the fragment, if any
     * @return The root view of the fragment's layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.installment_success_dialog, container, false)
        // Initialize binding
        binding = CardBinding.bind(contentView)
        return binding.root
    }

    /**
     * Called immediately after [onCreateView] has returned.
     * Sets up the dialog with the provided configuration and initializes UI components.
     *
     * @param view The View returned by [onCreateView]
     * @param savedInstanceState Previous state of the fragment, if any
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Retrieve builder from arguments
        builder = if (arguments?.getSerializable("BUNDLE_DATA_KEY") != null) {
            requireArguments().getSerializable("BUNDLE_DATA_KEY") as DrawerState
        } else {
            null
        }

        builder?.let {

            binding.icon.setTextColor(it.textColor)

            if (it.showReviewItems) {
                populateReviewItems()
            }

            binding.titleText.text = it.title
            binding.subtitleText.text = it.subtitle
        }



        (binding.firstHolder as SCMButton).setOnClickListener(
            ActionClickListener(
                this,
                13
            )
        )
        binding.actionButton.setOnClickListener(
            ClickDispatcher(
                this,
                16
            )
        )
        // Update right trail visibility
        binding.secondHolder.let { second ->
            when {
                // The trail is hidden unless a builder exists and showRightTrail is true.
                builder?.showRightTrail == true -> second.visible()
                else -> second.gone()
            }
        }

        // This branch runs only while SharedAccountHolder.cachedAccount is null. The stored accounts
        // are read on a background thread, and the one flagged as default, or else the first, is
        // cached and shown; if the load is interrupted or fails, the error is logged and none is.
        if ((SharedAccountHolder.cachedAccount == null)) {
            Thread {
                SharedAccountHolder.cachedAccount = SessionUtils.getDefaultAccount()
                view.post { showAccount() }
            }.start()
        }

        showAccount()
    }

    private fun showAccount() {
        val currentAccount: AccountInfo = SharedAccountHolder.cachedAccount ?: return

        binding.firstText.text = SessionUtils.getNameOrDefault(currentAccount.nickName, false)

        val nickName =
            SessionUtils.getStringRes(R.string.ML_ACCOUNT) + ": "
        binding.secondText.text = nickName + currentAccount.utilityAccountNumber
    }
}
