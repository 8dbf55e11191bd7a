package loginhelp

import androidx.lifecycle.p
import app.viewmodel.BaseViewModel
import dataprovider.model.AppData
import loginhelp.model.LoginHelpStatus
import app.api2.ErrorResponse
import recovery.LoginHelpRepository

class LoginHelpViewModel : BaseViewModel() {
    val repository by lazy { LoginHelpRepository(this) }

    val statusLiveData = p<LoginHelpStatus>()
    override fun onComplete(tag: String?, result: AppData<*>?) {
        when (result) {
            is AppData.Success -> {
                // Success for any other tag is dropped; for these two the data must be a
                // LoginHelpStatus or the cast throws.
                if (tag == "FORGOT_USERNAME_TAG"
                    || tag == "FORGOT_PASSWORD_TAG"
                ) {
                    statusLiveData.k(result.data as LoginHelpStatus)
                }
            }
            is AppData.Failure -> {
                // Failures from every tag go to messages; a null result matches neither branch.
                messages.k(ErrorResponse(tag, result.statusCode, result.message, result.errorDetail))
            }
        }
    }
}
