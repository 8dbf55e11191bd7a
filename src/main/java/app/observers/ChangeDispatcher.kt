/*
 * Routes observer callbacks for several screens through one class: the constructor's kind picks a
 * branch, target is cast to that branch's screen type, and value is cast to the payload that
 * screen expects. Each branch usually dismisses the screen's progress indicator first. It then
 * stores the delivered data on the screen and triggers the screen's next refresh or navigation. If
 * kind and target don't match, the cast throws ClassCastException.
 */
package app.observers

import android.os.Bundle
import androidx.lifecycle.Observer
import app.model2.PaymentMethod
import app.state.ValueHolder
import app.flags.FeatureFlag
import app.datepicker.SelectApplianceFragment
import app.ixvevia.ApplianceList
import app.cache.PreferenceStore
import app.util2.SessionUtils
import app.billing6.PaymentRecord as PaymentHist
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment

/**
 * Shared observer for many screens; [kind] selects which screen's update
 * handling runs on [target].
 */
class ChangeDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Observer<Any?> {

    /**
     * Branches 0, 1, 3 and the else branch assert the payload with !!. A null value there throws
     * NullPointerException after the dialog or loader has already been dismissed.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as EnrollAutoPayStepOneFragment
                val paymentMethods = value as ArrayList<PaymentMethod>?
                fragment.dismissDialog()
                // Re-binds the saved auto-pay method to the freshly loaded instance with the same
                // bank or card id, and the first match wins. For example, with ids [A, B, B] and a
                // saved B, the element at index 1 is chosen.
                var selectedMethod: PaymentMethod? = null
                for (method in paymentMethods!!) {
                    if (method.getBankOrCardId() == fragment.autoPayData?.paymentMethod?.getBankOrCardId()) {
                        selectedMethod = method
                        break
                    }
                }
                // If no id matches, or autoPayData is null, the previous paymentMethod is kept,
                // and updateSelection still runs.
                if (selectedMethod != null) {
                    fragment.autoPayData?.paymentMethod = selectedMethod
                }
                fragment.updateSelection()
            }
            1 -> {
                val fragment = target as BillingHistoryFragment
                val paymentHistList = value as ArrayList<PaymentHist>?
                fragment.dismissDialog()
                fragment.showPaymentHistory(paymentHistList!!)
            }
            2 -> {
                val fragment = target as PayBillStepOneFragment
                val paymentMethods = value as ArrayList<PaymentMethod>?
                fragment.isViewReady = true
                fragment.paymentMethods = paymentMethods
                fragment.updatePaymentDetails(
                    accountBalance = fragment.accountInfo,
                    paymentActivity = fragment.paymentHistory,
                    paymentProfiles = paymentMethods,
                    isFromAPI = true
                )
            }
            3 -> {
                val activity = target as LoginActivity
                val tempValueHolder = value as ValueHolder?
                activity.dismissLoader()
                // Serializes the holder to JSON and stores it as an encrypted preference under a
                // fixed key. Because the loader is dismissed first, it closes even when a null
                // value makes !! throw.
                PreferenceStore.setEncryptedPreference("com.pelnelio.scm.PRE_LOGIN_TOKE_DETAIL_KEY", SessionUtils.toJson(tempValueHolder!!))
            }
            4 -> {
                val fragment = target as SelectApplianceFragment
                val apiEntity = value as ApplianceList?
                fragment.dismissDialog()
                fragment.applianceList = apiEntity
                // String?.equals treats a null receiver as unequal to "". So setupApplianceLists
                // runs when availability is non-empty or when any link in the safe-call chain is
                // null. Only an empty availability leads to fetchPendingOrder.
                if (!fragment.dataProvider?.getData()?.availability.equals("")) {
                    fragment.setupApplianceLists()
                } else {
                    fragment.fetchPendingOrder()
                }
            }
            else -> {
                val fragment = target as ServiceDateFragment
                val featureFlag = value as FeatureFlag?
                fragment.dismissDialog()
                // The bare !! asserts non-null and smart-casts featureFlag, so the later .enabled
                // needs no safe call.
                featureFlag!!
                // Only the START_SERVICE flow, matched ignoring case, stores the flag and
                // navigates. Any other openFragmentFor value only dismisses the dialog.
                if (fragment.openFragmentFor.equals("START_SERVICE", true)) {
                    fragment.startServiceSource?.getData()?.payment = featureFlag
                    // An enabled flag opens the review module and a disabled flag opens the
                    // create-online-account module, and both pass openFragmentFor along. A null
                    // comm callback returns from onChanged without navigating.
                    if (featureFlag.enabled) {
                        val callback = fragment.getCommCallback() ?: return
                        callback.openModule("START_SERVICE_REVIEW", Bundle().apply {
                            putString("OPEN_FRAGMENT_FOR", fragment.openFragmentFor)
                        })
                    } else {
                        val callback = fragment.getCommCallback() ?: return
                        callback.openModule("SERVICE_CREATE_ONLINE_ACCOUNT", Bundle().apply {
                            putString("OPEN_FRAGMENT_FOR", fragment.openFragmentFor)
                        })
                    }
                }
            }
        }
    }
}
