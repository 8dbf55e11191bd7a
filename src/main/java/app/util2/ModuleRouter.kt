/*
 * Turns a string module id into an Android screen launch. launchModule looks the id up in a fixed
 * table and builds an Intent for it in one of three ways: through the private getParseIntentForID
 * helper, which tags the intent with the id and copies the caller's bundle; through a screen's own
 * createIntent factory; or inline, for the profile and in-app browser screens. The chosen intent
 * gets FLAG_ACTIVITY_NEW_TASK and is started from the given context. Ids that map to null,
 * including unknown ones, start nothing and raise no error. The object keeps no state, so calls
 * need no particular order.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelnelio.scm.module.appsettings.view.AppSettingsActivity
import com.pelnelio.scm.module.billing.view.BillingActivity
import com.pelnelio.scm.module.billingprogram.view.BillingProgramActivity
import com.pelnelio.scm.module.contact_support.view.ContactSupportActivity
import com.pelnelio.scm.module.efficiency.view.EfficiencyActivity
import com.pelnelio.scm.module.electric_vehicle.view.EVActivity
import com.pelnelio.scm.module.greenbuttondownload.view.GreenButtonDownloadActivity
import com.pelnelio.scm.module.guest_user.view.GuestUserActivity
import com.pelnelio.scm.module.selvania.view.SelvaNiaActivity
import com.pelnelio.scm.module.message.view.MessagingActivity
import com.pelnelio.scm.module.my_profile.view.MyProfileActivity
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity
import com.pelnelio.scm.module.outage.view.OutageActivity
import com.pelnelio.scm.module.payment_arrangements.view.PaymentArrangementsActivity
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.scm.module.bririren.view.PricingPlanActivity
import com.pelnelio.scm.module.service.gasappliance.view.GasApplianceActivity
import com.pelnelio.scm.module.service.poweryourdrive.view.PowerYourDriveActivity
import com.pelnelio.scm.module.service.requesttracker.view.RequestTrackerActivity
import com.pelnelio.scm.module.service.startservice.view.StartServiceActivity
import com.pelnelio.scm.module.service.stopservice.view.StopServiceActivity
import com.pelnelio.scm.module.service.transferservice.view.TransferServiceActivity
import com.pelnelio.scm.module.service.view.ServiceActivity
import com.pelnelio.scm.module.smart_home.view.SmartHomeActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity
import com.pelnelio.scm.module.jalsafen.greenbutton.view.GreenButtonActivity
import com.pelnelio.scm.module.jalsafen.han.view.HANActivity
import com.pelnelio.scm.module.jalsafen.view.JalsaFenActivity
import com.pelnelio.scm.module.jalsafen.waystosavesubmodule.view.JalsaFenTabActivity
import app.util.ErrorHandler

/**
 * A stateless singleton, so launchModule can be called from any Context without setup.
 */
object ModuleRouter {

