/*
 * Base activity that hosts payment-method fragments in one container and returns the chosen method
 * to its caller. onCreate sets the layout and then calls the subclass's initViews.
 * openPaymentFragment adds the bank or card form, and back presses pop those fragments before
 * finishing the activity. When started for a result, the activity reports RESULT_CANCELED on back
 * and RESULT_OK with the method from finishWithPaymentMethod.
 */
package payment.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.click.BaseActivity
import app.click.ToolbarData
import app.model2.PaymentMethod
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

abstract class PaymentMethodActivity2 :
    BaseActivity() {
    abstract fun initViews()

    open fun initViewModel() {}

    open fun observeViewModel() {}

    override fun getToolbarConfig(): ToolbarData =
        buildToolbar(SessionUtils.getStringRes(R.string.ML_PaymentMethod))

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            if (callingActivity != null) {
                setResult(Activity.RESULT_CANCELED, null)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_method)
        initViews()
    }


    open fun openPaymentFragment(methodType: String?) {
        // WALLET, any other type and null add no fragment.
        when (methodType) {
            "BANK" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer, BankDetailFragment(), "BankDetailFragment", true, true
                )
            }
            "CARD" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer, CardDetailFragment(), "CardDetailFragment", true, true
                )
            }
            "WALLET" -> {
            }
        }
    }

    /**
     * A null method still gives RESULT_OK, but with no result intent.
     */
    fun finishWithPaymentMethod(paymentMethod: PaymentMethod?) {
        if (callingActivity != null) {
            setResult(
                Activity.RESULT_OK,
                paymentMethod?.let { Intent().putExtra("com.pelnelio.scm.PAYMENT_METHOD_DATA", it) }
            )
        }
        finish()
    }
}
