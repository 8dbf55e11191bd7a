package app.click

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.callback.ActionHandler
import navigation.ModuleHost as FragmentCommListener
import app.events.LiveDataRegistry
import app.events.SCMEvent
import app.events.ValueObserver
import app.ui.click.DispatchingClickListener
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionHolder
import app.util2.SessionUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import java.util.ArrayList

/**
 * Base for screens hosted in a BaseActivity: registers account-change and back-stack listeners
 * while attached, and refreshes the toolbar on every resume.
 */
abstract class BaseFragment2 : Fragment(), ToolbarBinding {

    @JvmField
    var attachedActivity: Activity? = null
    var accountChangeListener: ValueObserver = object :
        ValueObserver() {
        override fun handleValue(event: SCMEvent) {
            // Only subject 0 is handled; events with any other subject are ignored.
            when (event.subject) {
                // account change event
                0 -> {
                    onAccountChanged()
                }
            }
        }
    }

    /**
     * Listeners registered here are removed in onDetach, so each attach/detach pair leaves no
     * observer behind on the registry or fragment manager.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            attachedActivity = context
        }

        // register account change listener
        LiveDataRegistry.observe(
            0,
            this,
            accountChangeListener
        )

        // register back stack listener
        requireFragmentManager().addOnBackStackChangedListener(backStackListener)
    }

    /**
     * Initialised at construction, so the same instance is added in onAttach and removed in
     * onDetach; replacing it between the two would leave the first one registered.
     */
    var backStackListener: FragmentManager.OnBackStackChangedListener = BackStackResumeListener(this)

    /**
     * Removal uses the same subject 0 and listener instances that onAttach registered.
     */
    override fun onDetach() {
        super.onDetach()

        // Throws if GlobalAccess.instance is null, so detaching fails fast when it is not set.
        GlobalAccess.instance!!

        // remove account change listener
        LiveDataRegistry.removeObserver(
            0,
            accountChangeListener
        )

        // Remove back stack listener
        requireFragmentManager().removeOnBackStackChangedListener(backStackListener)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a pushed fragment or another activity redraws
        // this fragment's toolbar.
        refreshHeader()
        GlobalAccess.instance!!
    }

    abstract fun buildHeader(): ToolbarData?

    /**
     * Build and setup the header/toolbar for this fragment.
     */
    fun refreshHeader() {
        // A null header leaves whatever toolbar is already shown in place. buildHeader is called
        // twice, so implementations should be cheap and return matching results.
        if (buildHeader() != null) {
            activity?.let {
                ToolbarBinder.applyToolbar(it, buildHeader() ?: ToolbarData())
            }
        }
    }

    /**
     * Override this function to implement different account change
     * functionalities per fragment requirements
     */
    /** Called when the screen is hidden; screens that react override it. */
    open fun onHidden() {
    }

    /** The content part of onResume; screens with content to refresh override it. */
    open fun onResumeContent() {
    }

    /** The content part of onPause; screens with content to stop override it. */
    open fun onPauseContent() {
    }

    /** Builds the screen content from its arguments; screens that do so override it. */
    open fun build() {
    }

    /** A screen's step to reload its data; screens that can refresh override it. */
    open fun onDataRefresh() {
    }

    /** A screen's step to repeat its last failed request; screens that can retry override it. */
    open fun onRetry() {
    }

    open fun onAccountChanged() {
        Log.e("TAG", "OnDefault Account Change Super")
    }

    /**
     * Return an instance of the callback from this fragment's hierarchy, if there was one. The
     * ParentFragment is checked first, then the Context.
     */
    fun getCommCallback(): FragmentCommListener? {
        // Parent fragment wins over the hosting context when both implement the listener.
        return if (parentFragment is FragmentCommListener) {
            parentFragment as FragmentCommListener
        } else if (context is FragmentCommListener) {
            context as FragmentCommListener
        } else {
            null
        }
    }

    /**
     * Return an instance of the callback from this fragment's hierarchy, if there was one. The
     * ParentFragment is checked first, then the Context.
     */
    fun getChangePageCallback(): ActionHandler? {
        // Same lookup order as getCommCallback: parent fragment first, then context.
        return if (parentFragment is ActionHandler) {
            parentFragment as ActionHandler
        } else if (context is ActionHandler) {
            context as ActionHandler
        } else {
            null
        }
    }

