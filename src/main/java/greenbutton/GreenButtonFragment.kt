/*
 * Shows a two-tab list of third-party data-sharing tools: tools available to enroll and tools the
 * user already has. loadTools resolves a utility account, loading stored login users once if none
 * is cached, and asks the activity-scoped GreenButtonViewModel for tools. When dataLiveData
 * reports a matching tag, the latest BillData is stored in toolsData and the current tab is
 * rebound. selectTab swaps AvailableToolsAdapter or YourToolsAdapter into the same RecyclerView,
 * and those adapters call the listener objects here to start enrollment, confirm unenrollment or
 * show terms. binding is set in onCreateView and must exist before onViewCreated or selectTab run.
 */
package greenbutton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.TabBinding
import app.misc.CursorCountMapper
import app.thirdparty.BillData
import app.thirdparty.ThirdPartyAuthorization
import app.thirdparty.ThirdPartyAuthorizationDetail
import app.util2.ModuleResources
import app.util2.ScmAlertDialog
import app.util2.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import text.StringUtils
import view.decoration.SpacingDecoration
import viewmodel.GreenButtonViewModel

class GreenButtonFragment : BaseFragment2(){

    /**
     * Last tool data read from the view model; null means nothing has loaded yet, which makes
     * loadTools fetch instead of just rebinding.
     */
    var toolsData: BillData? = null


    /**
     * Decides which tab starts selected in onViewCreated and is reapplied whenever data arrives,
     * so a tab chosen before loading finishes still gets its list.
     */
    var selectedTab: GreenButtonTab = GreenButtonTab.AVAILABLE_TOOLS

    private lateinit var binding: TabBinding


    /**
     * Starts enrollment for a new tool: the step-one arguments carry the tool and no existing
     * detail; nothing happens while commCallback is null.
     */
    private val availableToolsListener = object : AvailableToolsAdapter.AvailableToolListener {
        override fun onToolSelected(tool: ThirdPartyAuthorization) {
            commCallback?.send(
                "ENROLL_GREEN_BUTTON_STEP1",
                EnrollGreenButtonStep1Fragment.createArguments(tool, null)
            )
        }
    }

    private val yourToolsListener = object : YourToolsAdapter.YourToolListener {
        // Confirms with the tool's name and description separated by a blank line; Remove shows
        // progress and calls unenrollTool, and observeData clears that progress when
        // UNENROLL_TOOL_TAG or a message arrives. Nothing is shown without an activity.
        override fun onUnenrollRequested(detail: ThirdPartyAuthorizationDetail) {
            activity?.let {
                val msg = detail.thirdPartyName + "\n\n" + detail.description

                val yesButtonText = getLocalizedString(R.string.ML_REMOVE)
                val noButtonText = getLocalizedString(R.string.ML_CANCEL)
                ScmAlertDialog.showDialog(
                    msg, it, getLocalizedString(R.string.ML_GREEN_BUTTON_UNENROLL_CONFIRMATION_TITLE),
                    positiveText = yesButtonText, positiveListener = { _ -> showProgress(); greenButtonViewModel.unenrollTool(detail.thirdPartyId, detail.customerAuthorizationId) },
                    negativeText = noButtonText
                )
            }
        }

        override fun onTermsRequested(detail: ThirdPartyAuthorizationDetail) {
            activity?.let {
                // Fills the literal [company name] placeholder in the localized terms text with
                // the tool's company.
                val msg = StringUtils.replace(
                    getLocalizedString(R.string.ML_GREEN_BUTTON_TC),
                    "[company name]",
                    detail.company
                )

                ScmAlertDialog.showDialog(
                    msg, it, getLocalizedString(R.string.ML_ACCEPTENCE_OF_TC)
                )
            }
        }

        // Opens the same step-one screen for an existing authorization: the tool argument is null
        // and the detail is passed instead.
        override fun onEnrollRequested(detail: ThirdPartyAuthorizationDetail) {
            commCallback?.send(
                "ENROLL_GREEN_BUTTON_STEP1",
                EnrollGreenButtonStep1Fragment.createArguments(null, detail)
            )
        }
    }


    private lateinit var greenButtonViewModel: GreenButtonViewModel

    override fun initViewModel() {
        // Scoped to the activity, so other fragments in that activity requesting this class get
        // the same instance.
        greenButtonViewModel = ViewModelProvider(requireActivity()).get(GreenButtonViewModel::class.java)

    }

    override fun observeData() {
        // Tools lists (loaded, enrolled, unenrolled) are handled: store the data, then rebind whichever tab
        // is current.
        greenButtonViewModel.dataLiveData.observe(this, Observer {
            when (it) {
                "ENROLL_TOOL_TAG", "UNENROLL_TOOL_TAG",
                TAG_GET_TOOLS_DATA -> {
                    dismissDialog()
                    toolsData = greenButtonViewModel.getLatestData()
                    selectTab(selectedTab)
                }
            }
        }
        )


        // A message only clears the progress dialog; it leaves toolsData and the list unchanged.
        greenButtonViewModel.messages.observe(this, Observer {
            dismissDialog()
        })
    }

