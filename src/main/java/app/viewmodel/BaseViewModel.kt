package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.p
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import subscriptions.Disposables
import upload.ApiCallback

abstract
class
BaseViewModel : ViewModel(), ApiCallback {

    @JvmField
    val messages = p<ErrorResponse>()

    @JvmField
    val events = p<RequestStatusInfo>()

    private
    val disposables by lazy {
        Disposables()
    }

    override
    fun
    onCleared() {
        super.onCleared()
        // Reading the lazy property here creates the container even when nothing was ever added.
        disposables.dispose()
    }
}
