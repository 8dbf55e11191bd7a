/*
 * Lets the user pick a payment method in ChoosePaymentMethodFragment and returns the choice
 * through finishWithPaymentMethod. initViews adds the fragment and keeps a reference to it.
 * onSessionReset opens NewPaymentMethodActivity for a result with request code 1002, and
 * onSessionClosed opens ManagePaymentMethodActivity without one. The companion helps callers build
 * the launch intent and read the chosen method back from the result.
 */
package com.pelnelio.scm.module.payment_method.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.model2.PaymentMethod
import com.pelnelio.sdgeemr.R
import payment.card.PaymentMethodActivity2
import session.callbacks.SessionHandler
import app.util2.SessionUtils.Helpers as FragmentUtils

class PaymentMethodActivity : PaymentMethodActivity2(), SessionHandler {

    companion object {

        fun getPaymentMethodFromIntent(intent: Intent?): PaymentMethod? {
            return intent?.extras?.getParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA")
        }

        fun createIntent(context: Context, extras: Bundle?): Intent {
            return Intent(context, PaymentMethodActivity::class.java).apply {
                // Null extras yields an intent that carries no extras.
                extras?.let { putExtras(it) }
            }
        }
    }

    /**
     * This is set only in initViews; while it is null, the reload in onActivityResult is skipped.
     */
    var chooseFragment: ChoosePaymentMethodFragment? = null

    override fun initViews() {
        val extras = intent?.extras
        val fragment = ChoosePaymentMethodFragment().apply {
            extras?.let { arguments = it }
        }
        chooseFragment = fragment
        FragmentUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, fragment,
                "ChoosePaymentMethodFragment")
    }

    override fun onSessionChanged(paymentMethod: PaymentMethod?) {
        finishWithPaymentMethod(paymentMethod)
    }

    override fun onSessionReset() {
        startActivityForResult(Intent(this, NewPaymentMethodActivity::class.java), 1002)
    }

    override fun onSessionClosed() {
        startActivity(Intent(this, ManagePaymentMethodActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the add flow (request 1002) reloads the profiles, so a
        // cancelled add leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode==1002) {
            chooseFragment?.loadPaymentProfiles()
        }
    }

}
