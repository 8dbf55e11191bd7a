/*
 * Shows billing screens under a tab bar and places the chosen screen's fragment in
 * fragmentContainer. onCreateView builds the view binding by hand. onViewCreated adds three module
 * tabs without selecting any, registers TabSelectionListener, opens the requested module and shows
 * the header images. openModule is the single entry point: it is reached from onViewCreated, from
 * tab selection and from outside through ModuleHost. It selects the matching tab and adds that
 * module's fragment. If no tab matches, it hands the module to the host or to ModuleRouter.
 */
package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.access.FeatureAccess
import app.click.BaseFragment2
import app.click.PlaceholderFragment
import app.click.ToolbarData
import app.constants.SCMModule
import navigation.ModuleHost
import app.cca.CcaImageUtils
import app.layout.binding.BillingTabsBinding
import app.layout.binding.ImageListBinding
import app.misc.HttpUtils as ActivityPresenter3
import app.util2.ModuleRouter
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.sdgeemr.R

class BillingFragment : BaseFragment2(), ModuleHost {

  /**
   * Assigned only in onCreateView; any read before the view is created throws because the property
   * is lateinit.
   */
  private lateinit var binding: BillingTabsBinding
  /**
   * One listener instance, registered once in onViewCreated.
   */
  private val tabSelectedListener = TabSelectionListener()

  override fun buildHeader(): ToolbarData {
    // Uses the same screen index 1 that onViewCreated passes to imagesForScreen.
    CcaImageUtils.setCurrentScreen(1)
    return defaultToolbarData()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {

    // Not attached to the container; the fragment framework attaches the returned root.
    val rootView = inflater.inflate(R.layout.billing_fragment, container, false)

    // Id reported when a required child view is missing.
    var missingId = R.id.fragmentContainer
    // Lookups run in order: container, then header, then tab layout. missingId is moved on before
    // each lookup, so the exception names the first view that is missing. For example, if the
    // container is found but the header is not, the message names includeCCAHeaderImagesLayout.
    val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fragmentContainer)
    if (fragmentContainer != null) {
      missingId = R.id.includeCCAHeaderImagesLayout
      val headerView = ViewBindings.findChildViewById<View>(rootView, R.id.includeCCAHeaderImagesLayout)
      if (headerView != null) {
        val headerBinding = ImageListBinding.bindImageList(headerView)
        // Assumes billing_fragment's root is a RelativeLayout; any other root type throws
        // ClassCastException here.
        val rootLayout = rootView as RelativeLayout
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(rootView, R.id.tlBilling)
        if (tabLayout != null) {
          // The root layout fills two constructor slots.
          this.binding = BillingTabsBinding(rootLayout, fragmentContainer, headerBinding, rootLayout, tabLayout)
          return rootLayout
        }
        missingId = R.id.tlBilling
      }
    }
    throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // With no arguments or no key, the id is "BILLING". That matches no tab id, so it falls
    // through to the last tab below.
    val initialModuleId = arguments?.getString("com.pelnelio.scm.KEY_MODULE_ID", "BILLING")?: "BILLING"

    // Tab order is utility bill, auto pay, history; these SCMModule ids are the keys openModule
    // matches against tab tags.
    val menuItems = ArrayList<SCMModule>()
    FeatureAccess.check("Billing.UtilityBill")
    menuItems.add(SCMModule("BILLING_UTILITY_BILL"))
    FeatureAccess.check("Billing.RecurringBill")
    menuItems.add(SCMModule("BILLING_AUTO_PAY"))
    FeatureAccess.check("Billing.History")
    menuItems.add(SCMModule("BILLING_HISTORY"))

    for (menuItem in menuItems) {
      binding.tabLayout?.let { tabLayout ->
        tabLayout.newTab().apply {
          text = menuItem.title
          contentDescription = menuItem.title
          // The tag carries the SCMModule so openModule and TabSelectionListener can read the
          // module id back from a tab.
          tag = menuItem
        }.also {
          // No tab is selected on add, so the starting tab's later selection reaches
          // onTabSelected.
          tabLayout.addTab(it, false)
        }
      }
    }

    binding.tabLayout?.let { tabLayout ->
       ViewUtils.styleTabLayout(tabLayout)
    }

    val tabLayout = binding.tabLayout
    // Registered after the tabs are added, and before openModule runs, so the selection below
    // reaches onTabSelected.
    tabLayout?.addOnTabSelectedListener(tabSelectedListener)
    if (menuItems.isNotEmpty()) {
      // Example: initialModuleId "BILLING_AUTO_PAY" gives index 1 and is used as is. The default
      // "BILLING" gives -1, so "BILLING_HISTORY", the last item, is opened.
      val selIndex =
          menuItems.map { it.id }.indexOfFirst { it == initialModuleId }
      val currentModuleId = if (selIndex == -1) menuItems.last().id else initialModuleId
      // No tab is selected yet, so this selection goes to onTabSelected and opens the module.
      openModule(currentModuleId, arguments)
    }

    // Shown without animation, with the header images for screen index 1; the include's root must
    // be a LinearLayout or the cast throws.
    CcaImageUtils.showHeaderImages(
      binding.includeHolder.ccaImagesHeaderLayout as LinearLayout,
      CcaImageUtils.imagesForScreen(1),
      CcaImageUtils.imageOptions(),
      animate = false
    )
  }