    override fun buildHeader(): ToolbarData {
        val title = ModuleResources.getModuleTitle("GREEN_BUTTON")
        return createToolbar(title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.green_button_list_fragment, container, false)

        // The binding is built only when both the list and the tab bar are found; the root is cast
        // to CoordinatorLayout, so another root type fails here.
        val view = rootView.findViewById<RecyclerView?>(R.id.rcvToolsList)?.let { listView ->
            rootView.findViewById<TabLayout?>(R.id.tlGreenButtonList)?.let { tabBar ->
                TabBinding(rootView as CoordinatorLayout, listView, tabBar, 0)
            }
        } ?: run {
            // The list is checked first; if it was found, the tab bar must be the missing view.
            val missingId = when {
                rootView.findViewById<RecyclerView?>(R.id.rcvToolsList) == null -> R.id.rcvToolsList
                else -> R.id.tlGreenButtonList
            }
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId)))
        }

        binding = view

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.tabLayout as TabLayout).newTab().apply {
            setText(getLocalizedString(R.string.ML_AVAILABLE_TOOLS))
            contentDescription = getLocalizedString(R.string.ML_AVAILABLE_TOOLS)
            // The tag carries the enum that GreenButtonTabListener casts back when this tab is
            // selected.
            tag = GreenButtonTab.AVAILABLE_TOOLS
        }.let {
            (binding.tabLayout as TabLayout).addTab(it, selectedTab == GreenButtonTab.AVAILABLE_TOOLS)
        }

        (binding.tabLayout as TabLayout).newTab().apply {
            setText(getLocalizedString(R.string.ML_YOUR_TOOLS))
            contentDescription = getLocalizedString(R.string.ML_YOUR_TOOLS)
            tag = GreenButtonTab.YOUR_TOOLS
        }.let {
            (binding.tabLayout as TabLayout).addTab(it, selectedTab == GreenButtonTab.YOUR_TOOLS)
        }

        ViewUtils.styleTabLayout((binding.tabLayout as TabLayout))
        (binding.listView as RecyclerView).setHasFixedSize(true)
        (binding.listView as RecyclerView).layoutManager = LinearLayoutManager(context)
        (binding.listView as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER

        (binding.listView as RecyclerView).addItemDecoration(
            SpacingDecoration(
                CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()
            )
        )

        (binding.tabLayout as TabLayout).addOnTabSelectedListener(GreenButtonTabListener(this))

        // The tab listener is registered after both tabs are added, so their initial selection
        // does not call selectTab; this call does the first bind, from toolsData or after a fetch.
        loadTools()
    }

    companion object {
        private const val TAG_GET_TOOLS_DATA = "GET_TOOLS_DATA_TAG"

        enum class GreenButtonTab {
            AVAILABLE_TOOLS,
            YOUR_TOOLS,
        }
    }

    /**
     * Fetches only when toolsData is null, otherwise just rebinds the current tab; progress shown
     * here is dismissed on the early return below or by observeData.
     */
    fun loadTools() {
        if (toolsData == null) {
            showProgress()
            // Resolve the cached account, loading the stored login users once if needed
            if (SharedAccountHolder.cachedAccount == null) {
                var result: Any? = ArrayList<AccountInfo>()
                // Runs LoadLoginUsersTask on a one-off single-thread executor and waits on get;
                // shutdown right after submit lets the executor end once the task finishes. If get
                // is interrupted or the task throws, the error is logged and result stays an empty
                // list.
                val service = Executors.newSingleThreadExecutor()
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
                var account: AccountInfo? = null
                // Picks the first account marked default, else the first one: [A, B(default), C]
                // gives B, [A, B] gives A, and an empty list stores null.
                if (accounts.isNotEmpty()) {
                    for (candidate in accounts) {
                        if (candidate.isDefaultAccount) {
                            account = candidate
                            break
                        }
                    }
                    if (account == null) {
                        account = accounts[0]
                    }
                }
                SharedAccountHolder.cachedAccount = account
            }
            val cachedAccount = SharedAccountHolder.cachedAccount
            if (cachedAccount == null) {
                // No account to load for; hide progress so the next loadTools call tries again.
                dismissDialog()
                return
            }
            greenButtonViewModel.getTools(cachedAccount.utilityAccountNumber)
        } else {
            selectTab(selectedTab)
        }
    }

    /**
     * Records the tab even with no data so a later rebind uses it; with data, each call builds a
     * new adapter from thirdParties or affectedAuthorizations.
     */
    fun selectTab(tab: GreenButtonTab) {
        selectedTab = tab
        this.toolsData?.let { loadedData ->
            when (tab) {
                GreenButtonTab.AVAILABLE_TOOLS -> {
                    (binding.listView as RecyclerView).adapter = AvailableToolsAdapter(
                        (binding.listView as RecyclerView).context,
                        loadedData.thirdParties,
                        availableToolsListener
                    )
                }
                GreenButtonTab.YOUR_TOOLS -> {
                    (binding.listView as RecyclerView).adapter = YourToolsAdapter(
                        (binding.listView as RecyclerView).context,
                        loadedData.affectedAuthorizations,
                        yourToolsListener
                    )
                }
            }
        }
    }
}
