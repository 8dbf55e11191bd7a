/*
 * Routes LiveData emissions to one of several screens: the integer type picks which casts are
 * applied to the emitted value and to target, and which handling runs. Each branch first dismisses
 * the screen's dialog or loader. It then shows an error, pushes data into the screen, or opens the
 * next module through the screen's commCallback. Error branches share one rule: status 102 or 103
 * gets an indefinite snackbar with a retry action, and any other status gets a plain alert. The
 * move-in branches also write the shared BaseFragment2.sEnabled flag and store the response in the
 * screen's data before navigating.
 */
package app.greenbutton.download

import android.os.Bundle
import androidx.lifecycle.Observer
import app.api2.ErrorResponse
import app.bill.chart.RetryClickListener
import app.click.ActionClickListener
import app.click.BaseFragment2
import app.flags.CommChannel
import app.flags.MoveInResponse
import app.flags.ServiceState
import app.dialogs.ServiceDialogs
import app.outage.OutageFragment
import app.model4.OutageData
import app.registration.RegistrationStep3Fragment
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import chart.usage.UsageData
import app.outage.OutageFragment.Companion.OutageViewType
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import usage.chart2.UsageHistoryFragment
import usage.chart2.ElectricFilter
import java.util.ArrayList

/**
 * target and type are fixed at construction. If type doesn't match the class of target or of the
 * emitted value, the first emission fails with ClassCastException, and any type outside 0..8 falls
 * to the usage-history branch.
 */