    /**
     * Does nothing when the host is not a BaseActivity. The pushed fragment goes on the back stack
     * under its class simple name.
     */
    fun pushFragment(requestCode: Int, fragment: BaseFragment2) {
        (activity as? BaseActivity)?.let { activity ->
            fragment.setTargetFragment(this, requestCode) // So the pushed fragment can report its result back here
            SessionUtils.Helpers.addFragment(
                fragmentManager = activity.supportFragmentManager,
                containerViewId = R.id.fragmentContainer,
                fragment = fragment,
                tag = fragment.getScreenName(),
                addToBackStack = true
            )
        }
    }

    /**
     * Delivers a result to the target fragment when there is one; otherwise sets it on the
     * calling activity, if any, and finishes the activity.
     *
     * @param requestCode result code
     * @param data        the data to return
     */
    fun finishWithResult(requestCode: Int, data: Intent?) {
        // With a target fragment the result goes straight to its onActivityResult and the activity
        // stays open; otherwise the activity is finished. The result is set only when the activity
        // was started for a result.
        if (targetFragment != null) {
            targetFragment?.fragmentManager?.popBackStack()
            targetFragment?.onActivityResult(targetRequestCode, requestCode, data)
        } else {

            if (activity?.callingActivity != null) {
                activity?.setResult(requestCode, data)
            }
            activity?.finish()
        }
    }

    open fun showProgress() {
        activity?.let { LoadingDialog.showLoading(it) }
    }

    /**
     * Clears the shared reference even when the dialog was not showing, so the next showProgress
     * starts fresh.
     */
    open fun dismissDialog() {
        LoadingDialog.loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        LoadingDialog.loadingDialog = null
    }

    fun showMessage(message: String) {
        activity?.let {
            ScmAlertDialog.showDialog(message,it)
        }
    }

    /**
     * Simple class name, used as the back-stack entry name and the CALLING_FRAGMENT extra.
     */
    fun getScreenName(): String {
        return javaClass.simpleName;
    }

    /** The page toolbar (back icon and centred title, no right icons) under the name most screens call. */
    fun createToolbarData(title: String): ToolbarData = buildPageToolbar(title, ArrayList())

    /** The page toolbar under the name a few screens call. */
    fun createToolbar(title: String): ToolbarData = buildPageToolbar(title, ArrayList())

    fun buildPageToolbar(title: String, icons: ArrayList<RightIconItem>): ToolbarData {
        return ToolbarData().apply {
            // Include back navigation on the left
            setLeftIcon(
                text = TextBuilder.getString2(R.string.sdge_icon_back, "getString(...)"),
                clickListener = DispatchClickListener(this@BaseFragment2, 0),
                importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                leftIconAccessibilityText = SessionUtils.Helpers.getStringRes(R.string.ML_GO_BACK)
            )

            // Center the page title and make it visible
            centerHeaderVisible = true
            centerHeaderText = title
            centerHeaderImportance = View.IMPORTANT_FOR_ACCESSIBILITY_YES

            // Add any right-side icons
            rightIconsVisible = true
            rightIcons = icons

            setToolbarAccessibility(
                toolBarAccessibilityText = title
            )
        }
    }

    /**
     * Hooks of the outage, electric vehicle and address screens: the loading state, the screen
     * starting or stopping, map clusters changing, and the form's submit and back
     * steps. Nothing calls them by default; a screen that reacts overrides them.
     */
    open fun onLoadingShown() {}

    open fun onLoadingHidden() {}

    open fun onScreenStarted() {}

    open fun onScreenStopped() {}

    open fun onClustersChanged() {}

    open fun onClustersCleared() {}

    open fun onSubmit() {}

    open fun onBackPressed() {}

    /** A page toolbar without right icons. */
    fun buildPageToolbar(title: String): ToolbarData = buildPageToolbar(title, ArrayList())

    protected fun buildCenterToolbar(
        centerText: String,
        leftIconString: String = GlobalAccess.getAppContext().resources.getString(
            R.string.sdge_icon_back
        ),
        iconLabel: String = SessionUtils.Helpers.getStringRes(R.string.ML_GO_BACK)
    ): ToolbarData {
        val toolbarData = ToolbarData()
        val backClickListener = DispatchClickListener(this, 0)
        toolbarData.setLeftIcon(
            text = leftIconString,
            clickListener = backClickListener,
            importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES,
            leftIconAccessibilityText = iconLabel
        )
        toolbarData.setCenterHeader(centerText)
        toolbarData.setToolbarAccessibility(toolBarAccessibilityText = centerText)
        toolbarData.setMargin()
        return toolbarData
    }

