package app.messages

import android.view.View
import app.util2.SharedAccountHolder
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import logging.ErrorLogger
import app.sample.Message
import app.util2.SnackbarHelper
import message2.MessageItemAdapterDelegate
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Handles taps on message rows for the fragment it is built with; it reads and writes that
 * fragment's selection state directly.
 */
class MessageItemCallbacks(private val fragment: MessagingFragment) :
    MessageItemAdapterDelegate.MessageActionListener {
    override fun onItemChecked(message: Message, position: Int) {
        SnackbarHelper.show(
            fragment.activity!!, "View Attachment clicked, Position: $position"
        )
    }

    override fun onItemClick(message: Message, position: Int) {
        fragment.selectedMessage = message
        fragment.selectedPosition = position
        fragment.showProgress()

        // The account is resolved once and cached in SharedAccountHolder.cachedAccount, so later taps skip the background load.
        if (SharedAccountHolder.cachedAccount == null) {
            // Loads the stored login accounts on a background thread and waits for the result
            var result: Any = ArrayList<AccountInfo>()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            // shutdown only stops new submissions; the already submitted task still runs and
            // future.get() blocks until it finishes.
            executor.shutdown()
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // If the load failed, result keeps the empty list, both lookups give null, and the !!
            // below throws.
            val accounts = result as ArrayList<AccountInfo>
            // The default account is preferred, otherwise the first one is used
            SharedAccountHolder.cachedAccount = accounts.firstOrNull { it.isDefaultAccount } ?: accounts.firstOrNull()
        }
        // Assumes at least one stored account; an empty list leaves SharedAccountHolder.cachedAccount null here.
        val currentAccount: AccountInfo = SharedAccountHolder.cachedAccount!!

        fragment.messagingViewModel.messageDetail(
            currentAccount.accountNumber,
            message.messageId,
            currentAccount.userId
        )
    }

    /**
     * A long press only rebinds every row; it changes no data.
     */
    override fun onItemLongClick(message: Message, position: Int, view: View) {
        fragment.binding.rcvMessages?.adapter?.notifyDataSetChanged()
    }
}
