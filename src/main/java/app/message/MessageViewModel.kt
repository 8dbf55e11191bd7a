/*
 * Drives the message inbox. Each request builds a parameter map and hands it, with a tag, to the
 * notification request object. That object reports back through onResponse, which routes each
 * tagged result to a live data stream for the screens. Loaded folders go to inboxLiveData and
 * loaded message bodies to messageDetailLiveData. Successful state changes go to the base class's
 * events, and every failure goes to messages. The tag is the only link between a call and its
 * branch in onResponse, so the strings sent and matched must be identical.
 */
package app.message

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.sample.MessageDetailData
import app.sample.NotificationData
import result.ApiResult as AppData
import notification.NotificationUpdateRequest
import app.viewmodel.BaseViewModel
import app.cache.PreferenceStore
import app.util2.SessionUtils

class MessageViewModel : BaseViewModel() {
    val inboxLiveData = MutableLiveData<NotificationData>()
    val messageDetailLiveData = MutableLiveData<MessageDetailData>()

    /**
     * Built on first use with this view model as its callback, so every request made through it
     * ends in onResponse.
     */
    val repository by lazy {
        NotificationUpdateRequest(this)
    }

    // The base class's results under the names the inbox screen observes: state updates and errors.
    val readLiveData get() = events
    val statusLiveData get() = messages

    /** Loads one folder of the inbox (placeholder 11 inbox, 10 saved, 9 trash). */
    fun getInboxMessage(placeholderId: String, userId: String, accountNumber: String) {
        val paramObject = HashMap<String, Any>()
        paramObject["PlaceHolderId"] = placeholderId
        paramObject["UserId"] = userId
        paramObject["AccountNumber"] = accountNumber
        // The language comes from the stored preference, falling back to "EN" when none is saved;
        // the cast assumes the stored value is a String.
        paramObject["LanguageCode"] =
            (PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String)
        // Device parameters are added after the request's own keys and before posting.
        SessionUtils.addDeviceParams(paramObject)
        repository.post("https://api.service.example/portal-api/v1/Notification/GetInboxMessage", "GET_INBOX_MESSAGE", paramObject)
    }

    /** Loads the body of one message (the parser reads its GetMessageDetail list). */
    fun messageDetail(accountNumber: String, messageId: String, userId: String) {
        val paramObject = HashMap<String, Any>()
        paramObject["AccountNumber"] = accountNumber
        paramObject["MessageID"] = messageId
        paramObject["UserId"] = userId
        // Same language lookup as the inbox load, so both requests are sent in the user's chosen
        // language.
        paramObject["LanguageCode"] =
            (PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String)
        SessionUtils.addDeviceParams(paramObject)
        repository.post("https://api.service.example/portal-api/v1/Notification/GetMessageDetail", "GET_MESSAGE_DETAIL_TAG", paramObject)
    }

    /**
     * A success whose tag matches no branch is dropped without any live data changing. A failure
     * is published for every tag, loads included, so the observer of statusLiveData must read
     * ErrorResponse's tag to know which request failed.
     */
    override fun onResponse(requestTag: String?, result: AppData<Any>) {
        when (result) {
            is AppData.Success -> {
                when (requestTag) {
                    "GET_INBOX_MESSAGE" -> {
                        // The cast assumes the parser returns NotificationData for this tag; any
                        // other type throws ClassCastException here.
                        inboxLiveData.value = result.data as NotificationData
                    }
                    "GET_MESSAGE_DETAIL_TAG" -> {
                        messageDetailLiveData.value = result.data as MessageDetailData
                    }
                    "GET_INBOX_MESSAGE_READ", "GET_INBOX_MESSAGE_SAVE", "GET_INBOX_MESSAGE_DELETE", "GET_INBOX_MESSAGE_TRASH" -> {
                        // The four state-change tags share one branch, and the tag is passed on so
                        // the observer of readLiveData can tell which action succeeded.
                        val successData = result.data as SuccessData
                        events.value = RequestStatusInfo(requestTag, successData.message, successData.code)
                    }
                }

            }
            is AppData.Failure -> {
                messages.value = result.run { ErrorResponse(requestTag, errorMessage, errorCode, errorType) }
            }
        }
    }

    /**
     * Sends at most one update. The first true flag in the order read, save, trash, delete picks
     * the tag. For example, markAsRead=true with trash=true sends only a read update, though all
     * four flags go to the request as given. When every flag is false, nothing is sent.
     */
    fun setMessageState(
        accountNumber: String,
        userId: String,
        messageId: String,
        markAsRead: Boolean,
        save: Boolean,
        trash: Boolean,
        delete: Boolean
    ) {
        when {
            markAsRead -> {
                repository.updateMessageDetails(
                    "GET_INBOX_MESSAGE_READ",
                    accountNumber,
                    userId,
                    messageId,
                    markAsRead,
                    save,
                    trash,
                    delete
                )
            }
            save -> {
                repository.updateMessageDetails(
                    "GET_INBOX_MESSAGE_SAVE",
                    accountNumber,
                    userId,
                    messageId,
                    markAsRead,
                    save,
                    trash,
                    delete
                )
            }
            trash -> {
                repository.updateMessageDetails(
                    "GET_INBOX_MESSAGE_TRASH",
                    accountNumber,
                    userId,
                    messageId,
                    markAsRead,
                    save,
                    trash,
                    delete
                )
            }
            delete -> {
                repository.updateMessageDetails(
                    "GET_INBOX_MESSAGE_DELETE",
                    accountNumber,
                    userId,
                    messageId,
                    markAsRead,
                    save,
                    trash,
                    delete
                )
            }
        }

    }

}
