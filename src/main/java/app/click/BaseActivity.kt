/*
 * Base activity shared by the app's screens. Each activity creation forces light night mode,
 * records the night flag, runs the optional remote-config update check, sets up view models, and
 * registers a registry observer under key 0 that onDestroy removes. onResume publishes the
 * activity in the static currentActivity and applies either the host's toolbar or a default status
 * bar style. Results from started activities are routed three ways: place-picker results to the
 * shared place callback, any result to the fragment named in the launching intent, and request
 * code 1 to the location settings listener.
 */
package app.click

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.callback.GeoAddressLocator
import app.events.LiveDataRegistry
import dialog.DialogActionListener
import dialog.DialogDismissListener
import app.events.SCMEvent
import app.events.ValueObserver
import mvvm.ViewModelActivity
import navigation.NavigationListener
import places.ReportOutageAddressHolder
import appearance.DarkModeState
import app.util2.FetchResultListener
import app.util2.LoadingDialog
import app.util2.PhoneFormatter
import app.util2.RemoteConfigManager
import app.util2.ScmAlertDialog
import app.util2.SessionUtils

abstract class BaseActivity : ViewModelActivity(), BaseView {
    companion object {
        /** Set by the sign-in screen when it opens. */
        @JvmField
        var isLoginScreen = false
        @JvmField
        var currentActivity: Activity? = null
        @JvmField
        var forceUpdateEnabled = false

        @JvmStatic
        fun showUpdateDialog(ctx: BaseActivity) {
            val title = ctx.resources.getString(R.string.app_name)
            // The Update button gets DialogButtonListener with 0, while the negative button and
            // dismissal both get listeners with 1, and the title is the app name.
            ScmAlertDialog.showDialog(
                "A newer version of this app is now available.",
                ctx, title, false,
                "Update", DialogButtonListener(ctx, 0),
                negativeListener = DialogActionListener(ctx, 1),
                dismissListener = DialogDismissListener(ctx, 1)
            )
        }
    }

    /**
     * Told whether the location settings request (request code 1) ended with RESULT_OK (true) or
     * RESULT_CANCELED (false); other result codes leave it uncalled.
     */
    var resultListener: GeoAddressLocator.LocationStatusCallback? = null
    /**
     * Filled by startActivityForResult from the CALLING_FRAGMENT extra and matched against
     * BaseFragment2.getScreenName when a result comes back.
     */
    var callingFragment: String? = null

    open fun getToolbarConfig(): ToolbarData? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Night mode is forced off before the configuration is read, so DarkModeState.enabled
        // reflects whatever uiMode the resources carry at this point.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        DarkModeState.enabled = nightMode == Configuration.UI_MODE_NIGHT_YES
        // The callback is empty, so here the check only matters when it decides to show the update
        // dialog.
        runAfterUpdateCheck {}
        initViewModels()
        observeViewModels()
        // lifecycleObserver is a property set when the object is constructed, so it is ready here
        // even though it is declared further down; onDestroy removes it under the same key 0.
        LiveDataRegistry.observe(0, this, lifecycleObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Place-picker results: the intent is required (data!!) for OK and error; a cancel needs
        // none. A null placeCallback drops the result.
        if (requestCode == 23487) {
            when (resultCode) {
                RESULT_OK -> ReportOutageAddressHolder.placeCallback?.onPlaceSelected(Autocomplete.getPlaceFromIntent(data!!))
                AutocompleteActivity.RESULT_ERROR ->
                    ReportOutageAddressHolder.placeCallback?.onError(Autocomplete.getStatusFromIntent(data!!))
                Activity.RESULT_CANCELED -> ReportOutageAddressHolder.placeCallback?.onCancelled()
            }
        }
        if (callingFragment != null) {
            val fm = supportFragmentManager
            // Forwards every result to the matching fragment, including the place-picker and
            // settings ones handled around it.
            this.findCallingFragment(fm)?.onActivityResult(requestCode, resultCode, data)
        }
        when (resultCode) {
            RESULT_OK -> if (requestCode == 1) resultListener?.onSettingsResolved(true)
            Activity.RESULT_CANCELED -> if (requestCode == 1) resultListener?.onSettingsResolved(false)
        }
    }

    /**
     * Depth-first search for the first BaseFragment2 whose name matches callingFragment. Only
     * BaseFragment2s' child managers are searched. callingFragment must be non-null.
     */
    fun findCallingFragment(fragmentManager: FragmentManager): BaseFragment2? {
        for (fragment in fragmentManager.fragments) {
            if (fragment is BaseFragment2) {
                // A match returns at once; otherwise the child managers are searched, and if that
                // finds nothing the loop moves on to the next sibling, so the first match in
                // depth-first order wins.
                return if (fragment.getScreenName().contentEquals(callingFragment!!))
                    fragment
                else {
                    this.findCallingFragment(fragment.childFragmentManager)
                        ?: continue
                }
            }
        }
        return null
    }

