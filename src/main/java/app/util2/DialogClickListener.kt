/*
 * Routes one click to an action chosen by an integer code fixed at construction, with first and
 * second carrying whatever that action needs. For the alert dialog's positive button the steps run
 * in a set order. It dismisses unless keepOpen is set, then reports the ticked choices to the
 * choice listener, then runs the caller's positive listener. Other codes forward the click to a
 * bill listener, an installment callback, a profile refresh or the store page.
 */
package app.util2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing.delegate.BillBreakdownAdapterDelegate as BillBreakdownDelegate
import app.deleteprofile.MyProfileFragment
import app.installment.ui.InstallmentCallback
import app.observers.AutoPayUiHelpers
import app.payment.InstallmentData
import app.bill.data.BillingSummary
import app.bill.data.SavingAlertData
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.billing.view.PayBillFragment
import app.cache.PreferenceStore

/**
 * Click handler whose meaning depends on type: 0 is the positive button of ScmAlertDialog, 1 the
 * app rating link, 2 a bill breakdown summary, 4 a profile refresh, any other value an installment
 * pick. first and second are cast per type, so a wrong pairing throws ClassCastException on click.
 */
class DialogClickListener(
    private val first: Any?,
    private val second: Any?,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val controller = first as ScmAlertDialog.AlertController
                val dialog = second as ScmAlertDialog
                // Dismissing first fires the dismiss hook set in ScmAlertDialog.Builder.build, so
                // controller.dismissListener runs before the choice and positive listeners.
                if (!controller.keepOpen) {
                    dialog.alertDialog.dismiss()
                }
                if (controller.hasChoices && controller.choices != null) {
                    val listener = controller.choiceListener
                    if (listener != null) {
                        // ChoiceAdapter keeps the list passed to it, so these are the controller's
                        // own choice items with their current selected flags.
                        val choiceAdapter = dialog.rcvItemChoice.adapter as ScmAlertDialog.ChoiceAdapter
                        // Items are collected in list order; for example, flags [true, false,
                        // true] report items 0 and 2. When nothing is ticked, an empty list is
                        // still reported.
                        val selected: ArrayList<ScmAlertDialog.ChoiceItem> = ArrayList()
                        for (i in 0 until choiceAdapter.items.size) {
                            if (choiceAdapter.items[i].selected) {
                                selected.add(choiceAdapter.items[i])
                            }
                        }
                        listener.onChoicesSelected(selected)
                    }
                }
                // build gave the dialog the same controller object as first, so this reads the
                // listener as it is at click time.
                dialog.scmAlertController.positiveListener?.onClick(v)
            }

            1 -> {
                val activity = first as FragmentActivity
                val fragment = second as PayBillFragment
                val appLink = "https://play.google.com/store/apps/details?id="
                // The rated flag is stored before the store link opens, so it is set even when no
                // package name is found or the launch fails.
                PreferenceStore.setPreference("IS_APP_RATED", true)
                val packageName = GlobalAccess.application?.applicationContext?.getPackageName()
                if (packageName != null && !packageName.isBlank()) {
                    try {
                        // Launch errors, such as no app handling the view intent, are printed and
                        // swallowed so the fragment still finishes.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appLink + packageName)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs whether or not the store opened, closing the pay bill screen with RESULT_OK
                // and no data.
                fragment.finishWithResult(Activity.RESULT_OK, null)
            }

            // A null second passes through as a null summary.
            2 -> (first as BillBreakdownDelegate.BillBreakdownListener).onBillClick(second as BillingSummary?)
            3 -> {
                val billingMessage = first as SavingAlertData
                AutoPayUiHelpers.assertNull(second)
                // The owner of this action is never set, so it always fails here
                throw NullPointerException()
            }

            4 -> {
                val fragment = first as MyProfileFragment
                val requestTag = second as String
                // A null dialogFragment skips only the dismiss; user details are fetched either
                // way.
                fragment.dialogFragment?.dismiss()
                fragment.fetchUserDetails()
            }

            else -> {
                // The callback may be null, but second must still be a non-null InstallmentData or
                // the cast throws; the index passed is always 0.
                val listener = first as InstallmentCallback?
                val installmentData = second as InstallmentData
                listener?.onItemSelected(installmentData, 0)
            }
        }
    }
}
