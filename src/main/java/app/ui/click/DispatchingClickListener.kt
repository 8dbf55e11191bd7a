/*
 * Routes a click to one screen action picked by an integer: the listener stores an untyped target
 * and an actionId, and onClick casts the target to the screen type that actionId selects, then
 * calls into that screen. The actions start activities with built intents or bundles, step a month
 * picker's year, rebuild notification preference JSON, toggle expanded sections, and run form
 * validators whose callbacks receive the outcome. Whoever builds the listener must pair each
 * actionId with the matching target type, because a mismatch throws ClassCastException only when
 * the view is clicked. Ids 0 to 20 have their own branches, and every other value falls to the
 * default branch.
 */
package app.ui.click

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.click.BaseFragment2
import links.AppConstants
import app.datepicker.AppointmentDetailFragment
import app.inviteuser.InviteUserFragment
import app.notification.preferences.ProgressFragment
import app.notification.preferences.QuietHourFragment
import app.observers.PayBillStepOneFragment
import app.observers.DorriNexFragment
import payment.card.CardDetailFragment
import app.registration.RegistrationStep5Fragment
import app.registration.RegistrationStepValidator
import app.review.ReviewItem
import app.settings2.AppSettingsFragment
import app.startservice.CreateOnlineAccountFragment
import app.startservice.StartServiceFragment
import app.transactionresult.TransactionResultData
import app.util2.ScmAlertDialog
import app.util2.SessionUtils.Helpers as Utility
import com.google.android.gms.maps.model.LatLng
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.electric_vehicle.view.ChargingStationDetailFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.scm.module.success.view.SuccessActivity
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import org.json.JSONObject
import review.ReviewDetailsFragment
import switch_account.callbacks.ClearFieldsCallback
import switch_account.callbacks.ReloadListCallback
import switch_account.callbacks.ResetFieldsCallback
import switch_account.callbacks.RetryListCallback

/**
 * Click listener that runs the click action of one of several screens, chosen by [actionId].
 */
