/*
 * Shows a summary screen after an action: it inflates a layout and fills its icon, texts and row
 * visibility from a serializable DialogContent, with the title set to a cached account's address.
 * Content comes from the constructor or, after recreation, from the saved-state bundle, and
 * onSaveInstanceState writes it back. If no account is cached, view setup blocks while a
 * one-thread executor loads the login users, then caches the default user or else the first one.
 * The submit button passes DEFAULT_VALUE and this fragment to the content's listener.
 */
package app.datepicker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment
import app.layout.binding.SummaryBinding
import logging.ErrorLogger
import app.util2.ResourceUtils
import app.util2.ThemeColors
import com.pelnelio.sdgeemr.R
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class SuccessDialogFragment() : BaseFragment() {
    lateinit var binding: SummaryBinding

    /**
     * Null until set by the constructor or restored from saved state in onViewCreated.
     */
    var content: DialogContent? = null

    /** Builds the dialog with its content already set (null: set it before showing). */
    constructor(content: DialogContent?) : this() {
        this.content = content
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            SummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated fragment is built through the no-argument constructor, so content is null
        // and must come from the bundle.
        if (content == null) {
            content = savedInstanceState?.getSerializable(KEY_CONTENT) as? DialogContent
        }

        if (SharedAccountHolder.cachedAccount == null) {
            // Starts as an empty list so an interrupted or failed load still casts cleanly and
            // yields no user.
            var result: Any? = ArrayList<AccountInfo>()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            // Accepts no further tasks but lets the submitted load run to completion.
            executor.shutdown()
            try {
                // Blocks the thread running onViewCreated until the load finishes.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val loginUsers = result as ArrayList<AccountInfo>
            // Prefer the default account, otherwise fall back to the first login user
            val defaultUser = loginUsers.firstOrNull { it.isDefaultAccount } ?: loginUsers.firstOrNull()
            SharedAccountHolder.cachedAccount = defaultUser
        }

        // Throws if no login users were loaded, because SharedAccountHolder.cachedAccount stays null when the list is empty.
        val account = SharedAccountHolder.cachedAccount!!

        binding.titleText.text = account.address

        content?.let { content ->
            binding.infoIcon.text = content.icon
            binding.infoIcon.setTextColor(content.iconColor)

            binding.noteText.text = content.summary
            binding.labelText.text = content.accountValue
            binding.subtitleText.text = content.dateValue
            binding.valueText.text = content.timeValue
            binding.submitButton.text = content.buttonLabel

            // Each row is shown only when its flag is true; with the default false it is GONE and
            // takes no layout space.
            setViewVisible(binding.firstRow, content.disclaimer2Visible)
            setViewVisible(binding.secondRow, content.disclaimer3Visible)
            setViewVisible(binding.thirdRow, content.disclaimer4Visible)
        }

        binding.submitButton.setOnClickListener {
            // Does nothing when either the content or its listener is null.
            content?.listener?.onAction(DEFAULT_VALUE, this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With null content nothing is saved, so a restore leaves content null again.
        content?.let { outState.putSerializable(KEY_CONTENT, it) }
    }

    fun setViewVisible(
        view: View,
        isVisible: Boolean,
    ) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
        private const val KEY_CONTENT = "content"
    }

    /**
     * Implements Serializable so it can be stored in the saved-state bundle, which is why its
     * listener type must be serializable too.
     */
    class DialogContent : Serializable {
        var icon: String =
            ResourceUtils.getString(R.string.sdge_right_icon_circle)
        var iconColor: Int = Color.parseColor(ThemeColors.primaryColor())
        var accountValue: String = ""
        var dateValue: String = ""
        var timeValue: String = ""
        var disclaimer2Visible: Boolean = false
        var disclaimer3Visible: Boolean = false
        var disclaimer4Visible: Boolean = false
        var summary: String = ""
        var buttonLabel: String = ""
        var listener: ActionListener? = null
    }

    /**
     * Extends Serializable so that a DialogContent holding a listener can still be written to the
     * bundle.
     */
    interface ActionListener : Serializable {
        fun onAction(
            action: Int,
            activity: SuccessDialogFragment?,
        )
    }
}
