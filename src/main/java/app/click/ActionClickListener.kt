/*
 * Routes clicks from many screens through one View.OnClickListener: the integer action picks a
 * branch, and target is cast to the type that branch expects, so a mismatched pair throws
 * ClassCastException only when the view is tapped. Most branches forward to a method or view on
 * the target. Others build form validators, open a single-choice selection dialog, push a filter
 * screen or launch an external intent. Any action outside 0 to 17 falls to the else branch, which
 * treats target as a HanFragment.
 */
package app.click

import android.content.ActivityNotFoundException
import android.content.Intent
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.pelnelio.scm.module.switch_account.view.NoOpCallback
import app.bill.chart.NestedFragmentHolder
import links.AppConstants
import app.enrollment.EnrollPricingPlanFragment
import app.greenbutton.download.GreenButtonDownloadFragment
import app.han.HanFragment
import app.installment.ui.DrawerFragment
import app.layout.binding.EmptyStateBinding
import app.layout.binding.InnerLayoutBinding
import app.messages.MessageDetailFragment
import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.PhoneItemSelectionListener
import app.notification.preferences.SecondaryOptionSelectListener
import app.notification.preferences.UsageAlertFragment
import app.observers.PayBillStepOneFragment
import app.observers.PaymentDateDialogFragment
import app.draletro.FilterDialog
import app.draletro.ReportOutageFragment
import app.paperless.PaperlessBillingFragment
import app.registration.RegistrationStepOneValidator
import app.securityquestion.SecurityQuestionFragment
import app.securityquestion.SecurityQuestionValidationHandler
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.transfer.review.TransferServiceReviewFragment
import app.util2.SessionUtils
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import selvania.SelvaNiaFragment

// Shared click listener: [action] selects which screen action runs on [target].
class ActionClickListener(@JvmField val target: Any?, @JvmField val action: Int) : View.OnClickListener {

