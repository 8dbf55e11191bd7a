/*
 * Holds the ways-to-save entries and the request errors for the screens that observe this view
 * model.
 */
package waystosaveviewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.jalsafen.JalsaFenHandler
import app.viewmodel.BaseViewModel
import model.WaysToSaveItem
import result.ApiResult

/** Ways to save: the entries of GET_JALSAFEN_DATA_TAG, or the error of that request. */
class JalsaFenViewModel : BaseViewModel() {

    /**
     * Without by, the property holds the Lazy itself: callers reach the handler through
     * repository.value, which builds it on first read.
     */
    val repository = lazy { JalsaFenHandler(this) }

    val jalsaFenLiveData = MutableLiveData<ArrayList<WaysToSaveItem>>()

    val errorLiveData = MutableLiveData<ErrorResponse>()

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(requestTag: String?, result: ApiResult<Any>) {
        if (result is ApiResult.Success) {
            // A success under any other tag is dropped.
            if (requestTag == "GET_JALSAFEN_DATA_TAG") {
                jalsaFenLiveData.setValue(result.data as ArrayList<WaysToSaveItem>)
            }
        } else if (result is ApiResult.Failure) {
            // A failure under any tag goes to errorLiveData, not to the messages of BaseViewModel.
            errorLiveData.setValue(ErrorResponse(requestTag, result.message, result.statusCode, result.extra))
        }
    }
}
