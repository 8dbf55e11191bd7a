/*
 * Shows a tabbed list of messages fetched through MessageViewModel and narrows it by category
 * filters. Selecting a tab sets placeHolderId and isTrashTab, then calls loadMessages, which
 * requests that box's messages for the account held by SessionHolder. applyFilter rebuilds the
 * recycler adapter from the message list. It keeps only messages whose title appears in a selected
 * filter text, unless "All Category Selected" is among the filters. binding must be created in
 * onCreateView before onViewCreated wires up the tabs and list, and message must be filled before
 * applyFilter runs.
 */
package app.messages

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.tabs.TabLayout
import com.pelnelio.sdgeemr.R
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.RightIconItem
import app.click.ToolbarData
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.message.MessageViewModel
import app.observers.ObserverDispatcher
import app.observers.ScreenObserver
import app.observers.ViewModelObserver
import app.selection.ListItem
import app.sample.Message
import links.MenuItem
import app.resources.DimenUtils
import app.util2.DebugLog
import app.util2.ModuleResources
import app.util2.ResourceUtils
import app.util2.SessionHolder
import app.util2.ViewUtils
import app.layout.binding.FragmentMessagingBinding
import view.decoration.SpacingDecoration
import message2.MessageItemAdapterDelegate
import java.util.Locale

