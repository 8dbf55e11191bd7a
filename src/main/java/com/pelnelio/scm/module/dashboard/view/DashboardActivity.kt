/*
 * Builds the signed-in host's bottom navigation from NAVIGATION_ITEMS and sends every module
 * request through openModule. HOME, USAGE and MENU replace the fragment in fragmentContainer and
 * mark their tab; every other id goes to ModuleRouter. Tab taps reach openModule through
 * onItemSelected. Navigator builds the intent whose KEY_MODULE_ID extra onCreate reads to open a
 * module over the home page. bottomNavigation must be set before openModule runs, because
 * showFragment marks the tab on it.
 */
package com.pelnelio.scm.module.dashboard.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.callbacks.HomeDashboardFragment
import app.click.BaseActivity
import app.listeners.NavItemData
import app.util2.ModuleResources
import app.util2.ModuleRouter
import com.pelnelio.scm.application.widget.bottomnavigation.SCMBottomNavigationView
import com.pelnelio.scm.module.update.InAppUpdate
import com.pelnelio.sdgeemr.R
import menu.MenuFragment
import navigation.ModuleHost
import usage.chart2.UsageFragment

/**
 * Signed-in host: the home dashboard, usage and the menu are shown in fragmentContainer, picked
 * from the bottom navigation; every other module id is opened through ModuleRouter.
 */
class DashboardActivity : BaseActivity(), ModuleHost, SCMBottomNavigationView.ItemSelectionListener {

    /**
     * Set in onCreate before the first openModule call, since showFragment uses it; reading it
     * earlier throws, as for any lateinit.
     */
    private lateinit var bottomNavigation: SCMBottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        val items = ArrayList<NavItemData>()
        for (id in NAVIGATION_ITEMS) {
            // Each tab's id is also the module id that its tap passes to openModule, so the
            // BILLING and OUTAGE tabs go to ModuleRouter instead of the fragment container.
            items.add(NavItemData(id, ModuleResources.getModuleTitle(id), ModuleResources.getIconDrawable(id), false))
        }
        bottomNavigation.setMenuItems(items)
        bottomNavigation.setItemSelectionListener(this)
        // Play is asked once per start of the signed-in host whether a newer version can be offered.
        InAppUpdate(this).checkForUpdate(this)

        // The home screen is always the first page; a module asked for in the intent (for example
        // BILLING from a message) opens on top of it.
        openModule("HOME", null)
        val moduleId = intent.getStringExtra(KEY_MODULE_ID)
        // HOME is skipped because it was just shown. The whole extras bundle, KEY_MODULE_ID
        // included, becomes the module's arguments.
        if (moduleId != null && moduleId != "HOME") {
            openModule(moduleId, intent.extras)
        }
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "HOME" -> showFragment(HomeDashboardFragment(), moduleId, bundle)
            "USAGE" -> showFragment(UsageFragment(), moduleId, bundle)
            "MENU" -> showFragment(MenuFragment(), moduleId, bundle)
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }

    private fun showFragment(fragment: Fragment, moduleId: String, bundle: Bundle?) {
        fragment.arguments = bundle
        // This replaces rather than adds, so the container holds one tab page at a time. No
        // back-stack entry is added, so back does not return to an earlier tab page.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, moduleId)
            .commit()
        bottomNavigation.setSelected(moduleId)
    }

    /**
     * Every tap opens the tab's module with no arguments, while a reselect returns false and opens
     * nothing.
     */
    override fun onItemSelected(selectedItem: NavItemData): Boolean {
        openModule(selectedItem.id, null)
        return true
    }

    override fun onItemReselected(selectedItem: NavItemData): Boolean {
        return false
    }

    /**
     * Builds intents that open this host on a module id, with optional extras.
     */
    class Navigator {
        /**
         * Extras from bundle are copied after KEY_MODULE_ID, so a bundle key with that same name
         * would replace the module id.
         */
        fun createIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, DashboardActivity::class.java)
            intent.putExtra(KEY_MODULE_ID, moduleId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }

    companion object {
        const val KEY_MODULE_ID = "com.pelnelio.scm.KEY_MODULE_ID"

        /** The bottom navigation tabs, in order; their titles and icons come from ModuleResources. */
        private val NAVIGATION_ITEMS = arrayOf("HOME", "BILLING", "USAGE", "OUTAGE", "MENU")

        @JvmField
        val navigator = Navigator()
    }
}
