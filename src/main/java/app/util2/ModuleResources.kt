/*
 * Maps module keys to the icon drawable and the display title for each module, and finds a menu
 * item by its key. The same key strings feed iconResIds, getIconDrawable and getModuleTitle, but
 * the title switch knows more keys than the icon map. For example, "MESSAGE_INBOX" gets a title
 * while getIconDrawable returns null for it. Each getIconDrawable call builds a fresh drawable
 * from the application context, a font and a theme color. Titles prefer a localized string and
 * fall back to an English literal, and an unknown key yields an empty string. The object keeps no
 * mutable state, so its methods can be called in any order.
 */
package app.util2

import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.ui.bindings.CalendarConfig
import app.ui.bindings.FontResolver
import java.util.Locale
import links.MenuItem
import app.cache.PreferenceStore

/**
 * A singleton with only a fixed map and pure lookups, so every caller shares the same iconResIds
 * table.
 */
object ModuleResources {
    /** The object itself, as the preference list reads it (ModuleResources.instance). */
    val instance: ModuleResources
        get() = this


    @JvmField val iconResIds: Map<String, Int> = mapOf(
        "START_SERVICE" to R.string.sdge_icon_power_setting,
        "STOP_SERVICE" to R.string.sdge_icon_close,
        "REGISTRATION" to R.string.sdge_registration_icon_2,
        "CHECK_OUTAGE" to R.string.sdge_icon_offline_bolt,
        "HOME" to R.string.sdge_home_icon,
        "BILLING" to R.string.sdge_dollar_icon,
        "USAGE" to R.string.sdge_bar_icon,
        "OUTAGE" to R.string.sdge_icon_offline_bolt,
        "MENU" to R.string.sdge_menu_icon,
        "MY_PROFILE" to R.string.sdge_icon_person_circle,
        "INBOX" to R.string.sdge_icon_email,
        "NOTIFICATION_PREFF" to R.string.sdge_icon_notification,
        "PAYMENT_METHODS" to R.string.sdge_payment_method_bank,
        "BILLING_PROGRAM" to R.string.sdge_right_icon_circle,
        "BILLING_PAYMENT_ARRANGE_MENT" to R.string.sdge_payment_method_bank,
        "BILLING_PRICING_PLAN" to R.string.sdge_payment_method_bank,
        "SERVICES" to R.string.sdge_home_icon,                        // Same as Home
        "POWER_YOUR_DRIVE_SERVICE" to R.string.sdge_home_icon,        // Same as Home
        "WAYS_TO_SAVE_LIST" to R.string.sdge_dollar_icon,             // Same as Billing
        "WAYS_TO_SAVE" to R.string.sdge_dollar_icon,                  // Same as Billing
        "GREEN_BUTTON" to R.string.sdge_dollar_icon,                  // Same as Billing
        "PROVISION_DEPROISION_HAN" to R.string.sdge_dollar_icon,      // Same as Billing
        "CONTACT_SUPPORT" to R.string.sdge_chat,
        "LETTER_OF_RESIDENCY" to R.string.sdge_home_icon,
        "LETTER_OF_CREDIT" to R.string.sdge_icon_right,
        "MY_ACCOUNT" to R.string.scm_my_account,
        "CONNECT_ME" to R.string.scm_connect_me,
        "NOTIFICATION" to R.string.scm_notifications,
        "COMPARE" to R.string.scm_compare_new,
        "SMART_HOME" to R.string.scm_smart_home,
        "ELECTRIC_VEHICLE" to R.string.scm_electric_vehicle,
        "EFFICIENCY" to R.string.scm_efficiency,
        "FOOTPRINT" to R.string.scm_footprint,
        "PAY_BILL" to R.string.scm_billing,
        "SMART_HOME" to R.string.scm_services,                        // Replaces the earlier SMART_HOME entry
        "GUEST_USER" to R.string.scm_guest_users,
        "APP_SETTING" to R.string.sdge_setting_icon,
        "DELETE_PROFILE" to R.string.sdge_icon_person_circle,
        "GUEST_PAY" to R.string.sdge_icon_person
    )

