/*
 * Passes the checked id of the billing-history radio group to one of three load methods on the
 * fragment it holds. An id that matches none of the three buttons does nothing.
 */
package app.observers

import android.widget.RadioGroup
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.sdgeemr.R

class BillHistoryRadioListener(val bilHistoryFragment: BillingHistoryFragment) :
    RadioGroup.OnCheckedChangeListener {

  override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

    when (checkedId) {
      R.id.rbBillHistory -> {
        bilHistoryFragment.loadBillHistory()
      }
      R.id.rbPaymentActivity -> {
        bilHistoryFragment.loadPaymentActivity()
      }
      R.id.rbPaymentHistory -> {
        bilHistoryFragment.loadPaymentHistory()
      }
    }
  }
}