    /**
     * The id is matched exactly and case-sensitively against the string literals below, so a
     * caller must pass the same spelling, for example "GREEN_BUTTOON_DOWNLOAD". The bundle may be
     * null: the helper then sends only the module id, and the browser branch sends null URL and
     * title extras.
     */
    fun launchModule(
        context: Context,
        moduleId: String,
        bundle: Bundle?,
    ) {
        // The when is an expression, so each branch yields the intent to launch or null. Ids
        // listed together in one branch, such as "STOP_SERVICE_FIND_ACCOUNT" and
        // "STOP_SERVICE_ADDRESS", reach the same activity, which tells them apart by the module id
        // extra.
        val intent: Intent? = when (moduleId) {
            "GUEST_USER" ->
                getParseIntentForID(context, bundle, moduleId, GuestUserActivity::class.java)

            "PROVISION_DEPROISION_HAN" ->
                getParseIntentForID(context, bundle, moduleId, HANActivity::class.java)

            "SERVICES" -> {
                getParseIntentForID(context, bundle, moduleId, ServiceActivity::class.java)
            }
            "START_SERVICE","SERVICE_CREATE_ONLINE_ACCOUNT" ->
                getParseIntentForID(context, bundle, moduleId, StartServiceActivity::class.java)
            "STOP_SERVICE_FIND_ACCOUNT","STOP_SERVICE_ADDRESS" -> {
                getParseIntentForID(context, bundle, moduleId, StopServiceActivity::class.java)
            }
            "TRANSFER_SERVICE" -> {
                getParseIntentForID(context, bundle, moduleId, TransferServiceActivity::class.java)
            }
            "REQUEST_TRACKER" -> {
                getParseIntentForID(context, bundle, moduleId, RequestTrackerActivity::class.java)
            }
            "GAS_APPLIANCE_CHECK" -> {
                // This screen builds its own intent from the id and bundle, so the extras it gets
                // are defined by GasApplianceActivity.createIntent, not by getParseIntentForID.
                GasApplianceActivity.createIntent(context, moduleId, bundle)
            }
            "POWER_YOUR_DRIVE_SERVICE" -> {
                getParseIntentForID(context, bundle, moduleId, PowerYourDriveActivity::class.java)
            }

            "SMART_HOME" -> {
                // "SMART_HOME", "SELECT_THERMOSTAT" and "ADD_THERMOSTAT_DEVICE" all open
                // SmartHomeActivity, and only the module id extra separates them.
                getParseIntentForID(context, bundle, moduleId, SmartHomeActivity::class.java)
            }
            "SELECT_THERMOSTAT" -> {
                getParseIntentForID(context, bundle, moduleId, SmartHomeActivity::class.java)
            }
            "ADD_THERMOSTAT_DEVICE" -> {
                getParseIntentForID(context, bundle, moduleId, SmartHomeActivity::class.java)
            }
            "GREEN_BUTTON" -> {
                getParseIntentForID(context, bundle, moduleId, GreenButtonActivity::class.java)
            }
            "GREEN_BUTTOON_DOWNLOAD" -> {
                getParseIntentForID(context, bundle, moduleId, GreenButtonDownloadActivity::class.java)
            }

            "WAYS_TO_SAVE_LIST" -> {
                getParseIntentForID(context, bundle, moduleId, JalsaFenActivity::class.java)
            }
            "BILLING_PAYMENT_ARRANGE_MENT" -> {
                getParseIntentForID(context, bundle, moduleId, PaymentArrangementsActivity::class.java)
            }
            "BILLING_PRICING_PLAN" -> {
                getParseIntentForID(context, bundle, moduleId, PricingPlanActivity::class.java)
            }
            "BILLING_LEVEL_PAY" -> {
                // "BILLING_LEVEL_PAY" opens SelvaNiaActivity and not the billing screen used by
                // the other billing ids.
                getParseIntentForID(context, bundle, moduleId, SelvaNiaActivity::class.java)
            }
            "BILLING_PROGRAM" -> {
                // From "BILLING" down to "BILLING_UTILITY_BILL", every id goes to
                // BillingActivity.createIntent with the same arguments, so that factory decides
                // which billing view each id shows.
                getParseIntentForID(context, bundle, moduleId, BillingProgramActivity::class.java)
            }
            "BILLING"->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_PAYMENT_LOCATION" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "PAY_BILL" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_SET_BILL_ALERTS" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_BUDGET_MY_BILL" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "ENROLL_TEXT_TO_PAY" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "ENROLL_AUTO_PAY" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_TEXT_TO_PAY" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_AUTO_PAY" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_QUERIES" ->
                BillingActivity.createIntent(context, moduleId, bundle)

            "BILLING_RATE_ANALYSIS" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_HISTORY" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_HISTORY_DETAIL" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "BILLING_UTILITY_BILL" ->
                BillingActivity.createIntent(context, moduleId, bundle)
            "MY_PROFILE", "DELETE_PROFILE" -> {
                // The profile screen gets a fresh empty Bundle, so the caller's bundle is never
                // forwarded for "MY_PROFILE" or "DELETE_PROFILE"; only the module id reaches the
                // activity.
                val myProfile = Bundle()
                Intent(context, MyProfileActivity::class.java).apply {
                    // The literal key here must stay identical to the one getParseIntentForID
                    // uses, so that MyProfileActivity reads the id the same way the other screens
                    // do.
                    putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
                    putExtras(myProfile)
                }
            }
            // The mailing address screen, with the account and address list its fragment reads.
            "EDIT_MAILING_ADDRESS" ->
                getParseIntentForID(context, bundle, moduleId, com.pelnelio.scm.module.mailingaddress.view.MailingAddressActivity::class.java)
            "PAYMENT_METHODS" -> PaymentMethodActivity.createIntent(
                context,
                ChoosePaymentMethodFragment.newInstance(null, true)
            )
            // Usage modules have no screen to open here
            "USAGE_OVERVIEW" ->
                null
            "USAGE_COMPARE" ->
                null
            "USAGE_HISTORY" ->
                null

            "OUTAGE" -> {
                // "OUTAGE", "OUTAGE_DETAIL" and "OUTAGE_REPORT" share OutageActivity, which picks
                // its view from the module id extra.
                getParseIntentForID(context, bundle, moduleId, OutageActivity::class.java)
            }
            "OUTAGE_DETAIL" -> {
                getParseIntentForID(context, bundle, moduleId, OutageActivity::class.java)

            }
            "OUTAGE_REPORT" -> {
                getParseIntentForID(context, bundle, moduleId, OutageActivity::class.java)
            }
            "SERVICE_ACCOUNTS","SERVICE_ACCOUNT_DETAIL" -> {
                // This factory takes its arguments in the order bundle, moduleId, context, unlike
                // the other createIntent calls, which take context first.
                ServiceAccountActivity.createIntent(bundle, moduleId, context)

            }
            "ELECTRIC_VEHICLE" -> {
                getParseIntentForID(context, bundle, moduleId, EVActivity::class.java)
            }
            "NOTIFICATION_PREFF" -> {
                getParseIntentForID(context, bundle, moduleId, NotificationfPreffActivity::class.java)
            }
            "EFFICIENCY" -> {
                // "EFFICIENCY" and the two paperless ids in the next branch all open
                // EfficiencyActivity, again told apart only by the module id.
                getParseIntentForID(context, bundle, moduleId, EfficiencyActivity::class.java)
            }
            "ENROLL_PAPERLESS_BILLING","BILLING_PAPERLESS" -> {
                getParseIntentForID(context, bundle, moduleId, EfficiencyActivity::class.java)
            }
            "WAYS_TO_SAVE" -> {
                // "WAYS_TO_SAVE" opens JalsaFenTabActivity, while "WAYS_TO_SAVE_LIST" earlier
                // opens JalsaFenActivity. The two similar ids lead to different screens.
                getParseIntentForID(context, bundle, moduleId, JalsaFenTabActivity::class.java)
            }

            "CONTACT_SUPPORT" -> {
                getParseIntentForID(context, bundle, moduleId, ContactSupportActivity::class.java)
            }
            "APP_SETTING" -> {
                getParseIntentForID(context, bundle, moduleId, AppSettingsActivity::class.java)
            }
            "INBOX","MESSAGE_NEW" -> {
                getParseIntentForID(context, bundle, moduleId, MessagingActivity::class.java)
            }
            // The outage web pages (report landing page, plan and prepare) open in the in-app browser,
            // with the page and title the caller's bundle names.
            "WEB_VIEW", "OUTAGE_WEB_VIEW" -> {
                Intent(context, com.pelnelio.scm.module.browser.view.SCMBrowserActivity::class.java).apply {
                    // The caller's bundle must hold the page under "webViewUrl". With a null
                    // bundle, or a missing key, the browser receives a null URL extra, and the
                    // module id is not sent for these ids.
                    putExtra(com.pelnelio.scm.module.browser.view.SCMBrowserActivity.KEY_LAUNCH_URL, bundle?.getString("webViewUrl"))
                    putExtra(com.pelnelio.scm.module.browser.view.SCMBrowserActivity.KEY_TITLE, bundle?.getString("webViewTitle"))
                }
            }


            else -> null
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, such as the application context. Adding it every time lets callers
        // pass any Context. The safe call leaves a null intent untouched.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null intent comes from the usage ids, from unknown ids via else, and from any factory
        // that returns null. In each case nothing is started and the caller gets no signal.
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    // Builds an intent carrying the module id and appends the optional extras
    private fun getParseIntentForID(
        context: Context,
        bundle: Bundle?,
        moduleId: String,
        activityClass: Class<*>,
    ): Intent {
        // Every screen routed through here gets the module id under "com.pelnelio.scm.KEY_MODULE_ID",
        // letting one activity such as OutageActivity or SmartHomeActivity pick its starting view
        // from several ids.
        val intent = ErrorHandler.buildIntent(context, activityClass, "com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        if (bundle != null) {
            // The caller's extras are added after the module id, so a bundle holding
            // "com.pelnelio.scm.KEY_MODULE_ID" replaces the id set by the factory.
            intent.putExtras(bundle)
        }
        // The returned intent has no flags yet. launchModule adds FLAG_ACTIVITY_NEW_TASK before
        // starting it.
        return intent
    }

}