    /**
     * Returns a font-glyph drawable for a key found in iconResIds, or null for any other key,
     * including keys that getModuleTitle still titles.
     */
    fun getIconDrawable(iconKey: String): Drawable? {

        // Uses the application context, so resources and theme attributes resolve against the app
        // theme and not any activity's theme.
        val context = GlobalAccess.getAppContext()

        // May be null; in that case the next call falls back to the bundled scmfonts font.
        val themeResId = FontResolver.fontResIds[2]

        // Resolved before the key check, so even an unknown key loads the font. The !! turns a
        // null typeface into a NullPointerException rather than a null result.
        val typeface = ResourcesCompat.getFont(
            context,
            themeResId ?: R.font.scmfonts
        )!!

        // Testing membership first is what makes unknown keys return null instead of a drawable
        // with some default glyph.
        return if (iconResIds.containsKey(iconKey)) {
            // The drawable and the theme lookup both take the application context, the same one
            // used for the font.
            val drawableContext = GlobalAccess.getAppContext()
            // The looked-up string is the glyph text; for "BILLING" it is the text of
            // sdge_dollar_icon, which the typeface renders as the icon.
            val iconText = GlobalAccess.getAppContext().getString(iconResIds[iconKey] ?: R.string.scm_home_icon)
            // Icon color comes from the theme; -1 when the attribute does not resolve to a color
            val typedValue = TypedValue()
            // resolveRefs is true, so an attribute that points at a color resource is followed
            // through to its final value.
            drawableContext.theme.resolveAttribute(R.attr.endIconFontResColor, typedValue, true)
            // The type range check accepts every inline color form (ARGB8, RGB8, ARGB4, RGB4). A
            // -1 fallback is 0xFFFFFFFF, which is opaque white as an ARGB int.
            val iconColor = if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else -1
            // The constructed object is returned as the Drawable, so CalendarConfig must be a
            // Drawable subtype; each call creates a new instance.
            CalendarConfig(drawableContext, iconText, typeface, iconColor)
        } else {
            // Callers must handle null, which is the normal result for any key absent from
            // iconResIds.
            null
        }
    }

    // Returns the text when it has content, otherwise the given fallback
    private inline fun ifHasTextOrDefault(text: String, default: String): String =
        if (ViewUtils.hasText(text)) text else default

    /**
     * Each branch passes the localized string through ifHasTextOrDefault, so the English literal
     * is shown only when ViewUtils.hasText rejects the resource text. APP_SETTING and
     * SELECT_THERMOSTAT read through getStringResource; the other resource branches use
     * getStringRes.
     */
    fun getModuleTitle(moduleID: String): String {
        // Matching is exact and case-sensitive on the key string; any unmatched key, such as
        // "home", falls to the else branch and yields an empty string.
        return when (moduleID) {
            "START_SERVICE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_START_SERVICE),"Start Service" )

            "STOP_SERVICE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_STOP_SERVICE),"Stop Service" )

            "REGISTRATION" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_REGISTER_ACCOUNT),"Register Account" )

            "CHECK_OUTAGE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_CHECK_OUTAGE),"Check Outage" )