  override fun onModuleStarted() {}

  override fun onModuleStopped() {}

  /**
   * tab.select() makes TabLayout call onTabSelected, which calls this method again with null
   * params before this call goes on to build its own fragment with params.
   */
  override fun openModule(moduleId: String, params: Bundle?) {

    // Scans every tab for an SCMModule tag with this id; a null tabLayout gives a count of 0 and
    // so no tab.
    val tab =
        0.until(binding.tabLayout?.tabCount ?: 0)
            .map { binding.tabLayout?.getTabAt(it) }
            .find { (it?.tag as? SCMModule)?.id == moduleId }


    if (tab != null) {
      tab.select()
    } else {
      // With no matching tab, the method returns without adding a fragment. "USAGE" goes to the
      // host callback and its params are dropped; any other id is launched by ModuleRouter with
      // params, if a context is attached.
      if (moduleId == "USAGE") {
        val moduleHost = getCommCallback()
        moduleHost?.openModule(moduleId, null)
      } else {
        context?.let { ModuleRouter.launchModule(it, moduleId, params) }
      }
      return
    }

    // A tab id with no case here returns and adds nothing. For placeholder modules the title key
    // is the module id itself.
    val (templateId, frag, tag) = when (moduleId) {
      "BILLING_QUERIES" ->
          Triple(R.id.fragmentContainer, PlaceholderFragment().also {
              // The title key is written first, so a "com.pelnelio.scm.TITLE" entry in params overrides
              // it.
              it.arguments = ActivityPresenter3.createStringBundle("com.pelnelio.scm.TITLE", moduleId).also { bundle ->
                params?.let { input -> bundle.putAll(input) }
              }
            }, "PlaceholderFragment")

      "BILLING_SET_BILL_ALERTS" ->
          Triple(R.id.fragmentContainer, PlaceholderFragment().also {
                  it.arguments = ActivityPresenter3.createStringBundle("com.pelnelio.scm.TITLE", moduleId).also { bundle ->
                    params?.let { input -> bundle.putAll(input) }
                  }
                }, "PlaceholderFragment")

      "BILLING_PAYMENT_LOCATION" ->
          Triple(R.id.fragmentContainer, PlaceholderFragment().also {
                  it.arguments = ActivityPresenter3.createStringBundle("com.pelnelio.scm.TITLE", moduleId).also { bundle ->
                    params?.let { input -> bundle.putAll(input) }
                  }
                }, "PlaceholderFragment")

      "BILLING_HISTORY" ->
          Triple(R.id.fragmentContainer, BillingHistoryFragment().also { frag -> params?.let { frag.arguments = it }}, "BillingHistoryFragment")

      "BILLING_BUDGET_MY_BILL" ->
          Triple(R.id.fragmentContainer, PlaceholderFragment().also {
                  it.arguments = ActivityPresenter3.createStringBundle("com.pelnelio.scm.TITLE", moduleId).also { bundle ->
                    params?.let { input -> bundle.putAll(input) }
                  }
                }, "PlaceholderFragment")

      "BILLING_RATE_ANALYSIS" ->
          Triple(R.id.fragmentContainer, PlaceholderFragment().also {
                  it.arguments = ActivityPresenter3.createStringBundle("com.pelnelio.scm.TITLE", moduleId).also { bundle ->
                    params?.let { input -> bundle.putAll(input) }
                  }
                }, "PlaceholderFragment")

      "BILLING_UTILITY_BILL" ->
          Triple(R.id.fragmentContainer, CurrentBillFragment().also { frag -> params?.let { frag.arguments = it }}, "CurrentBillFragment")

      "BILLING_TEXT_TO_PAY" ->
          Triple(R.id.fragmentContainer, DorriNexFragment2().also { frag -> val arg = Bundle(); params?.let { arg.putAll(it) }; frag.arguments = arg; }, "DorriNexFragment")

      "BILLING_AUTO_PAY" ->
          Triple(R.id.fragmentContainer, AutoPayFragment().also { frag -> val arg = Bundle(); params?.let { arg.putAll(it) }; frag.arguments = arg; }, "AutoPayFragment")

      else -> return
    }

    // The chosen fragment goes into fragmentContainer under the tag given in the Triple.
    SessionUtils.Helpers.addFragment(childFragmentManager, templateId, frag, tag, false, false)
  }

  /**
   * Inner class, so it can call openModule on the enclosing fragment.
   */
  private inner class TabSelectionListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
      // A tab with no SCMModule tag is ignored.
      val menuItem = tab?.tag as? SCMModule
      "Tab Selected: ${menuItem?.title}"
      // Debug trace; the application instance must already exist.
      GlobalAccess.instance!!
      if (menuItem != null) {
        openModule(menuItem.id, null)
      }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    /**
     * Reselecting a tab does not reopen its module; only the trace runs.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
      val menuItem = tab?.tag as? SCMModule
      "Tab ReSelected: ${menuItem?.title}"
      // Debug trace; the application instance must already exist.
      GlobalAccess.instance!!
    }

  }

    // Both BaseFragment2 and ModuleHost have these hooks; this screen keeps the fragment's.
    override fun onBecomeVisible() = super<BaseFragment2>.onBecomeVisible()

    override fun onBecomeHidden() = super<BaseFragment2>.onBecomeHidden()
}
