/*
 * Routes a single View click to one of several handlers chosen by type, casting target and
 * argument to the types that branch expects. The pair must match the type given at construction,
 * or the cast throws when the view is clicked. Any type outside 0 to 5 falls to the tool-click
 * branch.
 */
package app.ui

import android.app.Dialog
import android.view.View
import androidx.core.view.ViewCompat
import app.api2.ErrorResponse
import app.deleteprofile.MyProfileFragment
import app.model2.PaymentMethod
import app.thirdparty.ThirdPartyAuthorizationDetail
import app.billing6.BillData
import com.pelnelio.mediapicker.widget.SnackBarView
import com.pelnelio.scm.module.service.transferservice.view.TransferServiceActivity
import greenbutton.YourToolsAdapter
import com.pelnelio.scm.module.billing.view.BillDetailListener as HistoryClickListener
import kotlin.jvm.internal.Ref
import outagemap.OutageMapUtils
import app.payment.list.PaymentMethodAdapter

class ClickDispatcher(private val target: Any?, private val argument: Any?, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val snackBar = target as SnackBarView
                val listener = argument as View.OnClickListener
                // The listener runs only after the slide-out animation ends, so the click is
                // reported once the bar is off-screen.
                val endAction = Runnable { listener.onClick(v) }
                // Slides the bar down by its own height while fading it to half opacity over 200
                // ms.
                ViewCompat.animate(snackBar)
                    .translationY(snackBar.height.toFloat())
                    .setDuration(200L)
                    .alpha(0.5f)
                    .withEndAction(endAction)
                // Set as soon as the click is handled, while the animation is still running.
                snackBar.isShowing = false
            }
            1 -> {
                val historyListener = target as HistoryClickListener?
                val historyData = argument as BillData
                // A null listener makes the click do nothing; branch 4 behaves the same way.
                historyListener?.onHistoryClick(historyData)
            }
            2 -> (target as MyProfileFragment).updateSecondaryEmail(argument as String)
            3 -> {
                // The dialog is read from the Ref at click time, so it is whatever dialog was
                // assigned after this dispatcher was created.
                val dialogRef = target as Ref.ObjectRef<*>
                val listener = argument as OutageMapUtils.MapTypeClick
                (dialogRef.element as Dialog).dismiss()
                listener.onMapTypeClick(4)
            }

            /**
             * PaymentMethodAdapter click event.
             */
            4 -> {
                val paymentListener = target as PaymentMethodAdapter.PaymentSelectionListener?
                val paymentMethod = argument as PaymentMethod
                paymentListener?.onPaymentMethodClick(paymentMethod)
            }
            5 -> {
                val errorTag = (target as ErrorResponse).tag
                val activity = argument as TransferServiceActivity
                // Only this tag triggers the eligibility check; any other tag makes the click do
                // nothing.
                if (errorTag == "CHECK_MOVE_IN_ELIGIBILITY_TAG") {
                    activity.checkMoveInEligibility()
                }
            }

            else -> {
                val thirdPartyAuthorizationDetail = argument as ThirdPartyAuthorizationDetail
                (target as YourToolsAdapter).listener.onToolClick(thirdPartyAuthorizationDetail)
            }
        }
    }
}