            "HOME" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_HOME),"Home" )
            "MENU" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_MORE) ,"More" )
            "USAGE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_USAGE),"Usage" )
            "INBOX" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_INBOX),"Inbox" )
            "BILLING" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_BILLING),"Billing" )
            "NOTIFICATION_PREFF" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_NOTIF_PREFF),"Your Notifications & Alerts" )
            "PAYMENT_METHODS" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_BANK_ACCOUNTS),"Bank Accounts" )
            "BILLING_PROGRAM" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_BILLING_PROGRAMS),"Billing Programs" )
            "BILLING_PAYMENT_ARRANGE_MENT" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_PAYMENT_ARRANGEMENTS),"Payment Arrangements" )
            "BILLING_PRICING_PLAN" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_PRICING_PLANS),"Pricing Plans" )
            "SERVICES" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_SERVICES),"Services" )
            "POWER_YOUR_DRIVE_SERVICE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_POWER_YOUR_DRIVE),"Power Your Drive" )
            "BILLING_UTILITY_BILL" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_CURRENT_BILL),"Current Bill" )
            "BILLING_SET_BILL_ALERTS" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_SetBillAlert),"Set Bill Alerts" )
            "BILLING_BUDGET_MY_BILL" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_Title_Budget_My_Bill),"Budget My Bill" )
            "BILLING_HISTORY" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_HISTORY),"History" )
            "BILLING_HISTORY_DETAIL" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_BILL_SUMMARY),"Bill Summary" )
            "BILLING_LEVEL_PAY" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_LEVEL_PAY),"Level Pay" )
            "BILLING_RATE_ANALYSIS" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_Billing_lbl_RateAnalysis),"Rate Analysis" )
            "BILLING_AUTO_PAY" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_AUTO_PAY),"Auto Pay" )
            "BILLING_PAYMENT_LOCATION" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_PayLocation_PayLocation),"Payment Locations" )
            "BILLING_PAPERLESS" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_PAPER_LESS_BILLING),"Paperless Billing" )
            "BILLING_TEXT_TO_PAY" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_TEXT_TO_PAY),"Text to Pay" )
            "BILLING_QUERIES" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_BILLING_Navigation_ConnectMe),"Billing Queries" )
            "PAY_BILL" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_BILLING_BTN_PayBill),"Pay Bill" )
            "MY_PROFILE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_MY_PROFILE),"My Profile" )
            "GUEST_PAY" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_GUEST_PAY),"Guest Pay" )
            "GUEST_USER" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_MYACCOUNT_InviteGuestUser),"Guest User" )
            "DELETE_PROFILE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_DELETE_MY_PROFILE),"Delete My Profile" )
            "MESSAGE_INBOX" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_INBOX),"Inox" )
            "MESSAGE_SENT" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_Sent),"Sent" )
            "MESSAGE_NEW" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_NewMessage),"New Message" )
            "MESSAGE_STARRED" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_Starred),"Starred" )
            "MESSAGE_SAVED" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_SAVED),"Saved" )
            "MESSAGE_TRASH" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_TRASH),"Trash" )
            "APP_SETTING" -> ifHasTextOrDefault(  SessionUtils.Helpers.getStringResource(R.string.app_settings),"App Settings" )
            "ELECTRIC_VEHICLE" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_ElectricVehicle),"Electric Vehicle" )
            "FOOTPRINT" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_GreenFootprint),"Footprint" )
            "EFFICIENCY" -> ifHasTextOrDefault(SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Anchor_Efficiency),"Efficiency" )
            "NOTIFICATION" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_Notifications),"Notifications"  )
            "SMART_HOME" -> {
                // Customer type 1 (also the fallback) is residential; every other type is a building
                val customerType = when ((PreferenceStore.getPreference(
                    "com.pelnelio.scm.customer_type", "1"
                ) as String).lowercase(Locale.getDefault())) {
                    "0" -> 0
                    "2", "commercial" -> 2
                    "8" -> 8
                    else -> 1
                }
                // The stored value is lowercased before matching, so "Commercial" becomes
                // "commercial" and maps to 2, giving Smart Building. An unlisted value such as "5"
                // maps to 1 and gives Smart Home. A stored value that is not a String makes the as
                // String cast throw ClassCastException.
                if (customerType == 1) {
                    // Reached only for customer type 1, which is also the result of the "1"
                    // default when no preference is stored.
                    ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_SmartHome),"Smart Home"  )
                } else {
                    // Reached for types 0, 2 and 8, the only values the when maps away from 1.
                    ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_SmartBuildng_div_SB),"Smart Building"  )
                }
            }
            "COMPARE" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_CompareSpending),"Compare"  )
            "CONNECT_ME" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_ConnectMe),"Connect Me"  )
            "CONTACT_US" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_ConnectMe_dropdn_txt_ContactUs),"Contact Us"  )
            "CONTACT_SUPPORT" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_CONTACT_AND_SUPPORT),"Contact and Support"  )
            "MY_ACCOUNT" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_MyAccount),"My Account"  )
            "TRANSFER_SERVICE" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_TRANSFER_SERVICE),"Transfer Service"  )
            "CONTINUITY_OF_SERVICE" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_CONTINUITY_OF_SERVICE), "Continuity of Service" )
            "LETTER_OF_CREDIT" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_LETTER_OF_CREDIT), "Letter of Credit" )
            "LETTER_OF_RESIDENCY" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_LETTER_OF_RESIDENCY), "Letter of Residency" )
            "EDUCATION_TIPS" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_EducationTips), "Education Tips" )
            "DEMAND_RESPONSE" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_DemandResponse), "Demand Response" )
            "REBATE_PROGRAMS" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_Rebates_Program), "Rebates & Programs" )
            "GAS_APPLIANCE_CHECK" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_GAS_APPLIANCE_CHECK), "Gas Appliances Check" )
            "USAGE_OVERVIEW" -> ifHasTextOrDefault( "Usage Overview", "Snapshot" )
            "USAGE_HISTORY" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.usage_history), "Usage History" )
            "USAGE_COMPARE" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_DASHBOARD_Lbl_CompareSpending), "Compare" )
            "SELECT_THERMOSTAT" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringResource(R.string.select_thermostat), "Select Thermostate" )
            "LOCATION_SHARING" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_LOCATION_SHARING), "Location Sharing" )
            "REQUEST_TRACKER" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_SERVICE_TRACKER), "Service Request Tracker" )
            "TOUCH_ID" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_TOUCH_ID), "Touch Id" )
            "GREEN_BUTTOON_DOWNLOAD" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_GREEN_BUTTON_DOWNLOAD), "Green Button Download" )
            "GREEN_BUTTON" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_GREEN_BUTTON_CONNECT_MY), "Green Button Connect My Data" )
            "LEGAL_TC" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_TERMS_CONDITION), "Terms & Conditions" )
            "LEGAL_PP" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_PRIVACY_POLICY), "Privacy Policy" )
            "LEGAL_PN" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_PRIVACY_NOTICE), "Privacy Notice" )
            "SAVING_TIPS" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_SavingTips), "Saving Tips & Goals" )
            "OUTAGE" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_OUTAGES), "Outages" )
            "EV_CHARGING_STATION" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_ChargingStations), "Charging Stations" )
            "WAYS_TO_SAVE_LIST" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_WAYS_TO_SAVE), "Ways to Save" )
            "WAYS_TO_SAVE" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_WAYS_TO_SAVE), "Ways to Save" )
            "PROVISION_DEPROISION_HAN" -> ifHasTextOrDefault( SessionUtils.Helpers.getStringRes(R.string.ML_PROVISION_DEPROVISION_HAN), "Home Area Network" )
            else -> ""
        }
    }
    /**
     * Scans the list in order and returns the first item whose key equals text, so among duplicate
     * keys the earliest wins.
     */
    fun findItemByKey(text : String,arrayList : ArrayList<MenuItem>) : MenuItem? {
        // A linear scan, so the cost grows with the list size; an empty list returns null without
        // entering the loop.
        for ( index  in arrayList){
            // Kotlin == calls equals and handles null, so a null item key simply fails to match
            // and never throws here.
            if (text == index.key){
                // Returns at the first match without scanning the rest of the list.
                return index
            }

        }
        // Reached only when no item's key equals text, so callers must handle a null result.
        return null

    }
}
