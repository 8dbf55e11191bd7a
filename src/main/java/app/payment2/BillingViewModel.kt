package app.payment2

import androidx.lifecycle.p
import app.api2.ErrorResponse
import app.billing3.AccountBalance
import app.billing5.BillingAccount
import app.billing5.DorriNexEnrollData
import app.model2.PaymentMethod
import app.dorrinex.DorriNexRequestHandler
import base.BaseViewModel
import network.ApiResult
import repository.AddressProfile

/**
 * Turns tagged API results into observable state, one holder per request type, so each screen
 * watches only the data it asked for.
 */
class BillingViewModel : BaseViewModel() {

    /**
     * Both repositories are created on first use and get this view model as their result sink, so
     * their responses arrive in handleResult.
     */
    private val primaryRepo: AddressProfile by lazy {
        AddressProfile(this)
    }

    private val secondaryRepo: DorriNexRequestHandler by lazy {
        DorriNexRequestHandler(this)
    }

    fun getSecondaryRepo(): DorriNexRequestHandler {
        return secondaryRepo
    }

    var accountBalances = p<ArrayList<AccountBalance>>()
    val dorriNexEnrollments = p<ArrayList<BillingAccount>>()
    val paymentProfiles = p<ArrayList<PaymentMethod>>()
    val dorriNexEnrollResult = p<DorriNexEnrollData>()
    val dorriNexUnenrollResult = p<DorriNexEnrollData>()
    val resendConfirmation = p<String>()

    /**
     * A success with a null or unknown tag is dropped. Every failure goes to errorResult with its
     * tag, so observers can tell which request failed.
     */
    override fun handleResult(
        tag: String?,
        result: ApiResult<*>
    ) {
        if (result is ApiResult.Success<*>) {
            tag?.let {
                when (tag) {
                    "GET_ACCOUNT_BALANCE_TAG" -> {
                        // The cast is unchecked, so a payload that is not a list of balances only
                        // fails later, when an observer reads an element.
                        accountBalances.k(result.data as ArrayList<AccountBalance>)
                    }

                    "GET_DORRINEX_ENROLL_TAG" -> {
                        dorriNexEnrollments.k(result.data as ArrayList<BillingAccount>)
                    }

                    "RESEND_TEXT_CONFIRMATION_TAG" -> {
                        resendConfirmation.k(result.message)
                    }

                    "ENROLL_DORRINEX_TAG" -> {
                        // Results whose data is not a String are dropped, so observers of the
                        // enroll result see nothing for them.
                        if (result.data is String) {
                            dorriNexEnrollResult.k(
                                DorriNexEnrollData(
                                    result.data as String, result.message
                                )
                            )
                        }
                    }

                    "UNENROLL_DORRINEX_TAG" -> {
                        if (result.data is String) {
                            dorriNexUnenrollResult.k(
                                DorriNexEnrollData(
                                    result.data as String, result.message
                                )
                            )
                        }
                    }

                    "GET_PAYMENT_PROFILES_TAG" -> {
                        // This checks only that the data is a list. The element type is not
                        // checked before it is treated as PaymentMethod.
                        if (result.data is ArrayList<*>) {
                            paymentProfiles.k(result.data as ArrayList<PaymentMethod>)
                        }
                    }
                }

            }

        } else if (result is ApiResult.Failure<*>) {
            errorResult.k(
                ErrorResponse(
                    tag,
                    result.message,
                    result.statusCode,
                    result.errorCode
                )
            )
        }
    }
}
