/*
 * Routes each LiveData emission to screen-specific handling, with one observer class shared across
 * many screens. The integer kind picks a branch, and that branch casts target and value to the
 * types it expects. Most branches first dismiss a loading dialog and then update lists, show a
 * snackbar or alert, navigate, or open a browser. Error branches often attach a retry or dialog
 * listener built from the same screen plus a numeric code. The kind given at construction
 * therefore has to match both the target object and the type of value the observed LiveData emits.
 */
package app.observers

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AccessUtil
import app.api2.ErrorResponse
import app.billing2.BillDashboard
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.enrollment.EnrollPricingPlanFragment
import app.han.HanAddDeviceClickListener
import app.han.HanFragment
import app.model2.PaymentMethod
import app.notification.preferences.NotificationPreferenceFragment2
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.sdgeemr.R
import document.DocumentInfo
import app.handevice.AddHanDeviceResponse
import com.pelnelio.scm.module.registration.model.RegistrationResult
import services.ui.ServicesFragment
import ui.stopservice.AccountListFragment
import app.observers.ClickHandler2 as ReloadAction
import app.observers.DorriNexFragment as ItemListFragment

/**
 * Shared LiveData observer; [kind] selects which screen handles the value and
 * [target] is that screen (or callback).
 */
class DispatchObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    /**
     * Every branch uses unchecked casts, so a kind paired with the wrong target or value type
     * fails at runtime with ClassCastException on the first emission. Kinds 0 through 9 have their
     * own branches, and any other Int value, negative ones included, falls into the HAN device
     * branch.
     */
    override fun onChanged(value: Any?) {
        when (kind) {

            // The emitted dashboard is cast but not passed on; populateBillList is called for any
            // non-null emission, and a null value fails the cast.
            0 -> {
                val fragment = target as CurrentBillFragment
                val response = value as BillDashboard
                fragment.populateBillList()
            }

            // The loading dialog is dismissed before the null check, so it closes even when the
            // list is null or empty, but the list is refreshed only when it has at least one
            // entry.
            1 -> {
                val fragment = target as ItemListFragment
                val methods = value as ArrayList<PaymentMethod>?
                fragment.dismissDialog()
                if (methods != null && methods.isNotEmpty()) {
                    // The loop does not stop at the first match, so if several methods are flagged
                    // default the last one wins; if none is, defaultPaymentMethod keeps whatever
                    // value it had before.
                    for (method in methods) {
                        if (method.isDefault) {
                            fragment.defaultPaymentMethod = method
                        }
                    }
                    fragment.refreshPaymentMethods()
                }
            }

            2 -> {
                // Because of generic erasure this cast only checks that target is some Function1,
                // so a callback declared with narrower parameter types fails only inside invoke.
                val callback = target as Function1<Any?, Any?>
                val response = value
                callback.invoke(response)
            }

            3 -> {
                val fragment = target as NotificationPreferenceFragment2
                val error = value as ErrorResponse
                // The loading dialog is read from a static holder instead of the fragment. Its
                // reference is cleared even when it was not showing, so later code sees no dialog.
                val dialog = LoadingDialog.loadingDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                LoadingDialog.loadingDialog = null
                // Codes 102 and 103 get a retry snackbar, any other error an alert.
                if (error.statusCode == 0x66 || error.statusCode == 0x67) {
                    // A fragment that is no longer attached returns null here, and then no
                    // snackbar or alert is shown at all.
                    val ctx1 = fragment.activity
                    if (ctx1 != null) {
                        SnackbarHelper.show(
                            ctx1,
                            error.message,
                            Snackbar.LENGTH_INDEFINITE,
                            SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                            ReloadAction(fragment, 6)
                        )
                    }
                } else {
                    val ctx2 = fragment.activity
                    if (ctx2 != null) {
                        ScmAlertDialog.showDialog(error.message, ctx2)
                    }
                }
            }

            // The progress view is hidden before any message is shown, whatever the status code.
            4 -> {
                val activity = target as PDFViewerActivity
                val error = value as ErrorResponse
                val binding = activity.binding
                val progress = binding.loadingView
                if (progress != null) {
                    progress.visibility = View.GONE
                }
                // Status 0x68 gets a modal alert with separate positive and dismiss listeners, and
                // every other code gets a plain snackbar.
                if (error.statusCode == 0x68) {
                    ScmAlertDialog.showDialog(
                        error.message,
                        activity,
                        positiveListener = ClickDispatcher2(activity, 19),
                        dismissListener = ClickDispatcher(activity, 18)
                    )
                } else {
                    val snackCtx = activity
                    // The activity's own errorMessage wins whenever ViewUtils.hasText accepts it,
                    // and the server message is the fallback.
                    val message = if (ViewUtils.hasText(activity.errorMessage)) activity.errorMessage else error.message
                    SnackbarHelper.show(snackCtx, message)
                }
            }

            // Works the same way as kind 3, except that the fragment closes its own dialog and the
            // retry action carries code 12.
            5 -> {
                val fragment = target as EnrollPricingPlanFragment
                val error = value as ErrorResponse
                fragment.dismissDialog()
                if (error.statusCode == 0x66 || error.statusCode == 0x67) {
                    val ctx1 = fragment.activity
                    if (ctx1 != null) {
                        SnackbarHelper.show(
                            ctx1,
                            error.message,
                            Snackbar.LENGTH_INDEFINITE,
                            SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                            ReloadAction(fragment, 12)
                        )
                    }
                } else {
                    val ctx2 = fragment.activity
                    if (ctx2 != null) {
                        ScmAlertDialog.showDialog(error.message, ctx2)
                    }
                }
            }

            6 -> {
                val fragment = target as RegistrationStep1Fragment
                val error = value as ErrorResponse
                // When handleForceUpdate returns true the branch does nothing more, and the
                // loading dialog is left as it is.
                if (!AccessUtil.AccessChecker.handleForceUpdate(fragment.activity, error)) {
                    fragment.dismissDialog()
                    if (error.statusCode == 0x66 || error.statusCode == 0x67) {
                        val ctx1 = fragment.activity
                        if (ctx1 != null) {
                            // Here the retry action is a ClickDispatcher2 with code 20 rather than
                            // a ReloadAction.
                            SnackbarHelper.show(
                                ctx1,
                                error.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                                ClickDispatcher2(fragment, 20)
                            )
                        }
                    } else {
                        val ctx2 = fragment.activity
                        if (ctx2 != null) {
                            ScmAlertDialog.showDialog(error.message, ctx2)
                        }
                    }
                }
            }

            7 -> {
                val fragment = target as TfaVerifyCodeFragment
                val response = value as RegistrationResult
                fragment.dismissDialog()
                // firstPageData and registrationData are asserted non-null, and any null throws
                // NullPointerException.
                val firstPage = fragment.firstPageData!!
                // The pages are stored even when no navigation listener is set.
                firstPage.pages = response.pages
                val nav = fragment.navigationListener
                if (nav != null) {
                    val reg = fragment.registrationData!!
                    // The pages are read back right after being stored, so a null response.pages
                    // throws here and an empty list throws at index 0; only the first page's
                    // responseData goes forward.
                    val pages = fragment.firstPageData!!.pages!!
                    val page0 = pages[0]
                    val b = Bundle()
                    b.putSerializable("REG_DATA_KEY", reg)
                    b.putString("SINGLE_PAGE_RESPONSE_DATA_KEY", page0.responseData)
                    // The bundle keys and the destination name are plain string literals, so the
                    // receiving screen has to read exactly these keys.
                    nav.navigateTo("REG_STEP_THREE", b)
                }
            }

            8 -> {
                val fragment = target as AccountListFragment
                // A null list is accepted and stored as null on both the fragment and the adapter.
                val list = value as ArrayList<*>?
                fragment.dismissDialog()
                fragment.accountList = list
                val adapter = fragment.accountAdapter
                if (adapter != null) {
                    adapter.items = list
                }
                val listView = fragment.binding
                val rv = listView.d
                // The RecyclerView's attached adapter is notified with a full data-set change
                // after the new items are assigned, so every visible row is rebound.
                val adapter2 = rv.adapter
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged()
                }
            }

            9 -> {
                val fragment = target as ServicesFragment
                val info = value as DocumentInfo
                fragment.dismissDialog()
                // The browser launches only while the fragment is attached. The document URL goes
                // in with a localized title and a fallback text for when the letter cannot be
                // downloaded.
                val ctx = fragment.activity
                if (ctx != null) {
                    val companion = SCMBrowserActivity.Companion
                    val base = info.url
                    val title = fragment.getLocalizedString(R.string.ML_SDGE)
                    val text = fragment.getString(R.string.LETTER_NOT_AVAILABLE_TO_DOWNLOAD)
                    companion.launch(ctx, base, title, text)
                }
            }

            else -> {
                val fragment = target as HanFragment
                val response = value as AddHanDeviceResponse
                fragment.dismissDialog()
                // A status of "1", compared ignoring case, means the device can be added, and the
                // user is then asked to confirm. Any other status shows the server message
                // instead.
                if (response.status.equals("1", ignoreCase = true)) {
                    val ctx = fragment.activity
                    if (ctx != null) {
                        val message = fragment.getLocalizedString(R.string.ML_HAN_DEVICE_ADD_CONFIRMATION_MESSAGE)
                        val title = fragment.getLocalizedString(R.string.ML_CONFIRMATION)
                        val cancel = fragment.getLocalizedString(R.string.ML_CANCEL)
                        val ok = fragment.getLocalizedString(R.string.ML_OK)
                        // Only the OK button gets a listener, which receives the context, the
                        // response and the fragment. Cancel only closes the dialog.
                        ScmAlertDialog.showDialog(
                            message,
                            ctx,
                            title,
                            positiveText = ok,
                            positiveListener = HanAddDeviceClickListener(ctx, response, fragment),
                            negativeText = cancel
                        )
                    }
                } else {
                    fragment.showMessage(response.message)
                }
            }
        }
    }
}
