/*
 * Runs one of sixteen click actions on `target`, picked by `type`: 0 to 14 have their own
 * branches, and `else` handles any other value. Each branch casts `target` to the class it needs,
 * so a mismatched pair throws on click. Several branches only open confirmation dialogs, whose
 * buttons are wired to other listeners built from a target and a type number, so a flow can pass
 * through several of these dispatchers. Branch 1 is the only one that uses the clicked view.
 */
package app.observers

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.click.ActionClickListener2
import app.click.ClickDispatcher3
import app.datepicker.ApplianceReviewFragment
import app.enrollment.EnrollPricingPlanFragment
import app.bill.chart.TrialMessageDelegate
import app.currency.CurrencyFormatter
import app.inviteuser.InviteUserFragment
import app.installment.ui.PaymentArrangementsFragment
import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.UsageAlertFragment
import app.draletro.FilterDialog
import payment.card.BankDetailFragment
import app.cache.PreferenceStore
import app.tutorial.TutorialDialog
import app.ui.click.ActionClickListener
import app.ui.click.ClickListener
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.outage.view.OutageMapFragment
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import com.pelnelio.sdgeemr.R
import review.SuccessFailDialog
import usage.chart2.UsageOverviewAdapter
import app.observers.DorriNexFragment2 as PaymentMethodFragment

/** Click listener that runs the action selected by [type] on [target]. */
class ClickHandler2(val target: Any, val type: Int) : View.OnClickListener {

	override fun onClick(v: View) {
		when(type) {
			0 -> {
				val instance = target as PayBillStepOneFragment
				instance.activity?.let {
					// The OK button goes to `ClickDispatcher3` with type 3, Cancel goes to
					// `ActionClickListener` with type 2, and dismissal goes to
					// `ActionClickListener2` with type 2, all on this fragment. Nothing is shown
					// if the fragment has no activity.
					ScmAlertDialog.showDialog(
						instance.getLocalizedString(R.string.PAY_WITH_PAYMENTUS_CONFIRMATION_MESSAGE),
						it,
						instance.getLocalizedString(R.string.ML_PAY_WITH_DIGITAL_WALLET),
						positiveText = instance.getLocalizedString(R.string.ML_OK),
						positiveListener = ClickDispatcher3(instance, 3),
						negativeText = instance.getLocalizedString(R.string.ML_CANCEL),
						negativeListener = ActionClickListener(instance, 2),
						dismissListener = ActionClickListener2(instance, 2)
					)
				}
			}
			1 -> {
				val instance = target as PaymentMethodFragment
				instance.getAccountBalance(v)
			}
			2 -> {
				val instance = target as SuccessFailDialog
				// With null `args` the click does nothing; otherwise the callback gets action 1
				// and this dialog.
				instance.args?.run {
					callback?.onActionSelected(1, instance)
				}
			}
			3 -> {
				val instance = target as InviteUserFragment
				instance.binding.coordinatorLayout.run {
					// The keyboard is hidden before the filter dialog is pushed with id 1002, an
					// empty argument bundle and no listener.
					ViewUtils.hideKeyboard(this)
				}
				Bundle().let {
					instance.pushFragment(1002, FilterDialog().apply {
						listener = null
						arguments = it
					})
				}
			}
			4 -> {
				val instance = target as TrialMessageDelegate.TrialMessageModule
				// A missing pager counts as position 0. From page 2 the pager animates to page 1,
				// and on page 0 nothing happens.
				val currentPosition = instance.pager?.currentItem ?: 0
				if (currentPosition > 0) {
					val previousPosition = currentPosition - 1
					instance.pager?.setCurrentItem(previousPosition, true)
				}
			}
			5 -> {
				val instance = target as LoginActivity
				val email = instance.usernameValidator?.text.toString()
				// The credentials typed in the two fields are passed to `performLogin` together
				// with 1.
				instance.performLogin(email, instance.passwordValidator?.text.toString(), 1)
			}
			6 -> {
				val instance = target as NotificationPreferenceFragment2
				instance.run {
					// The fragment's current `requestItems` are saved as they stand.
					savePreferences(requestItems)
				}
			}
			7 -> {
				val instance = target as UsageAlertFragment
				instance.run {
					listener?.onFragmentReady(instance)
				}
			}
			8 -> {
				val instance = target as OutageMapFragment
				instance.requestLocationSettings()
			}
			9 -> {
				val instance = target as PaymentArrangementsFragment
				// The first item's amount, formatted with 2 decimals, fills the `[AMOUNT]`
				// placeholder, so `items` must hold at least one entry. Yes goes to
				// `ClickListener` with type 10, and No has no listener.
				val message = instance.getLocalizedString(R.string.ML_CANCEL_PAYMENT_PLAN_CONFIRMATION_MESSAGE).replace("[AMOUNT]", CurrencyFormatter.format(instance.items[0].amount, 2))
				ScmAlertDialog.showDialog(
					message,
					instance.requireActivity(),
					SessionUtils.getStringRes(R.string.ML_CANCEL_PAYMENT_PLAN),
					positiveText = SessionUtils.getStringRes(R.string.ML_YES),
					positiveListener = ClickListener(instance, 10),
					negativeText = SessionUtils.getStringRes(R.string.ML_NO))
			}
			10 -> {
				val instance = target as BankDetailFragment
				instance.completeSelection()
			}
			11 -> {
				val instance = target as PDFViewerActivity
				instance.finish()
			}
			12 -> {
				val instance = target as EnrollPricingPlanFragment
				instance.submitEnrollment()
			}
			13 -> {
				val instance = target as ApplianceReviewFragment
				instance.submitOrder()
			}
			14 -> {
				val instance = target as TutorialDialog
				// The tutorial flag is stored as false before the dialog is dismissed and the
				// callback is told it has finished.
				PreferenceStore.setPreference("com.pelnelio.scm.IS_SHOW_TUTORIAL_SCREEN_KEY", false)
				instance.dismissTutorial()
				instance.callback?.onFinished()
			}
			else -> {
				val instance = target as UsageOverviewAdapter.UsageViewHolder
				// The activity is taken from the info button's context, so `infoButton` must be
				// set and its context must be an `Activity`.
				ScmAlertDialog.showDialog(
					message = SessionUtils.getStringRes(R.string.ML_BILL_FORECASTS_ARE_ESTIMATES),
					activity = instance.infoButton!!.context as Activity
				)
			}
		}
	}
}
