/*
 * Shows one message passed in as JSON in the fragment arguments. onViewCreated decodes it, fills
 * the header fields and renders the body as HTML in a WebView, whose client shows page progress
 * and intercepts certain links. The toolbar offers trash and star icons. updateMessageState asks
 * MessageViewModel to save or delete the message, and the observed view-model events come back
 * through handleEvent, which either flips the star and rebuilds the header or leaves the screen.
 * initViewModel must run before observeData or updateMessageState, since both use the lateinit
 * view model.
 */
package app.messages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.lifecycle.ViewModelProvider
import app.click.DispatchClickListener
import app.listeners.DispatchingClickListener
import app.click.BaseFragment2
import app.click.RightIconItem
import app.click.ToolbarData
import app.observers.ChangeObserver
import app.observers.ClickDispatcher
import app.observers.LiveDataDispatcher
import com.google.gson.Gson
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.sdgeemr.R
import databinding.MessageDetailBinding
import app.sample.Message2
import navigation.NavigationListener
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.hasText
import app.util2.isBlankText
import app.message.MessageViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageDetailFragment : BaseFragment2(), NavigationListener {
    private lateinit var messagingViewModel: MessageViewModel
    lateinit var binding: MessageDetailBinding
    private lateinit var message: Message2
    /**
     * Mirrors the message's saved flag and picks which star icon buildHeader shows; handleEvent
     * toggles it after each save event.
     */
    private var starred: Boolean = false
    /**
     * Read from the trash argument and sent as the trash flag when the message is deleted.
     */
    var inTrash: Boolean = false


    /**
     * Runs again on every refreshHeader call, so the star icon always follows the current starred
     * value.
     */
    override fun buildHeader(): ToolbarData {
        val icons: ArrayList<RightIconItem> = ArrayList()

        val trashIcon =
            SessionUtils.getStringResource(R.string.scm_outage_start)
        val trashLabel =
            getLocalizedString(R.string.ML_Delete)
        val trashIconSize = SessionUtils.getIntegerRes(R.integer.int_25)
        icons.add(
            RightIconItem(
                label=trashLabel,
                id=1,
                text=trashIcon, listener=DispatchingClickListener(this, 7), size = trashIconSize
            )
        )

        val starIcon =
            if (starred) SessionUtils.getStringResource(R.string.scm_starred) else SessionUtils.getStringResource(
                R.string.scm_unstarred
            )
        val starLabel =
            getLocalizedString(R.string.ML_Starred)
        val starIconSize = SessionUtils.getIntegerRes(R.integer.int_25)
        icons.add(
            RightIconItem(
                label=starLabel,
                id=1,
                text=starIcon, listener=ClickDispatcher(this, 8), size = starIconSize
            )
        )
        // An empty title leaves the header text blank, and setMargin is applied to the built
        // toolbar before it is returned.
        return buildPageToolbar(
            "",
            icons
        ).apply { setMargin() }
    }


    /**
     * When isSave is true, only the save flag is sent (the star action). When it is false, delete
     * is sent, with trash taken from inTrash. The progress indicator is shown first, and the
     * outcome comes back as a view-model event that reaches handleEvent. message must already be
     * initialized, which happens only in onViewCreated when the message argument is present.
     */
    public fun updateMessageState(isSave: Boolean) {
        showProgress()
        if (isSave) {
            messagingViewModel.setMessageState(
                SessionHolder.activeAccount.accountNumber,
                SessionHolder.activeAccount.userId,
                message.messageId,
                markAsRead = false,
                save = true,
                trash = false,
                delete = false
            )
        } else {
            messagingViewModel.setMessageState(
                SessionHolder.activeAccount.accountNumber,
                SessionHolder.activeAccount.userId,
                message.messageId,
                markAsRead = false,
                save = false,
                trash = inTrash,
                delete = true
            )
        }
    }

    /**
     * Both observers are bound to the fragment's lifecycle. Events go to LiveDataDispatcher under
     * code 1, and message list changes go to ChangeObserver under code 2.
     */
    override fun observeData() {
        messagingViewModel.events.observe(
            this@MessageDetailFragment,
            LiveDataDispatcher(this, 1)
        )
        messagingViewModel.messages.observe(
            this@MessageDetailFragment,
            ChangeObserver(
                this,
                2
            )
        )
    }

    override fun initViewModel() {
        messagingViewModel =
            ViewModelProvider(this@MessageDetailFragment).get(MessageViewModel::class.java)

    }


    override fun isLoading(): Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding is created from the inflated root before it is returned, so it is ready when
        // onViewCreated runs.
        return inflater.inflate(R.layout.fragment_message_detail, container, false).apply {
            binding = MessageDetailBinding.bind(this)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Without a message argument nothing is decoded, message stays uninitialized, and the
            // header fields and body are left empty.
            if (arguments?.getString("com.pelnelio.scm_MESSAGE").hasText()) {
                val messageJson = arguments?.getString("com.pelnelio.scm_MESSAGE")

                message = (try {
                    if (!messageJson.isBlankText()) Gson().fromJson(messageJson, Message2::class.java) else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                })!!

                inTrash = requireArguments().getBoolean("com.pelnelio.scm_Trash")
                // A saved value of "1" starts the message starred; any other value, or null,
                // starts it unstarred.
                starred = message.saved.equals("1")
            }
        }
        // Lets the message HTML run scripts, use DOM storage and zoom; the wide viewport with
        // overview mode fits wide content to the screen width.
        binding.webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            setBuiltInZoomControls(true)
            setSupportZoom(true)
            allowFileAccess=true
            useWideViewPort = true
            mediaPlaybackRequiresUserGesture = true

        }

        // The client toggles this fragment's progress bar and reroutes billing links.
        binding.webView.webViewClient = MessageWebViewClient(this@MessageDetailFragment)
        binding.webView.webChromeClient = WebChromeClient()



        // Guards against the case where no message argument was given.
        if (this::message.isInitialized) {
            binding.tvMessageSubject?.text = message.subject
            binding.tvMailFrom?.text = message.mailFrom
            binding.tvMessageRefNumber?.text = message.referenceNumber
            binding.tvMessageTopic?.text = message.topic
            binding.tvMessageDate?.text = run {
                // Reformats the message date; the raw value stays when it cannot be parsed
                var dateStr = message.createdDate
                // The pattern expects a two-digit month, day and year, then a 12-hour time with an
                // AM/PM marker.
                val inputFormat = SimpleDateFormat("MM/dd/yy hh:mm a", Locale.getDefault())
                var date: Date? = null
                try {
                    date = inputFormat.parse(dateStr)
                } catch (e: ParseException) {
                }
                val outputFormat = SimpleDateFormat("MM/dd/yy hh:mm a", Locale.getDefault())
                try {
                    // When parsing failed, date is null and date!! throws; the exception is
                    // caught, so dateStr keeps the raw createdDate.
                    dateStr = outputFormat.format(date!!)
                } catch (e: Exception) {
                }
                dateStr
            }
            // Every "http:" in the body becomes "https:" before the body is wrapped in a minimal
            // HTML document.
            val document =
                "".plus("<!DOCTYPE html>").plus("<html><head></head><body>")
                    .plus(message.body.replace("http:", "https:"))
                    .plus("</body></html>")

            // The string is loaded as UTF-8 HTML with no base URL and no history URL.
            binding.webView.loadDataWithBaseURL(null, document, "text/html", "UTF-8", null)
        }
    }


    /** The message screen keeps no steps of its own, so the back press goes to the host. */
    override fun handleBackPressed(): Boolean = false

    /**
     * A save event flips starred, so repeated saves toggle the star, and then redraws the toolbar.
     * A delete or trash event pops the back stack to leave the screen. Any other event string is
     * ignored.
     */
    fun handleEvent(event: String) {
        when (event) {
            "GET_INBOX_MESSAGE_SAVE" -> {
                starred = !this.starred
                refreshHeader()
            }

            "GET_INBOX_MESSAGE_DELETE",
            "GET_INBOX_MESSAGE_TRASH" -> {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }


    companion object {
        const val defaultTab: Int = 0
        /**
         * Called by MessageWebViewClient for billing links. BILLING_HISTORY opens the dashboard
         * with default tab selection 1 (defaultTab + 1), while BILLING opens it with no extras.
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing dashboard in the task.
         * Any other tab value does nothing.
         */
        fun navigateToDashboard(fragment: MessageDetailFragment, tab: String) {
            when (tab) {
                "BILLING_HISTORY" -> {
                    val intent = DashboardActivity.navigator
                        .createIntent(
                            fragment.requireContext(),
                            tab,
                            Bundle().apply { putInt("DEFAULT_TAB_SELECTION_KEY", defaultTab+1) }
                        )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP )
                    fragment.startActivity(intent)
                }
                "BILLING" -> {
                    val intent = DashboardActivity.navigator
                        .createIntent(
                            fragment.requireContext(),
                            tab,
                            null
                        )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP )
                    fragment.startActivity(intent)
                }
            }
        }
    }

}
