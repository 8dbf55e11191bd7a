/*
 * Builds the account menu screen by inflating its layout, binding the RecyclerView by hand and
 * filling it with a fixed list of menu rows followed by one legal row. Each row's key selects its
 * description text. Row taps go through ActionCallback, and legal or sign-out taps through
 * MenuActionCallbacks; both hold this fragment and reach the host's openModule through
 * getCommCallback. binding is assigned in onCreateView and read in onViewCreated, so that call
 * order must hold.
 */
package menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import databinding.MenuFragmentsBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.click.BaseFragment2
import app.click.ToolbarData
import app.menu.LegalItemAdapterDelegate
import app.menu.MenuListItemAdapterDelegate
import app.payment.item.PaymentItem
import app.util2.ModuleResources
import view.decoration.DividerDecoration
import com.pelnelio.sdgeemr.R
import links.MenuItem
import views.ViewFinder

class MenuFragment : BaseFragment2() {

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MenuFragmentsBinding

    companion object {
        @JvmField
        val requestCode: Int = 0
    }

    fun onRefresh(){

    }
    /**
     * Only BILLING_PROGRAM gets a Bundle carrying the legal flag; any other key, such as
     * PAYMENT_METHODS, opens with a null bundle. If getCommCallback returns null, the call does
     * nothing.
     */
    fun navigateToMenuItem(item: PaymentItem, isForLegal: Boolean) {
        var bundle: Bundle? = null
        val key: String = item.itemId
        if ("BILLING_PROGRAM" == key) {
            bundle = Bundle()
            bundle.putBoolean("IS_FOR_LEGAL_KEY", isForLegal)
        }

        getCommCallback()
            ?.openModule(key, bundle)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.menu_fragments, container, false)
        var missingId: String
        // The list is found by id and handed to the binding constructor; if it is absent,
        // inflation fails at once with the resource name in the message.
        val rcvMenuList: RecyclerView? =
            ViewFinder.findChildViewById(view, R.id.rcvMenuList)
        if (rcvMenuList == null) {
            missingId = view.resources.getResourceName(R.id.rcvMenuList)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // Assumes the layout root is a RelativeLayout; any other root type throws
        // ClassCastException here.
        val root: RelativeLayout = view as RelativeLayout
        binding = MenuFragmentsBinding(root, rcvMenuList)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments: Bundle? = arguments
        var mBundle: String? = null
        if (arguments != null) {
            mBundle = arguments.getString("LINK_TEXT_KEY", "")
        }
        // Tells the list that its own size does not change with the adapter contents, so it can
        // skip a layout pass when the items change.
        binding.rcvMenuList.setHasFixedSize(true)
        binding.rcvMenuList.setLayoutManager(LinearLayoutManager(context))
        binding.rcvMenuList.itemAnimator = DefaultItemAnimator()
        (binding.rcvMenuList as RecyclerView?)?.let { it.addItemDecoration(DividerDecoration(it.context)) }
        val moduleResources: ModuleResources = ModuleResources
        // The order of these adds is the order in which the rows are displayed.
        val menuItem: ArrayList<MenuItem> = ArrayList()

        menuItem.add(
            MenuItem(
                "MY_PROFILE",
            )
        )
        menuItem.add(
            MenuItem(
                "BILLING_PROGRAM",
            )
        )

        menuItem.add(
            MenuItem(
                "PAYMENT_METHODS",
            )
        )

        menuItem.add(
            MenuItem(
                "INBOX",
            )
        )
        menuItem.add(
            MenuItem(
                "NOTIFICATION_PREFF",
            )
        )

        menuItem.add(
            MenuItem(
                "SERVICES",
            )
        )
        menuItem.add(
            MenuItem(
                "CONTACT_SUPPORT",
            )
        )
        menuItem.add(
            MenuItem(
                "WAYS_TO_SAVE_LIST",
            )
        )
        menuItem.add(
            MenuItem(
                "ELECTRIC_VEHICLE",
            )
        )

        menuItem.add(
            MenuItem(
                "APP_SETTING",
            )
        )

        val menuList = ArrayList<PaymentItem>()

        // Keys with no matching branch get an empty description. For INBOX, the "[count]" token is
        // removed from the text, so no number is shown.
        for (mItem in menuItem) {
            menuList.add(
                PaymentItem(
                    mItem.key,
                    mItem.label,
                    when (mItem.key) {
                        "MY_PROFILE" -> getLocalizedString(R.string.ML_PHONE_EMAIL_MORE)
                        "BILLING_PROGRAM" -> getLocalizedString(R.string.ML_BILLING_PROGRAM_DESC)
                        "PAYMENT_METHODS" -> getLocalizedString(R.string.ML_MANAGE_BANK_ACCOUNTS)
                        "APP_SETTING" -> getLocalizedString(R.string.ML_LOCATION_SHARE_TOUCH_ID)
                        "SERVICES" -> getLocalizedString(R.string.ML_START_STOP_TRANSFER_SERVICE)
                        "NOTIFICATION_PREFF" -> getLocalizedString(R.string.ML_ALERTS_DESCRIPTION)
                        "WAYS_TO_SAVE_LIST" -> getLocalizedString(R.string.ML_REBATES_PROGRAMS_TIPS)
                        "CONTACT_SUPPORT" -> getLocalizedString(R.string.ML_CONTACT_OPTIONS)
                        "GUEST_USER" -> "Invite others to oversee property"
                        "SMART_HOME" -> "Control Thermostat"
                        "ELECTRIC_VEHICLE" -> "Manage Electric Vehicles"
                        "EFFICIENCY" -> "Programs, Rebates, Demand Res..."
                        "INBOX" -> getLocalizedString(R.string.ML_NEW_MESSAGES).replace("[count]", "")
                        else -> ""
                    }, mItem.iconResId
                )
            )
        }
        if (menuList.size > 0) {
            val items = ArrayList<DelegateItem>()


            for (menuItem in menuList) {
                items.add(MenuListItemAdapterDelegate.MenuModule.ModuleData(menuItem))
            }
            // The legal row is always appended after every menu row, with an empty string as its
            // data.
            items.add(LegalItemAdapterDelegate.LegalModule.ModuleData(""))


            // View type 1 draws the menu rows through MenuListItemAdapterDelegate, and type 2
            // draws the legal row through LegalItemAdapterDelegate; each delegate gets its own
            // callback that wraps this fragment.
            binding.rcvMenuList.setAdapter(
                DelegateAdapter(
                    items,
                    ViewTypeRegistry<DelegateItem>().apply {
                        register(
                            1,
                            MenuListItemAdapterDelegate(ActionCallback(this@MenuFragment))
                        )

                        register(
                            2,
                            LegalItemAdapterDelegate(MenuActionCallbacks(this@MenuFragment))
                        )

                    }
                )
            )
        }

    }

    /**
     * The menu screen uses the same toolbar as the home screen.
     */
    override fun buildHeader(): ToolbarData {
        return buildHomeToolbar()
    }

    fun onHiddenChanged() {
    }
}
