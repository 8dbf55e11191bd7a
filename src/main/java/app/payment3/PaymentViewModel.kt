package app.payment3

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.model2.BankDetailByRoutingNumber
import app.model2.PaymentMethodData
import base.BaseViewModel
import network.ApiResult
import presenter.PaymentPresenter
import profile.AddressProfile

/**
 * Routes each ApiResult by its request tag into a LiveData; tags not listed below are dropped
 * without any update.
 */
class PaymentViewModel : BaseViewModel() {
    val paymentPresenter by lazy { PaymentPresenter(this) }
    private val bankPresenter by lazy { AddressProfile(this) }

    val paymentProfilesLiveData = MutableLiveData<ArrayList<PaymentMethodData>>()
    val bankDetailLiveData = MutableLiveData<BankDetailByRoutingNumber>()

    override fun onApiResult(tag: String?, result: ApiResult<Any>) {
        when (result) {
            is ApiResult.Success -> {
                val data = result.data

                when (tag) {
                    "GET_PAYMENT_PROFILES_TAG" -> {
                        // Unchecked cast; a payload of another type fails here on the main-thread
                        // setter path.
                        paymentProfilesLiveData.value = data as ArrayList<PaymentMethodData>
                    }

                    "ADD_PAYMENT_METHOD_TAG" -> {
                        // Add, set-default and delete all share successLiveData, so observers must
                        // read the tag to tell them apart.
                        data as SuccessData
                        successLiveData.value =
                            RequestStatusInfo(tag, data.successStatus, data.message)
                    }

                    "SET_AS_DEFAULT_PAYMENT_METHOD_TAG" -> {
                        data as SuccessData
                        successLiveData.value =
                            RequestStatusInfo(tag, data.successStatus, data.message)
                    }

                    "DELETE_PAYMENT_METHOD_TAG" -> {
                        data as SuccessData
                        successLiveData.value =
                            RequestStatusInfo(tag, data.successStatus, data.message)
                    }

                    "GET_BANK_DETAIL_BY_ROUTING_NUMBER_TAG" -> {
                        bankDetailLiveData.value = data as BankDetailByRoutingNumber
                    }
                }
            }

            is ApiResult.Failure -> {
                // Failures for every tag, listed or not, land in errorLiveData with the
                // originating tag.
                errorLiveData.value = ErrorResponse(
                    tag,
                    result.statusCode,
                    result.message,
                    result.throwable
                )
            }
        }
    }
}
