/*
 * Opens the screen for adding or editing a payment method and reports the outcome through
 * SessionCallback. In update mode, initViews uses the parcelled PaymentMethod's type to pick a
 * bank, card or placeholder fragment. Otherwise it calls openPaymentFragment("BANK"). The session
 * callbacks either finish with the method, finish with null, or go back.
 */
package com.pelnelio.scm.module.payment_method.view

import android.os.Bundle
import app.click.BaseFragment2
import app.click.PlaceholderFragment
import app.model2.PaymentMethod
import com.pelnelio.sdgeemr.R
import payment.card.BankDetailFragment
import payment.card.CardDetailFragment
import payment.card.PaymentMethodActivity2
import session.callbacks.SessionCallback
import app.util2.SessionUtils.Helpers as FragmentUtils

class NewPaymentMethodActivity : PaymentMethodActivity2(), SessionCallback {

    companion object NewPaymentMethodActivityCompanion

    /**
     * A paused session navigates back instead of returning a result.
     */
    override fun onSessionPaused() {
        onBackPressed()
    }

    override fun onSessionStarted(paymentMethod: PaymentMethod) {
        finishWithPaymentMethod(paymentMethod)
    }

    override fun onSessionEnded() {
        finishWithPaymentMethod(null)
    }

    override fun initViews() {
        var fragment: BaseFragment2? = null
        var tag: String? = null
        // Only an explicit true for FOR_UPDATE enters update mode; a missing flag or missing
        // extras both read as false.
        if (intent?.extras?.getBoolean("com.pelnelio.scm.FOR_UPDATE", false) == true) {
            val paymentMethod: PaymentMethod? = intent?.extras?.getParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA")
            // The elvis after this block runs only when no PaymentMethod was parcelled, and falls
            // back to the bank flow.
            paymentMethod?.let {
                // For an unrecognised type, fragment stays null and nothing is added. The fallback
                // is not called either, because this block yields Unit rather than null.
                when (it.type) {
                    "BANK" -> {
                        fragment = BankDetailFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
                                putBoolean("com.pelnelio.scm.FOR_UPDATE", true)
                            }
                        }
                        tag = "BankDetailFragment"
                    }
                    "CARD" -> {
                        fragment = CardDetailFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
                                putBoolean("com.pelnelio.scm.FOR_UPDATE", true)
                            }
                        }
                        tag = "CardDetailFragment"
                    }
                    "WALLET" -> {
                        // The wallet case forwards the whole intent extras rather than building a
                        // fresh bundle.
                        fragment = PlaceholderFragment.newInstance("Wallet",intent?.extras)
                        tag = "PlaceholderFragment"
                    }
                    else -> {
                    }
                }
            } ?: openPaymentFragment("BANK")
        } else {
            openPaymentFragment("BANK")
        }
        // The add runs only when both fragment and tag were set, so the openPaymentFragment paths
        // add nothing here.
        fragment?.let { fragmentToAdd ->
            tag?.let { fragmentTag ->
                FragmentUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, fragmentToAdd, fragmentTag)
            }
        }
    }

}