class FragmentObserver<T>(val target: Any?, val type: Int) : Observer<T> {
    override fun onChanged(t: T) {
        when (type) {
            0 -> {
                // Error branch for the download screen; its retry action hands the fragment and 6
                // to ActionClickListener. Nothing is shown when the fragment has no activity,
                // since both helpers are passed activity!!.
                val errorResponse = t as ErrorResponse
                val b = target as GreenButtonDownloadFragment
                b.dismissDialog()
                // Status 102 or 103 gets an indefinite snackbar with a retry action; any other
                // status code gets a plain alert with the server message.
                if ((errorResponse.statusCode == 102 || errorResponse.statusCode == 103)) {
                    if (b.activity != null) {
                        SnackbarHelper.show(b.activity!!,
                            errorResponse.message,
                            Snackbar.LENGTH_INDEFINITE,
                            ResourceStrings.getStringRes(R.string.retry),
                            ActionClickListener(b, 6))
                    }
                } else if (b.activity != null) {
                    ScmAlertDialog.showDialog(
                        errorResponse.message,
                        b.activity!!
                    )
                }
            }
            1 -> {
                val outageData = t as OutageData
                val b = target as OutageFragment
                b.dismissDialog()
                // Status "1", compared ignoring case, counts as success. Any other value only
                // shows the API error alert and leaves the previous outageData in place.
                if (outageData.status.equals("1", true)) {
                    b.outageData = outageData
                    // Only the sub-fragment for the current view type receives the new lists; the
                    // other keeps its old ones, and a null sub-fragment is skipped by ?..
                    when (b.viewType) {
                        OutageViewType.MAP_VIEW -> {
                            b.mapFragment?.currentOutages = b.outageData?.currentOutages
                            b.mapFragment?.plannedOutages = b.outageData?.plannedOutages
                        }
                        OutageViewType.LIST_VIEW -> {
                            b.listFragment?.currentOutages = b.outageData?.currentOutages
                            b.listFragment?.plannedOutages = b.outageData?.plannedOutages
                        }
                        else -> {
                        }
                    }
                    // Comparing with == false skips the alert when the flag is null. Setting the
                    // flag to true before showing the alert makes it appear once per OutageData
                    // object, so a repeat emission of the same object won't show it again.
                    if (b.outageData?.outdatedAlertShown == false) {
                        b.outageData!!.outdatedAlertShown = true
                        if (b.activity != null)
                            ScmAlertDialog.showDialog(b.getLocalizedString(R.string.ML_OUTAGE_OUTDATED),
                                b.activity!!,
                                b.getLocalizedString(R.string.ML_WE_ARE_SORRY),
                                positiveText = b.getLocalizedString(R.string.ML_CLOSE))
                    }
                    // Redraws the selected tab after the lists are set, so the tab reads the new
                    // data.
                    b.switchToTab(b.selectedTab)
                } else {
                    if (b.activity != null)
                        ScmAlertDialog.showDialog(b.getLocalizedString(R.string.ML_OUTAGE_API_ERROR),
                            b.activity!!,
                            b.getLocalizedString(R.string.ML_WE_ARE_SORRY))
                }
            }
            // Same error rule as branch 0 for registration, with a retry listener built from the
            // error, the fragment and 1.
            2 -> {
                val errorResponse = t as ErrorResponse
                val b = target as RegistrationStep3Fragment
                b.dismissDialog()
                if ((errorResponse.statusCode == 102 || errorResponse.statusCode == 103)) {
                    if (b.activity != null) {
                        SnackbarHelper.show(b.activity!!,
                            errorResponse.message,
                            Snackbar.LENGTH_INDEFINITE,
                            ResourceStrings.getStringRes(R.string.ML_RETRY),
                            app.deleteprofile.ActionClickListener(errorResponse, b, 1))
                    }
                } else if (b.activity != null) {
                    ScmAlertDialog.showDialog(errorResponse.message,
                        b.activity!!)
                }
            }
            // Same error rule for the verification-code screen, with RetryClickListener built from
            // the error, the fragment and 2.
            3 -> {
                var errorResponse = t as ErrorResponse
                val b = target as TfaVerifyCodeFragment
                b.dismissDialog()
                if ((errorResponse.statusCode == 102 || errorResponse.statusCode == 103)) {
                    if (b.activity != null) {
                        SnackbarHelper.show(b.activity!!,
                            errorResponse.message,
                            Snackbar.LENGTH_INDEFINITE,
                            ResourceStrings.getStringRes(R.string.ML_RETRY),
                            RetryClickListener(errorResponse, b, 2))
                    }
                } else if (b.activity != null) {
                    ScmAlertDialog.showDialog(errorResponse.message,
                        b.activity!!)
                }
            }
            // Move-in result for the additional-account-holder screen; branch 5 repeats this logic
            // for StartServiceFragment through its own listeners.
            4 -> {
                val moveIn = t as MoveInResponse
                val b = target as AddAdditionalAccountHolderFragment
                b.dismissDialog()
                if (b.activity != null) {
                    var eligible = false
                    // eligible stays false when openFragmentFor is neither START_SERVICE nor
                    // TRANSFER_SERVICE (compared ignoring case), so such a screen never navigates.
                    if (b.openFragmentFor.equals("START_SERVICE", true)) {
                        eligible = ServiceDialogs.handleServiceEligibility(b.activity!!, moveIn, b.serviceDataSource?.getData())
                    } else if (b.openFragmentFor.equals("TRANSFER_SERVICE", true)) {
                        // For transfers the ServiceState is held in recyclerList. The cast to
                        // ServiceState? lets null through but throws if recyclerList holds another
                        // type.
                        eligible = ServiceDialogs.handleServiceEligibility(b.activity!!, moveIn, b.transferDataSource?.getData()?.recyclerList as ServiceState?)
                    }
                    if (b.openFragmentFor.equals("START_SERVICE", true) || b.openFragmentFor.equals("TRANSFER_SERVICE", true)) {
                        var ccaData = moveIn.ccaFields?.find {
                            it.fieldName.equals("CustVerificationRequired", true)
                        }
                        // The shared flag becomes true only when a ccaFields entry named
                        // CustVerificationRequired has the value Y, ignoring case. A missing list,
                        // a missing entry or a value such as N sets it to false, and it is written
                        // whether or not the customer is eligible.
                        BaseFragment2.sEnabled = (ccaData?.fieldValue?.equals("Y", true) == true)
                    }
                    if (eligible) {
                        if (b.openFragmentFor.equals("START_SERVICE", true)) {
                            val data = b.serviceDataSource?.getData()
                            // The response is stored on the data object before navigation so the
                            // next module can read it. A null data source skips the store but not
                            // the navigation.
                            data?.moveIn = moveIn
                        } else if (b.openFragmentFor.equals("TRANSFER_SERVICE", true)) {
                            val data = b.transferDataSource?.getData()?.recyclerList as ServiceState?
                            data?.moveIn = moveIn
                        }
                        // depositRequired Y routes to DEPOSIT_REQUIRED. Any other value, for
                        // example N, goes to SERVICE_DATE with IS_STOP_TRANSFER_KEY set to false.
                        if (moveIn.depositRequired.equals("Y", true)) {
                            b.commCallback?.openModule("DEPOSIT_REQUIRED", Bundle().apply {
                                putString("OPEN_FRAGMENT_FOR", b.openFragmentFor)
                            })
                        } else {
                            b.commCallback?.openModule("SERVICE_DATE", Bundle().apply {
                                putString("OPEN_FRAGMENT_FOR", b.openFragmentFor)
                                putBoolean("IS_STOP_TRANSFER_KEY", false)
                            })
                        }
                    }
                }
            }
            5 -> {
                val moveIn = t as MoveInResponse
                val b = target as StartServiceFragment
                b.dismissDialog()
                if (b.activity != null) {
                    var eligible = false
                    if (b.openFragmentFor.equals("START_SERVICE", true)) {
                        eligible = ServiceDialogs.handleServiceEligibility(b.activity!!, moveIn, b.startServiceListener?.getData())
                    } else if (b.openFragmentFor.equals("TRANSFER_SERVICE", true)) {
                        eligible = ServiceDialogs.handleServiceEligibility(b.activity!!, moveIn, b.transferServiceListener?.getData()?.recyclerList as ServiceState?)
                    }
                    if (b.openFragmentFor.equals("START_SERVICE", true) || b.openFragmentFor.equals("TRANSFER_SERVICE", true)) {
                        var ccaData = moveIn.ccaFields?.find {
                            it.fieldName.equals("CustVerificationRequired", true)
                        }
                        BaseFragment2.sEnabled = (ccaData?.fieldValue?.equals("Y", true) == true)
                    }
                    if (eligible) {
                        if (b.openFragmentFor.equals("START_SERVICE", true)) {
                            val data = b.startServiceListener?.getData()
                            data?.moveIn = moveIn
                        } else if (b.openFragmentFor.equals("TRANSFER_SERVICE", true)) {
                            val data = b.transferServiceListener?.getData()?.recyclerList as ServiceState?
                            data?.moveIn = moveIn
                        }
                        if (moveIn.depositRequired.equals("Y", true)) {
                            b.commCallback?.openModule("DEPOSIT_REQUIRED", Bundle().apply {
                                putString("OPEN_FRAGMENT_FOR", b.openFragmentFor)
                            })
                        } else {
                            b.commCallback?.openModule("SERVICE_DATE", Bundle().apply {
                                putString("OPEN_FRAGMENT_FOR", b.openFragmentFor)
                                putBoolean("IS_STOP_TRANSFER_KEY", false)
                            })
                        }
                    }
                }
            }
            6 -> {
                val channels = t as ArrayList<CommChannel>
                val b = target as ServiceYourInformationFragment
                b.dismissDialog()
                // Takes the first channel whose disabled is exactly false, so a null disabled
                // doesn't match. With no match, an empty CommChannel is used so the blank checks
                // below still run.
                val temp = channels.find { it.disabled == false } ?: CommChannel()
                // For any other openFragment value, nothing happens beyond dismissing the dialog.
                if (b.openFragment.equals("START_SERVICE", true)) {
                    when {
                        // Verification needs an email address or a phone number; only when both
                        // are blank is the no-channel alert shown.
                        ViewUtils.isBlankText(temp.emailAddress) && ViewUtils.isBlankText(temp.phoneNumber) -> {
                            ScmAlertDialog.showDialog(b.getLocalizedString(R.string.ML_NO_COMM_CHANNEL_FOUND),
                                b.requireActivity())
                        }
                        else -> {
                            b.commCallback?.openModule("REG_TFA_SEND_VERIFICATION_CODE", Bundle().apply {
                                val moduleId = "START_SERVICE"
                                // moduleId is fixed to START_SERVICE, so this test holds and the
                                // chosen channel's bpData is always put in the bundle.
                                if (!moduleId.equals("STOP_SERVICE", true) && moduleId.equals("START_SERVICE", true))
                                    putString("SEARCH_BP_DATA_KEY", temp.bpData)
                                putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                                putString("OPEN_FRAGMENT_FOR_KEY", moduleId)
                            })
                        }
                    }
                }
            }
            7 -> {
                // The emitted value is ignored: any emission dismisses the loader and then
                // triggers the maintenance-data call.
                val b = target as SplashActivity
                b.dismissLoader()
                b.dispatchApiCall("GET_MAINTENANCE_DATA_TAG")
            }
            // Same error rule for the mailing-address screen, with a retry listener built from the
            // error, the fragment and 3.
            8 -> {
                val errorResponse = t as ErrorResponse
                val b = target as EditMailingAddressFragment
                b.dismissDialog()
                if ((errorResponse.statusCode == 102 || errorResponse.statusCode == 103)) {
                    if (b.activity != null) {
                        SnackbarHelper.show(b.activity!!,
                            errorResponse.message,
                            Snackbar.LENGTH_INDEFINITE,
                            ResourceStrings.getStringRes(R.string.ML_RETRY),
                            app.deleteprofile.ActionClickListener(errorResponse, b, 3))
                    }
                } else if (b.activity != null) {
                    ScmAlertDialog.showDialog(errorResponse.message,
                        b.activity!!)
                }
            }
            else -> {
                // Every type not handled above lands here, so a mismatched emission surfaces as a
                // failed cast to UsageData.
                val usageData = t as UsageData
                val b = target as UsageHistoryFragment
                b.dismissDialog()
                // For Electric service (ignoring case) with a tier indicator other than 01,
                // entries matched by ElectricFilter are removed from usageDetails in place. The
                // emitted object itself is changed before it is shown.
                if (b.serviceTypeName.equals("Electric", true)
                    && !usageData.tierIndicator.equals("01", true)
                ) {
                    usageData.usageDetails.removeAll(ElectricFilter)
                }
                b.showUsageData(usageData)
            }
        }
    }
}