class DispatchingClickListener(
    @JvmField val target: Any,
    @JvmField val actionId: Int
) : View.OnClickListener {
    /**
     * The clicked view is never read, so the branch depends only on the two constructor values and
     * one listener always performs the same action.
     */
    override fun onClick(view: View) {
        // Each branch starts with an unchecked `as` cast of target, so the cast is the only check
        // that target has the type the branch expects.
        when (actionId) {
            0 -> {
                // Id 0 closes the media picker through its own back handling, so whatever that
                // handler does on back also happens here.
                val typedTarget = target as MediaPickerActivity
                typedTarget.onBackPressed()
            }
            1 -> {
                val typedTarget = target as BaseFragment2
                // When attachedActivity is null the click does nothing; otherwise the service
                // account screen opens with an empty bundle and the fixed key string.
                typedTarget.attachedActivity?.let { activity ->
                    activity.startActivity(
                        ServiceAccountActivity.createIntent(Bundle(), "SERVICE_ACCOUNTS", activity)
                    )
                }
            }
            2 -> {
                val typedTarget = target as MonthPicker
                // The year steps forward only while title + 1 is not above maxYear, and the title
                // text is parsed as a number each time. For example, with title Y and maxYear Y +
                // 1 the step goes through, and on the next click Y + 2 exceeds maxYear, so nothing
                // changes.
                if (MonthPicker.maxYear >= Integer.parseInt(typedTarget.titleView.text.toString()) + 1) {
                    val nextYear = Integer.parseInt(typedTarget.titleView.text.toString()) + 1
                    typedTarget.titleView.text = nextYear.toString()
                    // The adapter year is read back from the title after the title text has been
                    // updated, so this line must stay after the text change.
                    typedTarget.monthViewAdapter.year = typedTarget.yearFromTitle
                    // Months run from 0 to 11. In maxYear the range ends at lastMonth, so months
                    // past it are not offered, and every earlier year shows all twelve.
                    typedTarget.setMonthRange(
                        0,
                        if (typedTarget.titleView.text.toString() == MonthPicker.maxYear.toString()) {
                            MonthPicker.lastMonth
                        } else {
                            11
                        }
                    )
                    // Refreshes the grid once, after both the year and the month range have
                    // changed.
                    typedTarget.monthViewAdapter.notifyDataSetChanged()
                }
            }
            3 -> {
                val typedTarget = target as AppSettingsFragment
                typedTarget.activity?.let { activity ->
                    val intent = Intent()
                    // Opens the system app-details settings page, which takes the app as a
                    // "package:" URI built from the activity's package name.
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data = Uri.parse("package:" + activity.packageName)
                    // These three flags start settings in a new task, keep it off the history
                    // stack once left, and keep it out of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    activity.startActivity(intent)
                }
            }
            4 -> {
                val typedTarget = target as CurrentBillFragment
                CurrentBillFragment.trackBillPayment(typedTarget, 0)
            }
            5 -> {
                val typedTarget = target as DorriNexFragment
                typedTarget.loadPaymentProfiles()
            }
            6 -> {
                val typedTarget = target as PayBillStepOneFragment
                typedTarget.activity?.let { activity ->
                    val paymentMethod = typedTarget.selectedPaymentMethod
                    // With no selected payment method the bundle is empty. With one, the bundle
                    // carries that method and the update flag set to true.
                    val bundle = if (paymentMethod == null) {
                        Bundle()
                    } else {
                        Bundle().apply {
                            putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
                            putBoolean("com.pelnelio.scm.FOR_UPDATE", true)
                        }
                    }
                    // The manage-account flag is false on both paths, and it is added after the
                    // bundle is chosen so that both bundles get it.
                    bundle.putBoolean("MANAGE_ACCOUNT_KEY", false)
                    // The result comes back to this fragment under request code 1001, so any
                    // result handling must match that number.
                    typedTarget.startActivityForResult(
                        PaymentMethodActivity.createIntent(activity, bundle),
                        1001
                    )
                }
            }
            7 -> {
                val typedTarget = target as ReviewDetailsFragment
                // When callback is null the click has no effect.
                typedTarget.callback?.onCancel()
            }
            8 -> {
                val typedTarget = target as ChargingStationDetailFragment
                // Only the first station is used, and an empty list makes the click do nothing.
                if (typedTarget.stations.isNotEmpty()) {
                    val selectedLocation = typedTarget.stations[0]
                    val latLng = LatLng(
                        selectedLocation.latitude,
                        selectedLocation.longitude
                    )
                    // Builds a driving navigation URI from the coordinates. For example, latitude
                    // 32.7 and longitude -117.1 give "google.navigation:q=32.7,-117.1&mode=d".
                    val uri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude + "&mode=d")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // The intent is started from the application object, not an activity, which is
                    // why the new-task flag is needed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // When no installed app resolves the URI, nothing is started, so no
                    // ActivityNotFoundException is thrown.
                    if (intent.resolveActivity(GlobalAccess.getInstance().packageManager) != null) {
                        GlobalAccess.getInstance().startActivity(intent)
                    }
                }
            }
            9 -> {
                val typedTarget = target as InviteUserFragment
                // Both paths finish with RESULT_OK and an empty Intent. Only when inviteUser is
                // null and the fragment has a context does the success screen open first.
                val intent: Intent = if (typedTarget.inviteUser != null) {
                    Intent()
                } else {
                    if (typedTarget.context != null) {
                        val transactionResultData = TransactionResultData()
                        val reviewItemList = ArrayList<ReviewItem>()
                        // Each review row holds a section title, a label, the field's text, and
                        // false. A missing field or null text gives an empty string.
                        reviewItemList.add(
                            ReviewItem(
                                typedTarget.getString(R.string.scm_guest_users),
                                "Guest User",
                                typedTarget.nameField?.getText()?.toString() ?: "",
                                false
                            )
                        )
                        reviewItemList.add(
                            ReviewItem(
                                typedTarget.getString(R.string.scm_guest_users),
                                Utility.getStringRes(R.string.ML_EmailAddress),
                                typedTarget.emailField?.getText()?.toString() ?: "",
                                false
                            )
                        )
                        reviewItemList.add(
                            ReviewItem(
                                typedTarget.getString(R.string.scm_guest_users),
                                Utility.getStringRes(R.string.ML_Role),
                                typedTarget.roleField?.getText()?.toString() ?: "",
                                false
                            )
                        )
                        reviewItemList.add(
                            ReviewItem(
                                typedTarget.getString(R.string.scm_calendar),
                                Utility.getStringRes(R.string.ML_AccessPeriod),
                                typedTarget.accessPeriodField?.getText()?.toString() ?: "",
                                false
                            )
                        )
                        // The four rows keep the order name, email, role, access period, and the
                        // data travels to SuccessActivity as the bundle from toBundle.
                        transactionResultData.items = reviewItemList
                        transactionResultData.statusLabel = "Success!"
                        transactionResultData.withMessage(
                            "Thank you! You have successfully Invited Jordan Sample to oversee your account - #8888888888"
                        )
                        val bundle = transactionResultData.toBundle()
                        // requireContext cannot throw here, because the enclosing check has
                        // already confirmed context is non-null.
                        val context = typedTarget.requireContext()
                        typedTarget.startActivity(
                            SuccessActivity.createIntent(context, bundle)
                        )
                    }
                    Intent()
                }
                // This runs after SuccessActivity has been started, so the success screen is
                // launched before this screen finishes.
                typedTarget.finishWithResult(Activity.RESULT_OK, intent)
            }
            10 -> {
                val typedTarget = target as LoginActivity
                // Opens the in-app browser at the configured web URL with a localized title, and
                // passes an empty string for the invalid-PDF message.
                val webUrl = AppConstants.webUrl
                val title = typedTarget.getLocalizedString(R.string.ML_SDGE)
                val intent = Intent(typedTarget, SCMBrowserActivity::class.java)
                // The new-task flag is set even though the intent starts from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", webUrl)
                intent.putExtra("com.pelnelio.scm.KEY_TITLE", title)
                intent.putExtra("com.pelnelio.scm.INVALID_PDF_LINK_MESSAGE_KEY", "")
                typedTarget.startActivity(intent)
            }
            11 -> {
                val typedTarget = target as ProgressFragment
                val offerObject = JSONObject()
                val productsObject = JSONObject()
                val newsObject = JSONObject()
                // The notification type is set to "Offer" before the payload is built, and that
                // happens on every save.
                typedTarget.notificationType = "Offer"
                // Each of the three objects holds a type ID string, a type name, the contact from
                // formatEmailOrPhone, and IsActive. The contact and IsActive both come from the
                // matching switch.
                offerObject.put("AccountNotificationTypeID", "34")
                offerObject.put("AccountNotificationType", "OfferEmail")
                // formatEmailOrPhone receives both the email text and the switch state, so the
                // value sent can depend on whether the switch is on.
                offerObject.put(
                    "EmailORPhone",
                    typedTarget.formatEmailOrPhone(
                        typedTarget.binding.offerEmail.text.toString(),
                        typedTarget.binding.offerActive.isChecked
                    )
                )
                offerObject.put("IsActive", typedTarget.binding.offerActive.isChecked)
                productsObject.put("AccountNotificationTypeID", "46")
                productsObject.put("AccountNotificationType", "ProductsEmail")
                productsObject.put(
                    "EmailORPhone",
                    typedTarget.formatEmailOrPhone(
                        typedTarget.binding.productsEmail.text.toString(),
                        typedTarget.binding.productsActive.isChecked
                    )
                )
                productsObject.put("IsActive", typedTarget.binding.productsActive.isChecked)
                newsObject.put("AccountNotificationTypeID", "50")
                newsObject.put("AccountNotificationType", "NewsEmail")
                newsObject.put(
                    "EmailORPhone",
                    typedTarget.formatEmailOrPhone(
                        typedTarget.binding.newsEmail.text.toString(),
                        typedTarget.binding.newsActive.isChecked
                    )
                )
                newsObject.put("IsActive", typedTarget.binding.newsActive.isChecked)
                // The fragment's preferenceArray is emptied first, so each save sends only these
                // three entries.
                while (typedTarget.preferenceArray.length() > 0) typedTarget.preferenceArray.remove(0)
                // The entries are appended in the order offer, products, news, and that is the
                // order savePreferences receives.
                typedTarget.preferenceArray.put(offerObject)
                typedTarget.preferenceArray.put(productsObject)
                typedTarget.preferenceArray.put(newsObject)
                // The whole shared array is passed, so it holds exactly the three entries just
                // put.
                typedTarget.savePreferences(typedTarget.preferenceArray)
            }
            12 -> {
                val typedTarget = target as QuietHourFragment
                // Saving the quiet hours is left entirely to the fragment.
                typedTarget.savePreferences()
            }
            13 -> {
                val typedTarget = target as CardDetailFragment
                // When not updating, the target fragment gets RESULT_CANCELED with its target
                // request code and null data, and then onSessionPaused runs. When updating, only
                // onSessionEnded runs. A null target or listener skips that call.
                if (!typedTarget.forUpdate) {
                    typedTarget.targetFragment?.onActivityResult(
                        typedTarget.targetRequestCode,
                        Activity.RESULT_CANCELED,
                        null
                    )
                    typedTarget.actionListener?.onSessionPaused()
                } else typedTarget.actionListener?.onSessionEnded()
            }
            14 -> {
                val typedTarget = target as RegistrationFragment
                typedTarget.context?.let { context ->
                    FormValidator(context).apply {
                        callback = RegistrationStepValidator(typedTarget)
                        validate(typedTarget.accountValidator!!.listenerHolder)
                    }
                }
            }
            15 -> {
                val typedTarget = target as RegistrationStep5Fragment
                // Submitting step five is left entirely to the fragment.
                typedTarget.submitRegistration()
            }
            16 -> {
                val typedTarget = target as AppointmentDetailFragment
                // Toggle the expanded state and show or hide the sections to match it
                typedTarget.dataHost?.data?.expanded = !typedTarget.dataHost?.data?.expanded!!
                // All three sections take the same visibility, so they always show or hide
                // together.
                typedTarget.binding.sectionOne.visibility =
                    if (typedTarget.dataHost?.data?.expanded!!) View.VISIBLE else View.GONE
                typedTarget.binding.sectionTwo.visibility =
                    if (typedTarget.dataHost?.data?.expanded!!) View.VISIBLE else View.GONE
                typedTarget.binding.sectionThree.visibility =
                    if (typedTarget.dataHost?.data?.expanded!!) View.VISIBLE else View.GONE
            }
            17 -> {
                val typedTarget = target as CreateOnlineAccountFragment
                // Shows the password rules in a dialog. requireActivity throws if the fragment is
                // not attached.
                ScmAlertDialog.showDialog(
                    "Your password should be at least:\n\u20228 characters minimum\n\u20221 lowercase letter\n\u20221 uppercase letter\n\u20221 number\n\u20221 special character",
                    typedTarget.requireActivity()
                )
            }
            18 -> {
                val typedTarget = target as StartServiceFragment
                typedTarget.proceed()
            }
            19 -> {
                val typedTarget = target as AddThermostatFragment
                // Acts only when deviceDetail exists and showRoomOptions is true. It flips
                // showBedroomOptions and then calls updateOptions, which uses the new value.
                if (typedTarget.deviceDetail?.showRoomOptions == true) {
                    typedTarget.deviceDetail!!.showBedroomOptions =
                        !typedTarget.deviceDetail!!.showBedroomOptions
                    typedTarget.updateOptions()
                }
            }
            20 -> {
                val typedTarget = target as EditMailingAddressFragment
                // The address type string selects which fields are validated and which callback
                // gets the result. Values "1" to "4" each have a branch, and any other value,
                // including null, does nothing. Every field a branch lists must be non-null, or
                // its `!!` throws.
                if (typedTarget.selectedAddressType == "1") {
                    typedTarget.context?.let { context ->
                        FormValidator(context).apply {
                            callback = ClearFieldsCallback(typedTarget)
                            validate(
                                typedTarget.standardLine1Field!!.listenerHolder,
                                typedTarget.standardLine2Field!!.listenerHolder,
                                typedTarget.standardZipField!!.listenerHolder,
                                typedTarget.standardCityField!!.listenerHolder,
                                typedTarget.standardStateField!!.listenerHolder
                            )
                        }
                    }
                } else if (typedTarget.selectedAddressType == "2") {
                    // Type "2" validates four fields with its own callback class, and needs an
                    // attached context just like the other types.
                    typedTarget.context?.let { context ->
                        FormValidator(context).apply {
                            callback = ResetFieldsCallback(typedTarget)
                            validate(
                                typedTarget.poBoxField!!.listenerHolder,
                                typedTarget.poBoxZipField!!.listenerHolder,
                                typedTarget.poBoxCityField!!.listenerHolder,
                                typedTarget.poBoxStateField!!.listenerHolder
                            )
                        }
                    }
                } else if (typedTarget.selectedAddressType == "3") {
                    // Type "3" validates four fields with its own callback class.
                    typedTarget.context?.let { context ->
                        FormValidator(context).apply {
                            callback = RetryListCallback(typedTarget)
                            validate(
                                typedTarget.militaryLine1Field!!.listenerHolder,
                                typedTarget.militaryApoField!!.listenerHolder,
                                typedTarget.militaryStateField!!.listenerHolder,
                                typedTarget.militaryZipField!!.listenerHolder
                            )
                        }
                    }
                } else if (typedTarget.selectedAddressType == "4") {
                    // Type "4" validates five fields with its own callback class.
                    typedTarget.context?.let { context ->
                        FormValidator(context).apply {
                            callback = ReloadListCallback(typedTarget)
                            validate(
                                typedTarget.foreignLine1Field!!.listenerHolder,
                                typedTarget.foreignLine2Field!!.listenerHolder,
                                typedTarget.countryField!!.listenerHolder,
                                typedTarget.foreignCityField!!.listenerHolder,
                                typedTarget.foreignZipField!!.listenerHolder
                            )
                        }
                    }
                }
            }
            else -> {
                // Every id outside 0 to 20 lands here. When fragmentHost is null the click has no
                // effect.
                val typedTarget = target as ServiceAccountDetailFragment
                typedTarget.fragmentHost?.dismiss()
            }
        }
    }

}