class MessagingFragment : BaseFragment2() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Box identifier sent with each inbox request; the tab listener swaps it per tab, starting
     * with the inbox value.
     */
    var placeHolderId = "11"

    /**
     * Last filter list given to applyFilter; onViewCreated seeds it with the same list object as
     * itemFilter, so the two share contents until applyFilter replaces it.
     */
    var selectedFilters: ArrayList<ListItem> = arrayListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Built on first access, by which point itemCallbacksLazy is already initialized even though
     * it is declared below.
     */
    val adapterLazy = lazy {
        MessageItemAdapterDelegate(itemCallbacksLazy.value)
    }

    val itemCallbacksLazy = lazy {
        MessageItemCallbacks(this)
    }


    /**
     * The order here fixes the tab indices; DEFAULT_INDEX makes the inbox the first selected tab
     * and the source of selectedTab.
     */
    var tabs: ArrayList<MenuItem> = arrayListOf(
        MenuItem("MESSAGE_INBOX"),
        MenuItem("MESSAGE_SAVED"),
        MenuItem("MESSAGE_TRASH")
    )

    var selectedTab: String = tabs[DEFAULT_INDEX].title
    lateinit var binding: FragmentMessagingBinding
    lateinit var messagingViewModel: MessageViewModel


    /**
     * Each tab carries its MenuItem in tag, so every callback reads it back with a safe cast and
     * ignores tabs without one.
     */
    val tabSelectionListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            val data = tab?.tag as? MenuItem
            DebugLog.log("Tab ReSelected: ${data?.title}")
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val data = tab?.tag as? MenuItem
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val data = tab?.tag as? MenuItem
            DebugLog.log("Tab Selected: ${data?.title}")
            if (data != null) {
                // Each branch records the box's placeHolderId, the trash flag and the title used
                // later to find the active tab, then reloads; an unknown key does nothing.
                when (data.key) {
                    "MESSAGE_INBOX" -> {
                        isTrashTab = false
                        selectedTab = data.title
                        placeHolderId = "11"
                        loadMessages()
                    }

                    "MESSAGE_SAVED" -> {
                        isTrashTab = false
                        placeHolderId = "10"
                        selectedTab = data.title
                        loadMessages()
                    }

                    "MESSAGE_TRASH" -> {
                        isTrashTab = true
                        selectedTab = data.title
                        placeHolderId = "9"
                        loadMessages()
                    }
                }
            }
        }

    }

    lateinit var tabView: View

    override fun initViewModel() {
        messagingViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    /**
     * Totals from the last applyFilter run, reset at its start.
     */
    var messageCount = 0
    var unreadCount = 0
    /**
     * True only while the trash tab is active.
     */
    var isTrashTab = false
    lateinit var items: ArrayList<DelegateItem>
    lateinit var message: ArrayList<Message>
    lateinit var selectedMessage: Message
    var selectedPosition: Int = 0
    lateinit var itemFilter: ArrayList<ListItem>

    /**
     * Toolbar with the module title and a single right-side filter icon whose clicks go through
     * ClickDispatcher.
     */
    override fun buildHeader(): ToolbarData {
        //header layout
        val moduleTitle = ModuleResources.getModuleTitle("INBOX")
        val actions = arrayListOf(
            RightIconItem(
                ResourceUtils.getStringResource(R.string.scm_tesla_electric_half),
                ClickDispatcher(this, 12),

                1,
                getLocalizedString(R.string.ML_Filter),
                ResourceUtils.getIntegerRes(R.integer.int_25)
            )
        )
        return buildPageToolbar(moduleTitle, actions).apply {
            setMargin()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Default filter set; its "All Category Selected" entry makes applyFilter show every
        // message.
        itemFilter = arrayListOf<ListItem>()
        itemFilter.add(ListItem("All Category Selected", "All Category Selected", ""))
        itemFilter.add(ListItem("Usages", "Usages", ""))
        itemFilter.add(ListItem("Billing", "Billing", ""))
        itemFilter.add(ListItem("Outages", "Outages", ""))
        itemFilter.add(ListItem("Service", "Service", ""))
        selectedFilters = itemFilter
        binding.rcvMessages?.setHasFixedSize(true)
        binding.rcvMessages?.layoutManager = LinearLayoutManager(context)
        binding.rcvMessages?.itemAnimator = DefaultItemAnimator()

        binding.rcvMessages?.addItemDecoration(
            SpacingDecoration(
                DimenUtils.getDimension(R.dimen.horizontal_vertical_cell_spacing).toInt()
            )
        )

        for (data in tabs) {
            tabView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_tab, null)
            tabView.findViewById<TextView>(R.id.tvtab).text = data.title
            binding.tlMessageType?.let {

                val newTab = it.newTab()
                newTab.customView = tabView
                newTab.text = data.title
                newTab.tag = data
                // Only the first added tab is selected, since tabCount equals DEFAULT_INDEX only
                // before any tab is added.
                it.addTab(newTab, it.tabCount == DEFAULT_INDEX)
            }
        }

        binding.tlMessageType?.let {

            ViewUtils.styleTabLayout(it)
        }

        // Registered after the tabs are added, so the initial selection fires no callback and the
        // first load comes from the explicit loadMessages call below.
        binding.tlMessageType?.addOnTabSelectedListener(tabSelectionListener)

        // Moves the indicator to the tab whose title matches selectedTab, which survives view
        // recreation because it is a fragment field.
        for (index in tabs.indices) {
            if (selectedTab == tabs[index].title) {
                binding.tlMessageType?.setScrollPosition(index, 0f, true, true)
            }
        }
        loadMessages()
    }


    /**
     * Each LiveData is observed with the fragment as lifecycle owner, so updates stop once the
     * fragment is destroyed.
     */
    override fun observeViewModel() {
        messagingViewModel.run {
            inboxLiveData.observe(this@MessagingFragment, ScreenObserver(this@MessagingFragment, 3))
            readLiveData.observe(this@MessagingFragment, MessageReadObserver.INSTANCE)
            messageDetailLiveData.observe(this@MessagingFragment, ObserverDispatcher(this@MessagingFragment, 2))
            statusLiveData.observe(this@MessagingFragment, ViewModelObserver(this@MessagingFragment, 2))
        }
    }

    /**
     * Shows progress before the request; the selected account is read twice, once for the user ID
     * and once for the account number.
     */
    fun loadMessages() {
        showProgress()

        messagingViewModel.getInboxMessage(
            placeHolderId,
            SessionHolder.getSelectedAccount().userId,
            SessionHolder.getSelectedAccount().accountNumber
        )
    }

    /**
     * Requires items to exist already, which applyFilter ensures before calling this.
     */
    fun addMessageItem(index: Int) {
        items.add(MessageItemAdapterDelegate.MessageViews.ModuleData(message[index]))
    }

    /**
     * Rebuilds items and both counters from scratch on every call and replaces the adapter, so no
     * results carry over from an earlier filter; reading message before it is assigned throws,
     * since it is lateinit.
     */
    fun applyFilter(filters: ArrayList<ListItem>) {
        for (listItem in filters.indices) {
            Log.d("${filters[listItem].text}", "test")
        }
        selectedFilters = filters
        items = arrayListOf<DelegateItem>()
        unreadCount = 0
        messageCount = 0
        // The match ignores case, so "all category selected" also counts.
        var isAllCategory = false
        for (filter in filters) {
            if (filter.text.equals("All Category Selected", true)) {
                isAllCategory = true
                break
            }
        }
        if (isAllCategory) {
            for (msg in message.indices) {
                addMessageItem(msg)
                messageCount++
                if (message[msg].unreadFlag == "1") unreadCount++
            }
        } else {
            // A message is appended once for every filter that matches it, so it can appear and be
            // counted more than once.
            for (filter in filters) {
                for (msg in message.indices) {
                    // The filter text must contain the message title, not the reverse: filter
                    // "Billing" matches title "bill" but not "Billing statement".
                    if (filter.text.lowercase(Locale.getDefault())
                            .contains(message[msg].title.lowercase(Locale.getDefault()))
                    ) {
                        addMessageItem(msg)
                        messageCount++
                        if (message[msg].unreadFlag == "1") unreadCount++
                    }
                }
            }
        }
        // An empty result hides the list and shows txtNoDataFound instead, leaving the previous
        // adapter in place.
        if (items.size > 0) {
            binding.rcvMessages.visibility = View.VISIBLE
            binding.txtNoDataFound.visibility = View.GONE
            binding.rcvMessages?.adapter = DelegateAdapter(
                items,
                ViewTypeRegistry<DelegateItem>().apply {
                    // Every item is served by this one delegate under view type 1.
                    register(1, adapterLazy.value)
                }
            )
        } else {
            binding.rcvMessages.visibility = View.GONE
            binding.txtNoDataFound.visibility = View.VISIBLE
        }
        // Only the active tab gets a count text, which is the read count capped at "99+". For
        // example, 120 messages with 10 unread give 110 and show "99+", while 40 with 5 unread
        // show "35". Every tab's count view is then hidden, and the !! throws if a tab has no
        // custom view.
        for (i in tabs.indices) {
            if (selectedTab == tabs[i].title) {
                binding.tlMessageType.getTabAt(i)?.customView!!.findViewById<TextView>(R.id.tvMessageCount).text =
                    if ((messageCount - unreadCount) > 99) "99+" else "${(messageCount - unreadCount)}"
                binding.tlMessageType.getTabAt(i)?.customView!!.findViewById<TextView>(R.id.tvMessageCount).visibility =
                    View.GONE
                binding.tlMessageType.getTabAt(i)?.customView!!.findViewById<TextView>(R.id.tvtab).text =
                    tabs[i].title
            } else {
                binding.tlMessageType.getTabAt(i)?.customView!!.findViewById<TextView>(R.id.tvtab).text =
                    tabs[i].title
                binding.tlMessageType.getTabAt(i)?.customView!!.findViewById<TextView>(R.id.tvMessageCount).visibility =
                    View.GONE
            }
        }
    }

    /**
     * binding is assigned here and used by onViewCreated and applyFilter, so those must not run
     * before this returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        binding = FragmentMessagingBinding.bind(inflater.inflate(R.layout.fragment_messaging, container, false))
        return binding.root
    }


}