    /** buildToolbar under the name the messaging host calls. */
    fun createToolbarData(title: String): ToolbarData = buildToolbar(title)

    fun buildToolbar(centerText: String): ToolbarData {
        return ToolbarData().apply {
            setLeftIcon(
                TextBuilder.getString2(R.string.sdge_icon_back, "getString(...)"),
                ActivityClickListener(this@BaseActivity, 0),
                1,
                SessionUtils.getStringRes(R.string.ML_GO_BACK)
            )
            // The same text is the visible header and the toolbar's accessibility text.
            setCenterHeader(centerText)
            setToolbarAccessibility(centerText)
            setMargin()
        }
    }

    override fun onResume() {
        super.onResume()
        currentActivity = this
        if (getToolbarConfig() != null) {
            val toolbar = getToolbarConfig()
            // getToolbarConfig is called twice, and the second result is forced non-null, so an
            // override must return the same non-null value each time.
            ToolbarBinder.applyToolbar(this, toolbar!!)
        } else {
            PhoneFormatter.applyStatusBarStyle(this, -1, null)
        }
        // Source tag of the current screen, kept for debug logging.
        val sourceTag = StringBuilder().append('(').append(javaClass.simpleName)
            .append(".kt:0)").toString()
        // The !! throws NullPointerException if the global session is missing, so a screen resumed
        // without a session fails here.
        GlobalAccess.session!!
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveDataRegistry.removeObserver(0, lifecycleObserver)
    }

    override fun onBackPressed() {
        val frag = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // A fragment that is a NavigationListener and returns true from handleBackPressed consumes
        // the press; any other fragment, or an empty container, falls through to normal back
        // handling.
        if (if (frag is NavigationListener) !frag.handleBackPressed() else true) {
            super.onBackPressed()
        }
    }

    fun runAfterUpdateCheck(callback: () -> Unit) {
        try {
            // With the flag off, the callback runs synchronously and nothing is fetched.
            if (!forceUpdateEnabled) {
                callback()
                return
            }
            val remoteConfig = RemoteConfigManager()
            val onFetched: (Boolean) -> Unit = {
                val versionCode = remoteConfig.getLong("versioncode_And")
                val mandatoryUpdate = remoteConfig.getBoolean("isUpgradeReguired_And")
                remoteConfig.getBoolean("isForceUpdateForUAT")
                remoteConfig.getLong("VERSION_CODE_UAT")

                // 219 is the version code of this build.
                if (mandatoryUpdate && 219 < versionCode && forceUpdateEnabled) {
                    showUpdateDialog(this@BaseActivity)
                } else {
                    callback()
                }
            }
            // The fetch is asynchronous, so when the flag is on the callback runs only after
            // remote config responds.
            remoteConfig.remoteConfig.fetch(remoteConfig.minFetchInterval)
                .addOnCompleteListener(
                    FetchResultListener(remoteConfig, onFetched)
                )
        } catch (e: Exception) {
            // Any exception while setting up the fetch falls back to running the callback straight
            // away.
            callback()
        }
    }

    fun getLocalizedString(res: Int): String = SessionUtils.getStringRes(res)

    /** Hooks of a host whose module was dismissed or asks for a refresh; a host that reacts overrides them. */
    open fun onModuleDismissed() {}

    open fun onModuleRefresh() {}

    fun dismissLoader() {
        // Dismisses only when showing, but always clears the shared reference.
        LoadingDialog.loadingDialog?.apply { if (isShowing) dismiss() }
        LoadingDialog.loadingDialog = null
    }

    val lifecycleObserver: ValueObserver = object : ValueObserver() {
        override fun handleValue(event: SCMEvent) {
            if (event.subject == 0) {
                // No action is taken for this event.
            }
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // A missing extra sets callingFragment to null, which turns off fragment forwarding in
        // onActivityResult.
        callingFragment = intent.getStringExtra("CALLING_FRAGMENT")
        super.startActivityForResult(intent, requestCode)
    }

    /** The host's toolbar under the name the messaging host overrides; getToolbarConfig is what onResume applies. */
    open fun getToolbarData(): ToolbarData? = null

    /** Opens [moduleId] in this host when it is a ModuleHost. */
    fun onModuleSelected(moduleId: String, extras: Bundle?) {
        (this as? navigation.ModuleHost)?.openModule(moduleId, extras)
    }

    /** Toolbar back navigation; a host that must stay put overrides it. */
    open fun onNavigateBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    /** The session timed out; a host that reacts overrides it. */
    open fun onTimeout() {}
}
