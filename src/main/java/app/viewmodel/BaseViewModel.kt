/*
 * Base for view models that receive API callbacks. It exposes error and status LiveData as plain
 * Java fields. Rx subscriptions added to disposables are disposed when the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import io.reactivex.disposables.CompositeDisposable
import upload.ApiCallback

abstract
class
BaseViewModel : ViewModel(), ApiCallback {

    @JvmField
    val messages = MutableLiveData<ErrorResponse>()

    @JvmField
    val events = MutableLiveData<RequestStatusInfo>()

    val disposables by lazy {
        CompositeDisposable()
    }

    override
    fun
    onCleared() {
        super.onCleared()
        // Once disposed, the CompositeDisposable disposes anything added to it afterwards right
        // away.
        disposables.dispose()
    }
}
