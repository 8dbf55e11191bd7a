/*
 * Receives replies to the forgot-username and forgot-password requests and publishes them. A
 * success under either tag posts its LoginHelpStatus to statusLiveData, while any failure, under
 * any tag, posts an ErrorResponse to messages.
 */
package loginhelp

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import result.ApiResult as AppData
import loginhelp.LoginHelpStatus
import app.api2.ErrorResponse
import recovery.LoginHelpRepository

class LoginHelpViewModel : BaseViewModel() {
    val repository by lazy { LoginHelpRepository(this) }

    val statusLiveData = MutableLiveData<LoginHelpStatus>()
    override fun onComplete(tag: String?, result: AppData<*>) {
        when (result) {
            is AppData.Success -> {
                // A success under any other tag is dropped.
                if (tag == "FORGOT_USERNAME_TAG"
                    || tag == "FORGOT_PASSWORD_TAG"
                ) {
                    statusLiveData.setValue(result.data as LoginHelpStatus)
                }
            }
            is AppData.Failure -> {
                messages.setValue(ErrorResponse(tag, result.message, result.statusCode, result.errorDetail))
            }
        }
    }
}
