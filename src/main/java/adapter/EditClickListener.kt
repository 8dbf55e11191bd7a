/*
 * One View.OnClickListener handles several unrelated screens by switching on an integer type. The
 * first and second fields hold untyped objects that each branch casts to the pair it expects. No
 * casts run at construction, so a mismatched pair only fails with ClassCastException when the view
 * is clicked. Every branch ends with a return, so exactly one action runs per click.
 */
package adapter

import account2.SecurityQuestionField
import attachment.AttachmentListener
import app.bill.chart.NewBillingAdapterDelegate
import app.bill.data.SavingAlertData
import app.billing4.EnrolmentRate
import app.billing.delegate.CompareChargesAdapterDelegate
import app.deleteprofile.ProfileListAdapter
import com.pelnelio.scm.module.registration.model.RegistrationItem
import app.sample.SampleMedia
import app.pricing.topplan.TopPlanByCostDelegate
import app.util2.SnackbarHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import android.view.View
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment

internal class EditClickListener(
    private val first: Any?,
    private val second: Any?,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Values 1 to 6 pick a specific branch. Any other value, including 0 and negatives, falls
        // through to the verification-code navigation.
        when (type) {
            1 -> {
                val helper: SnackbarHelper = first as SnackbarHelper
                val snackBarBuilder: SnackbarHelper.SnackbarBuilder = second as SnackbarHelper.SnackbarBuilder
                // The snackbar is dismissed before the builder's positive listener runs, and that
                // listener gets the same clicked view. Either piece may be null, and a null piece
                // is simply skipped.
                val snackbar: BaseTransientBottomBar<*>? = helper.snackbar
                if (snackbar != null) {
                    snackbar.dismiss()
                }
                val listener: View.OnClickListener? = snackBarBuilder.positiveListener
                if (listener != null) {
                    listener.onClick(view)
                }
                return
            }

            2 -> {
                val listener: CompareChargesAdapterDelegate.ItemClickListener =
                    first as CompareChargesAdapterDelegate.ItemClickListener
                val data: CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData =
                    second as CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData
                listener.onViewTypeChanged(data)
                return
            }

            3 -> {
                val billingMessage: SavingAlertData = first as SavingAlertData
                val adapter: NewBillingAdapterDelegate.NewModuleViews.MessageAdapter =
                    second as NewBillingAdapterDelegate.NewModuleViews.MessageAdapter
                // Flipping the flag alone would not redraw anything. notifyDataSetChanged rebinds
                // every row of the message adapter so the expanded or collapsed state appears.
                billingMessage.expanded = !billingMessage.expanded
                adapter.notifyDataSetChanged()
                return
            }

            4 -> {
                // A null listener makes the click a no-op. The second object must still be a
                // SampleMedia, or the cast throws first.
                val listener: AttachmentListener? = first as AttachmentListener?
                val attachment: SampleMedia = second as SampleMedia
                if (listener != null) {
                    listener.onAttachmentDownload(attachment)
                }
                return
            }

            5 -> {
                val viewHolder: ProfileListAdapter.ProfileItemViewHolder =
                    first as ProfileListAdapter.ProfileItemViewHolder
                val profileListItem: SecurityQuestionField = second as SecurityQuestionField
                // The listener is read from the view holder at click time, so a listener assigned
                // after this object was built is still used.
                val listener: ProfileListAdapter.ItemClickListener? = viewHolder.listener
                if (listener != null) {
                    listener.onItemClick(profileListItem)
                }
                return
            }

            6 -> {
                val adapter: TopPlanByCostDelegate.CostModule.InnerPlanAdapter =
                    first as TopPlanByCostDelegate.CostModule.InnerPlanAdapter
                val compareValue: EnrolmentRate = second as EnrolmentRate
                adapter.selectRate(compareValue)
                return
            }

            else -> {
                // The registration item may be null and is passed on unchanged.
                val fragment: TfaSendVerificationCodeFragment = first as TfaSendVerificationCodeFragment
                val item: RegistrationItem? = second as RegistrationItem?
                fragment.navigateToVerifyCode(item)
                return
            }
        }
    }
}
