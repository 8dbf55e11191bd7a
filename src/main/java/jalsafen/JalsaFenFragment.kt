/*
 * Screen that requests the session user's JalsaFen data and shows it under three tabs: programs,
 * rebates and tips. When the view is created it shows progress, posts the request with the user's
 * account number and user id, and builds the tab row. Results and errors arrive through the view
 * model's live data and go to observers created with the code 11. TabSelectionListener handles tab
 * changes: it writes selectedTab and puts an adapter over one of the three per-tab lists held here
 * onto the list view.
 */
package jalsafen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.observers.ResponseObserver
import app.observers.ViewModelObserver
import app.util2.ModuleResources
import app.util2.SessionHolder
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import databinding.WaystosaveFragmentBinding
import waystosavemodel.JalsaFenData
import waystosaveviewmodel.JalsaFenViewModel

class JalsaFenFragment : BaseFragment2() {
    lateinit var jalsaFenViewModel: JalsaFenViewModel
    lateinit var binding: WaystosaveFragmentBinding

    companion object {
        enum class JalsaFenTab {
            PROGRAMS,
            REBATES,
            TIPS
        }
    }

    override fun buildHeader(): ToolbarData {
        return createToolbarData(ModuleResources.getModuleTitle("WAYS_TO_SAVE"))
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment is alive.
        jalsaFenViewModel = ViewModelProvider(this)[JalsaFenViewModel::class.java]
    }

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so both observers are removed when it is destroyed.
        jalsaFenViewModel.jalsaFenLiveData.observe(this, ViewModelObserver(this, 11))
        jalsaFenViewModel.errorLiveData.observe(this, ResponseObserver(this, 11))
    }

    fun loadJalsaFen() {
        showProgress()
        val accountNumber = SessionHolder.getUser().accountNumber
        val userId = SessionHolder.getUser().userId
        // The request sends the account number and user id as a string map, together with the URL
        // and a tag string.
        jalsaFenViewModel.repository.value.post(
                "https://api.example/v1/JalsaFen/GetJalsaFen",
                "GET_JALSAFEN_DATA_TAG",
                HashMap<String, String>().apply {
                    put("AccountNumber", accountNumber)
                    put("UserId", userId)
                }
        )
    }

    /**
     * Read in onViewCreated to pick the tab that starts selected, and written by
     * TabSelectionListener on each selection. If the view is rebuilt on the same fragment
     * instance, the last chosen tab is selected again.
     */
    var selectedTab = JalsaFenTab.PROGRAMS
    var allItems = ArrayList<JalsaFenData>()
    var programsList = ArrayList<JalsaFenData>()
    var tipsList = ArrayList<JalsaFenData>()
    var rebatesList = ArrayList<JalsaFenData>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WaystosaveFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadJalsaFen()
        binding.tlJalsaFenList.apply {
            // Each tab carries its JalsaFenTab value as its tag; the listener casts the tag
            // back, so every tab added here needs one.
            val prog = newTab()
                .setText(getLocalizedString(R.string.ML_PROGRAMS))
            prog.setContentDescription(getLocalizedString(R.string.ML_PROGRAMS))
            prog.setTag(JalsaFenTab.PROGRAMS)
            this.addTab(prog, selectedTab == JalsaFenTab.PROGRAMS)

            val reb = newTab()
                .setText(getLocalizedString(R.string.ML_REBATES))
            reb.setContentDescription(getLocalizedString(R.string.ML_REBATES))
            reb.setTag(JalsaFenTab.REBATES)
            this.addTab(reb, selectedTab == JalsaFenTab.REBATES)

            val tip = newTab()
                .setText(getLocalizedString(R.string.ML_TIPS))
            tip.setContentDescription(getLocalizedString(R.string.ML_TIPS))
            tip.setTag(JalsaFenTab.TIPS)
            this.addTab(tip, selectedTab == JalsaFenTab.TIPS)

            ViewUtils.styleTabLayout(this)
            // The listener is added after the tabs, so the initial selection made by addTab
            // doesn't reach it. This method sets no adapter on the list itself.
            this.addOnTabSelectedListener(TabSelectionListener(this@JalsaFenFragment))
        }
    }
}