    protected fun buildCenterToolbarWith(
        centerText: String,
        leftIconString: String = GlobalAccess.getAppContext().resources.getString(
            R.string.sdge_icon_back
        ),
        iconLabel: String = SessionUtils.Helpers.getStringRes(R.string.ML_GO_BACK),
        toolbar: androidx.appcompat.widget.Toolbar,
        centerTextScale: Float
    ): ToolbarData {
        // Only centerText is passed on; the other parameters here do not affect the result.
        return buildCenterToolbar(centerText)
    }

    fun getLocalizedString(resId: Int): String {
        val string = GlobalAccess.getAppContext().getString(resId)
        logText(string)
        return string
    }

    fun logText(message: String): String {
        return message
    }

    fun buildHomeToolbar(isPreDecember: Boolean = false): ToolbarData {
        val toolbarData = ToolbarData()
        toolbarData.leftIconTintable = isPreDecember
        toolbarData.setLeftIcon(
            text = GlobalAccess.getAppContext()
                .getString(R.string.sdge_home_icon),
            clickListener = ClickDispatcher2(
                this,
                0
            ),
            textSize = SessionUtils.Helpers.getIntegerRes(R.integer.int_20)
        )
        // The header reads "name - #number", e.g. an account "Home" numbered 123 gives "Home -
        // #123".
        val name = SessionUtils.Helpers.getNameOrDefault(
            SessionHolder.activeAccount.nickName, true
        )
        val number: String = SessionHolder.activeAccount.accountNumber
        val header = "$name - #$number"
        toolbarData.leftHeaderVisible = true
        toolbarData.leftHeaderImportance = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        toolbarData.leftHeaderText = header
        toolbarData.addRightIcon(
            rightIconText = TextBuilder.getString2(R.string.sdge_icon_forward, "getString(...)"),
            listener = ClickDispatcher(
                this,
                0
            ),
            importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO,
            rightIconAccessibilityText = "",
            textSize = SessionUtils.Helpers.getIntegerRes(R.integer.int_12)
        )
        toolbarData.setToolbarAccessibility(
            getLocalizedString(R.string.ML_ACCOUNT_INFORMATION)
        )
        // The whole toolbar dispatches op 1, while the left and right icons dispatch op 0.
        toolbarData.toolbarClickListener =
            DispatchingClickListener(
                this,
                1
            )
        // The pre-December style adds a border, a grey background and a bold header font on top of
        // the default layout.
        if (isPreDecember) {
            toolbarData.hasBorder = true
            toolbarData.backgroundRes = R.color.md_grey_300
            toolbarData.headerTypeface =
                ResourcesCompat.getFont(GlobalAccess.getAppContext(), R.font.interstate_bold)
        }
        return toolbarData
    }

    companion object {
        @JvmField
        var _logger_enabled = false

        /** Set when the move-in answer asks the customer to verify their identity (CustVerificationRequired "Y"). */
        @JvmField
        var sEnabled = false

        /** The same customer-verification flag, under the name the start-service review reads. */
        var isAdditionalInfoRequired: Boolean
            get() = sEnabled
            set(value) {
                sEnabled = value
            }
    }

    /**
     * Tags the intent with this screen's name, then starts it from the activity rather than the
     * fragment. The result therefore arrives in the activity's onActivityResult, not this
     * fragment's.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        intent.putExtra("CALLING_FRAGMENT", getScreenName())
        val componentActivity: ComponentActivity? = activity
        componentActivity?.startActivityForResult(intent, requestCode)
    }

    /**
     * initViewModel and observeViewModel run before super.onCreate, so they must not rely on state
     * restored by it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initViewModel()
        observeViewModel()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /** A centred toolbar with the given title and the back icon. */
    protected fun toolbar(title: String): ToolbarData = buildCenterToolbar(title)

    /** Hooks a screen may override for its host's resume and pause; nothing calls them by default. */
    open fun onResume2() {}

    open fun onPause2() {}

    /** Hooks a screen may override for becoming visible or hidden in its host (a tab or pager page). */
    open fun onBecomeVisible() {}

    open fun onBecomeHidden() {}

    /** Hooks a pager page may override for its own resume and pause. */
    open fun onResume3() {}

    open fun onPause3() {}

    /** The screen's toolbar under the name the new-message screen overrides; its buildHeader returns it. */
    open fun toolbarData(): ToolbarData? = null

    /** The view was destroyed; screens that release view state override it. */
    open fun onViewDestroyed() {}

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }
}