    /**
     * The clicked view is passed on only in action 1; every other branch acts on target alone.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                with((target as Activity)) {
                    val appPackageName = this.packageName
                    try {
                        // The market: scheme opens the store app; when no activity can handle it,
                        // ActivityNotFoundException is caught and the same package id is opened
                        // through the web store URL instead.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (ne: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                    // Reached after either launch succeeds, so the current activity closes once
                    // the store page is requested.
                    finish()
                }
            }

            // Hands the same clicked view to the fragment's own listener, so that listener sees it
            // as a direct click.
            1 -> (target as PayBillStepOneFragment).needMoreTimeListener.onClick(view)
            2 -> (target as PaymentDateDialogFragment).dismiss()
            // performClick runs whatever listener the help icon already has, so no help logic is
            // repeated here.
            3 -> (target as NestedFragmentHolder).prevHelpIcon.performClick()
            4 -> {
                val fragment = target as SecurityQuestionFragment
                // A detached fragment has no context, so the click is ignored instead of
                // validating.
                val outerCtx = fragment.context ?: return
                val formValidator = FormValidator(outerCtx)
                formValidator.callback = SecurityQuestionValidationHandler(fragment)
                // answerField must be set or the !! throws; the validation outcome goes to the
                // SecurityQuestionValidationHandler attached just above.
                formValidator.validate(fragment.answerField!!.listenerHolder)
            }

            5 -> {
                val fragment = target as PaperlessBillingFragment
                (fragment.binding.layoutInner as InnerLayoutBinding).list?.visibility = View.GONE
                (fragment.binding.layoutEmptyState as EmptyStateBinding).layoutEmptyState?.visibility = View.VISIBLE
                // The list is hidden and the empty state shown before unenrollPaperless is called;
                // the casts assume the binding's included layouts are these binding types, and the
                // safe calls skip a missing view.
                fragment.unenrollPaperless()
            }

            6 -> (target as GreenButtonDownloadFragment).downloadUsageData()
            7 -> (target as SelvaNiaFragment).loadSelvaNiaData()

            8 -> {
                val activity = target as LoginActivity
                activity.logPreloginPayment(1)
                SessionUtils.openExternalUrl(activity, AppConstants.paymentusUrl)
            }

            // Nothing to do for this screen
            9 -> target as MessageDetailFragment

            // Actions 10 and 11 build the same single-choice ItemSelectionDialogFragment and
            // differ only in title resource, option list, preselected item and selection listener.
            10 -> {
                val fragment = target as NotificationPreferenceFragment2
                val listener = SecondaryOptionSelectListener(fragment)
                SessionUtils.getStringRes(R.string.ML_DONE)
                val singleSelected = ArrayList<ListItem>()
                val multiSelected = ArrayList<ListItem>()
                val pageTitle = SessionUtils.getStringRes(R.string.ML_PHONE)
                val btnTitle = SessionUtils.getStringRes(R.string.ML_DONE)
                // allPhoneList must be non-null when the click happens or the !! throws.
                val items = fragment.allPhoneList!!
                val selphone = fragment.selectedIvrPhone
                val cbListener = NoOpCallback()
                // The preselection holds the current IVR phone alone when one is set; when
                // selphone is null it is an empty list, so nothing starts selected.
                val selectedList = if (selphone != null) arrayListOf(selphone) else singleSelected
                val ft = fragment.requireActivity().supportFragmentManager
                val dialog = ItemSelectionDialogFragment(null)
                // Settings reach the dialog as fragment arguments: single choice, navigation
                // button style 1, and search off with an empty hint.
                val bundle = Bundle()
                bundle.putString("extra_page_title", pageTitle)
                bundle.putString("extra_button_title", btnTitle)
                bundle.putParcelableArrayList("extra_option_items", items)
                bundle.putParcelableArrayList("extra_selected_items", selectedList)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                // The selection and cancel listeners are plain fields on this dialog instance
                // rather than arguments.
                dialog.selectionListener = listener
                dialog.cancelListener = cbListener
                // Uses the hosting activity's fragment manager; requireActivity throws if the
                // fragment is detached.
                dialog.show(ft, "ItemSelectionDialogFragment")
            }

            11 -> {
                val fragment = target as UsageAlertFragment
                val listener = PhoneItemSelectionListener(fragment)
                SessionUtils.getStringRes(R.string.ML_DONE)
                val singleSelected = ArrayList<ListItem>()
                val multiSelected = ArrayList<ListItem>()
                val pageTitle = SessionUtils.getStringRes(R.string.ML_TEXT)
                val btnTitle = SessionUtils.getStringRes(R.string.ML_DONE)
                // phoneItems must be non-null or the !! throws; the title here comes from ML_TEXT
                // rather than ML_PHONE.
                val phoneItems = fragment.phoneItems!!
                val selphone = fragment.selectedPhoneItem
                val cbListener = NoOpCallback()
                val selectedList = if (selphone != null) arrayListOf(selphone) else singleSelected
                val ft = fragment.requireActivity().supportFragmentManager
                val dialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", pageTitle)
                bundle.putString("extra_button_title", btnTitle)
                bundle.putParcelableArrayList("extra_option_items", phoneItems)
                bundle.putParcelableArrayList("extra_selected_items", selectedList)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                dialog.selectionListener = listener
                dialog.cancelListener = cbListener
                dialog.show(ft, "ItemSelectionDialogFragment")
            }

            12 -> {
                val fragment = target as ReportOutageFragment
                val bundle = Bundle()
                val items = fragment.items
                val filterDialog = FilterDialog()
                filterDialog.addresses = items
                filterDialog.arguments = bundle
                // The FilterDialog gets the fragment's items as its addresses and an empty
                // argument bundle before being pushed with code 1001.
                fragment.pushFragment(1001, filterDialog)
            }

            13 -> {
                val fragment = target as DrawerFragment
                // Each safe call stops silently when callbackHolder or its listener is null.
                fragment.callbackHolder?.listener?.onItemClicked(1, fragment)
            }
            14 -> {
                val fragment = target as EnrollPricingPlanFragment
                val observer = fragment.activity
                // Back navigation is skipped when the fragment is no longer attached to an
                // activity.
                if (observer != null) {
                    observer.onBackPressed()
                }
            }

            15 -> {
                val fragment = target as RegistrationStep1Fragment
                // Validation runs only while the fragment has a context.
                fragment.context?.let {
                    val formValidator = FormValidator(it)
                    formValidator.callback = RegistrationStepOneValidator(fragment)
                    with(fragment) {
                        // A registration type of "1", in any case, validates first name, last name
                        // and verification fields; any other type, and also a null
                        // registrationInfo (the null receiver compares unequal to "1"), validates
                        // first name and verification only.
                        if ((registrationInfo?.registrationType).equals("1", ignoreCase = true)) {
                            formValidator.validate(firstNameField!!.listenerHolder, lastNameField!!.listenerHolder, verifyByInformationField!!.listenerHolder)
                        } else {
                            formValidator.validate(firstNameField!!.listenerHolder, verifyByInformationField!!.listenerHolder)
                        }
                    }
                }
            }

            16 -> (target as TfaVerifyCodeFragment).resendCode()
            17 -> (target as TransferServiceReviewFragment).submitReview()
            else -> {
                // Catches every action other than 0 to 17; back navigation runs only while the
                // fragment is attached.
                val fragment = target as HanFragment
                val ctx = fragment.activity
                if (ctx != null) {
                    ctx.onBackPressed()
                }
            }
        }
    }
}
