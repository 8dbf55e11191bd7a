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

class MessageViewModel : BaseViewModel() {
    val inboxLiveData = MutableLiveData<NotificationData>()
    val messageDetailLiveData = MutableLiveData<MessageDetailData>()

    val repository by lazy {
        NotificationUpdateRequest(this)
    }

    /**
     * Success tags not listed below are ignored, while every Failure is published on errorLiveData
     * with its tag.
     */
    override fun onResponse(requestTag: String?, result: AppData<Any>) {
        when (result) {
            is AppData.Success -> {
                when (requestTag) {
                    "GET_INBOX_MESSAGE" -> {
                        inboxLiveData.value = result.data as NotificationData
                    }
                    "GET_MESSAGE_DETAIL_TAG" -> {
                        messageDetailLiveData.value = result.data as MessageDetailData
                    }
                    "GET_INBOX_MESSAGE_READ", "GET_INBOX_MESSAGE_SAVE", "GET_INBOX_MESSAGE_DELETE", "GET_INBOX_MESSAGE_TRASH" -> {
                        // The four state-update tags share one handler, so each must return
                        // SuccessData or the cast throws.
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

    fun setMessageState(
        accountNumber: String,
        userId: String,
        messageId: String,
        markAsRead: Boolean,
        save: Boolean,
        trash: Boolean,
        delete: Boolean
    ) {
        // Only the first true flag in the order read, save, trash, delete picks the tag; all four
        // flags are still sent. For example read and delete both true sends one READ request
        // carrying delete=true.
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
            // When every flag is false no request is made.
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
