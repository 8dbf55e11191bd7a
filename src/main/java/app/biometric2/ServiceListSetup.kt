/*
 * Sizes and fills the bottom service grid on the login screen. It reads the list's width, which is
 * 0 before the view has been laid out, so it has to run after layout.
 */
package app.biometric2

import app.misc.CursorCountMapper
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.login.view.ModuleAdapter
import com.pelnelio.scm.module.login.view.ModuleClickListener
import com.pelnelio.sdgeemr.R
import links.MenuItem
import app.util2.ModuleResources

/**
 * Configures the service list grid and adapter for the LoginActivity.
 */
class ServiceListSetup(private val activity: LoginActivity) : Runnable {

    override fun run() {
        val binding = activity.binding
        val width = binding.loginIncludeLayout.rcvBottomList.width
        val gridPadding = binding.loginIncludeLayout.rcvBottomList.paddingStart + binding.loginIncludeLayout.rcvBottomList.paddingEnd
        val itemSpacing = activity.spanCount * CursorCountMapper.getDimensionValue(R.dimen.margin_10dp).toInt()
        // For example, width 1000, paddings 20 and 20, spanCount 2 and a margin that resolves to
        // 30 give itemSpacing 60 and itemWidth 1000 - (60 + 40) = 900.
        val itemWidth = width - (itemSpacing + gridPadding)

        val moduleResources = ModuleResources

        // These five entries set both the grid's contents and their order.
        val menuItems = arrayListOf(
            MenuItem("START_SERVICE"),
            MenuItem("STOP_SERVICE"),
            MenuItem("REGISTRATION"),
            MenuItem("CHECK_OUTAGE"),
            MenuItem("GUEST_PAY")
        )

        val adapter = ModuleAdapter(activity, menuItems, itemWidth)
        binding.loginIncludeLayout.rcvBottomList.adapter = adapter
        // The click listener is set on the adapter after it is attached, so clicks go through
        // ModuleClickListener to the activity.
        adapter.listener = ModuleClickListener(activity)
    }
}
