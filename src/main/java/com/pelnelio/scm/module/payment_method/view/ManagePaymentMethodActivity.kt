/*
 * When the base activity calls initViews, this adds ManagePaymentMethodFragment to
 * fragmentContainer and hands it the launching intent's extras, if there are any.
 */
package com.pelnelio.scm.module.payment_method.view

import com.pelnelio.sdgeemr.R
import payment.card.PaymentMethodActivity2
import app.util2.SessionUtils.Helpers as FragmentUtils

class ManagePaymentMethodActivity : PaymentMethodActivity2() {

    override fun initViews() {
        val fragment = ManagePaymentMethodFragment()
        intent?.extras?.let { fragment.arguments = it }
        FragmentUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, fragment,
                "ManagePaymentMethodFragment")
    }

}
