/*
 * Builds the confirmation dialogs for the start and stop service flows and decides move-in
 * eligibility from a MoveInResponse. The three picker methods each build a list of two
 * AddressOption entries, each with a key string, an icon and a label. They show that list through
 * a non-cancelable AddressPickerBuilder, and the caller's OptionSelectionListener is passed to
 * show. handleServiceEligibility first copies default rates onto the ServiceState cards and then
 * returns whether move-in is allowed. When it is not allowed, it shows an alert, or it hands
 * "Manage My Requests" messages to showLinkMessageDialog, whose RequestTrackerSpan opens the
 * request tracker module. findFirstMatchingBp and isCustVerificationRequired only read the data
 * they are given and show nothing.
 */
package app.dialogs

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.flags.CommChannel
import app.flags.MoveInResponse
import app.flags.ServiceState
import app.ui.actions.ClickDispatcher
import app.util2.ModuleResources
import app.util2.ModuleRouter
import app.util2.ThemeColors
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import review.AddressPickerDialog
import review.AddressPickerDialog.AddressOption
import review.AddressPickerDialog.AddressPickerBuilder

/**
 * All members sit in the companion object DialogHelper, so callers use them without creating an
 * instance.
 */
class ServiceDialogs {
    companion object DialogHelper {
        /**
         * Shows a yes/no question about adding another account holder, under the caller's title.
         * The option keys are "WANT_TO_ADD_ACCOUNT_HOLDER_YES" and
         * "WANT_TO_ADD_ACCOUNT_HOLDER_NO". Icon colors are resolved against the application
         * context from GlobalAccess, not the passed activity: green for yes, red for no.
         */
        fun createConfirmWantAdditionalAccountHolderDialog(
            activity: Activity,
            fragmentManager: FragmentManager,
            optionSelectionListener: AddressPickerDialog.OptionSelectionListener, title: String
        ) {
            val options = mutableListOf<AddressOption>()
            options.add(
                AddressOption(
                    "WANT_TO_ADD_ACCOUNT_HOLDER_YES",  SessionUtils.getStringResource(R.string.sdge_icon_right), ContextCompat.getColor(GlobalAccess.getApp(), R.color.icon_color_green), SessionUtils.getStringRes(
                        R.string.ML_YES
                    )
                )
            )

            options.add(
                AddressOption(
                    "WANT_TO_ADD_ACCOUNT_HOLDER_NO",  SessionUtils.getStringResource(R.string.sdge_icon_close), ContextCompat.getColor(GlobalAccess.getApp(), R.color.red),
                    SessionUtils.getStringRes(R.string.ML_NO)
                )
            )
            // With setCancelable(false) the dialog cannot be dismissed without choosing an option.
            val addressPicker = AddressPickerBuilder()
                .setTitle(title)
                .setMessage(SessionUtils.getStringRes(R.string.ML_WANT_TO_ADDITIONAL_ACCOUNT))
                .setOptions(options)
                .setCancelable(false)
            addressPicker.show(fragmentManager, optionSelectionListener)
        }

        /**
         * Scans in list order and returns the first entry whose primary flag equals isPrimary.
         * Example: for [A non-primary, B primary, C primary], true gives B and false gives A.
         */
        fun findFirstMatchingBp(
            searchAndCreateBPList: ArrayList<CommChannel>,
            isPrimary: Boolean
        ): CommChannel {
            for (i in searchAndCreateBPList.indices) {
                if (isPrimary) {
                    if (searchAndCreateBPList[i].primary) {
                        return searchAndCreateBPList[i]
                    }
                } else {
                    if (!searchAndCreateBPList[i].primary) {
                        return searchAndCreateBPList[i]
                    }
                }
            }
            // When nothing matches, including on an empty list, a fresh default CommChannel comes
            // back, never null, so callers cannot detect absence with a null check.
            return CommChannel()
        }

        /**
         * Only the first ccaFields entry named "CustVerificationRequired" (case ignored) counts,
         * and later duplicates are ignored. The result is true only when its value is "Y" or "y".
         * Null ccaFields, a missing field, or a null, empty or other value all give false.
         */
        fun isCustVerificationRequired(startServiceEligibilityData: MoveInResponse): Boolean {
            var ccaFieldsFetch = startServiceEligibilityData.ccaFields?.firstOrNull {
                it.fieldName.equals(
                    "CustVerificationRequired",
                    true
                )
            }
            if (ccaFieldsFetch != null) {
                if (!ccaFieldsFetch.fieldValue.isNullOrEmpty() && ccaFieldsFetch.fieldValue.equals(
                        "Y",
                        true
                    )
                ) {
                    return true
                } else {
                    return false
                }
            } else {
                return false
            }
        }

        /**
         * Returns true only when moveInAllowed equals "Y" ignoring case. Every false result also
         * shows exactly one dialog to the user. The rate copy below changes the serviceState cards
         * whatever the outcome.
         */
        fun handleServiceEligibility(
            mActivity: Activity,
            startServiceEligibilityData: MoveInResponse,
            serviceState: ServiceState?
        ): Boolean {
            var isEligible = false

            // Copies each default rate onto the card with the same installation id
            serviceState?.items?.let { cardDataList ->
                if (cardDataList.size > 0) {
                    var defaultRates = startServiceEligibilityData.defaultRates
                    if (defaultRates != null && defaultRates.isNotEmpty()) {
                        defaultRates.indices.forEach { i ->
                            val installation = defaultRates[i].installation
                            // The first card whose installationId matches ignoring case gets the
                            // rate, and a null installation matches no card. If two rates name the
                            // same installation, the later one wins. Cards with no matching rate
                            // keep their current defRate.
                            cardDataList.find { installation?.equals(it.installationId,true)==true }
                                ?.let {
                                    it.defRate = defaultRates[i].defRate
                                }
                        }
                    }
                }
            }
            if (startServiceEligibilityData.moveInAllowed.equals("Y",true)) {
                isEligible = true
            } else {
                val errors = startServiceEligibilityData.moveInErrors
                if (errors != null && errors.size > 0) {
                    // Messages are joined with a blank line between them, so errors [a, b, c] give
                    // "a\n\nb\n\nc", and a single error gives just its message.
                    val msg = StringBuilder("")
                    errors.indices.forEach { i ->
                        if (i == 0) {
                            msg.append(errors[i].message)
                        } else {
                            msg.append("\n\n").append(errors[i].message)
                        }
                    }
                    val errorMessage = msg.toString()
                    // The phrase check ignores case. On a match only the link dialog is shown, and
                    // the early return skips the plain alert below.
                    if (errorMessage.contains("Manage My Requests", true)) {
                        showLinkMessageDialog(
                            mActivity, errorMessage, "Manage My Requests",
                            SessionUtils.getStringRes(R.string.ML_MANAGE_MY_SERVICE_REQUESTS)
                        )
                        return isEligible
                    }
                    ScmAlertDialog.showDialog(
                        message = errorMessage, activity = mActivity
                    )
                } else {
                    // With no error entries, a generic not-eligible alert with a "Sorry" title is
                    // shown instead, and its below-message line gets a ClickDispatcher.
                    ScmAlertDialog.showDialog(
                        message = SessionUtils.getStringRes(R.string.ML_NOT_ELIGIBLE_FOR_START_SERVICE),
                        activity = mActivity, title = SessionUtils.getStringRes(R.string.ML_SORRY),
                        belowMessage = SessionUtils.getStringRes(
                            R.string.ML_FIND_AUTHERIZED_LOCATION_NEAR_YOU
                        ), belowClickDispatcher = ClickDispatcher(mActivity, 21)
                    )
                }
            }
            return isEligible
        }

        /**
         * Asks where the last bill should go when stopping service. The title is the module title
         * for "STOP_SERVICE". Keys are "SAME_AS_MAILING_ADDRESS" and "NEW_MAILING_ADDRESS". Both
         * options leave out the color argument, so AddressOption's default applies.
         */
        fun showMailingAddressDialog(
            activity: Activity,
            fragmentManager: FragmentManager,
            fullAddress: String,
            optionSelectionListener: AddressPickerDialog.OptionSelectionListener
        ) {
            val options = mutableListOf<AddressOption>()
            // Every occurrence of the literal placeholder "[serviceadress]" in the localized text
            // is replaced with fullAddress. If the text lacks that placeholder, the address is not
            // shown.
            options.add(
                AddressOption(
                    "SAME_AS_MAILING_ADDRESS", SessionUtils.getStringResource(R.string.sdge_icon_pin_drop),
                    text = (SessionUtils.getStringRes(R.string.ML_USE_SAME_SERVICE_ADDRESS_TO_STOP))
                        .replace("[serviceadress]", fullAddress)
                )
            )
            options.add(
                AddressOption(
                    "NEW_MAILING_ADDRESS", SessionUtils.getStringResource(R.string.sdge_icon_email),
                    text = SessionUtils.getStringRes(R.string.ML_USE_NEW_MAILING_ADDRESS)
                )
            )
            val addressPicker = AddressPickerBuilder()
                .setTitle(ModuleResources.getModuleTitle("STOP_SERVICE"))
                .setMessage(SessionUtils.getStringRes(R.string.ML_WHERE_YOU_WANT_LAST_BILL))
                .setOptions(options)
                .setCancelable(false)
            addressPicker.show(fragmentManager, optionSelectionListener)
        }

        /**
         * Owner-or-renter question with keys "HOME_OWNER" and "TENANT_OR_RENTAL". Its title,
         * message and non-cancelable setup follow the same pattern as the other pickers.
         */
        fun showOwnerOrRenterDialog(
            activity: Activity,
            fragmentManager: FragmentManager,
            optionSelectionListener: AddressPickerDialog.OptionSelectionListener, title: String
        ) {
            val options = mutableListOf<AddressOption>()
            options.add(
                AddressOption(
                    "HOME_OWNER",
                    SessionUtils.getStringResource(R.string.sdge_home_icon),
                    text = SessionUtils.getStringRes(R.string.ML_I_AM_THE_OWNWER)
                )
            )
            options.add(
                AddressOption(
                    "TENANT_OR_RENTAL",
                    SessionUtils.getStringResource(R.string.sdge_icon_person),
                    text = SessionUtils.getStringRes(R.string.ML_TENANT_RENTER)
                )
            )
            val addressPicker = AddressPickerBuilder()
                .setTitle(title)
                .setMessage(SessionUtils.getStringRes(R.string.ML_ARE_YOU_OWNER_OR_RENTAR))
                .setOptions(options)
                .setCancelable(false)
            addressPicker.show(fragmentManager, optionSelectionListener)
        }

        fun dismissDialog(fragment: DialogFragment) {
            fragment.dismiss()
        }

        /**
         * First replaces every occurrence of txtToReplace with tagTxtRepltWith, ignoring case.
         * Then the first occurrence of the replacement text becomes a clickable span running from
         * its index to index plus length. Example: "See Manage My Requests" turns into "See "
         * followed by the replacement text, with the link covering only that text.
         */
        fun showLinkMessageDialog(
            activity: Activity,
            message: String,
            txtToReplace: String,
            tagTxtRepltWith: String
        ) {
            val finalMessage = message.replace(txtToReplace, tagTxtRepltWith, true)
            // The replacement text becomes a link to the request tracker
            val spanny = SpannableString(finalMessage)
            spanny.setSpan(
                RequestTrackerSpan(activity),
                finalMessage.indexOf(tagTxtRepltWith),
                finalMessage.indexOf(tagTxtRepltWith) + tagTxtRepltWith.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The positive button closes the dialog by itself; nothing else happens on OK.
            val dismissClickListener: View.OnClickListener? = null
            // Only the OK button text is set. The negative text and listener are set to null, and
            // the dialog is not cancelable, so OK is the way out.
            ScmAlertDialog.Builder(activity).apply {
                setTitle(SessionUtils.getStringRes(R.string.ML_MESSAGE), false)
                controller.spannedMessage = spanny
                controller.cancelable = false
                controller.positiveText = SessionUtils.getStringRes(R.string.ML_OK)
                controller.positiveListener = dismissClickListener
                controller.negativeText = null
                controller.negativeListener = null
            }.build().show()
        }

        /**
         * On click it launches the "REQUEST_TRACKER" module and then finishes the host activity,
         * so back navigation does not return to that screen. Drawing underlines the link and
         * colors it with the theme primary color. Color.parseColor throws IllegalArgumentException
         * if that color string cannot be parsed.
         */
        class RequestTrackerSpan(private val mActivity: Activity) : ClickableSpan() {
            override fun onClick(textView: View) {
                ModuleRouter.launchModule(mActivity, "REQUEST_TRACKER", null)
                mActivity.finish()
                textView.invalidate()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color =
                    Color.parseColor(ThemeColors.primaryColor())
            }
        }
    }
}
