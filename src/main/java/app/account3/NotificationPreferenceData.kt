/*
 * Parses an account's notification preference response into three parts: the first settings
 * record, the full list of notification types and the first bounce-status record. fromJson in the
 * companion builds a fresh instance and fills each part from its own JSON array. A part keeps its
 * default empty instance when its array is absent or empty, so no part is ever null. The screens
 * then read those same three objects through several alias getters, and each alias returns the
 * shared instance rather than a copy.
 */
package app.account3

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Each field starts as an empty instance, so callers can read it before or without fromJson and
 * never see null.
 */
class NotificationPreferenceData : Parcelable {
    var settings: NotificationSettings = NotificationSettings()
    var notifications: ArrayList<NotificationType> = ArrayList()
    var bounceData: NotificationBounceStatus = NotificationBounceStatus()

    // Parcelable boilerplate
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    /**
     * The companion named CREATOR is the Parcelable.Creator that Android looks up, and it also
     * hosts the JSON factory.
     */
    companion object CREATOR : Parcelable.Creator<NotificationPreferenceData> {
        override fun createFromParcel(parcel: Parcel): NotificationPreferenceData {
            return NotificationPreferenceData()
        }

        override fun newArray(size: Int): Array<NotificationPreferenceData?> {
            return arrayOfNulls(size)
        }

        fun fromJson(json: JSONObject): NotificationPreferenceData {
            val obj = NotificationPreferenceData()

            // Only element 0 of objAccountSettingData is read and any later elements are ignored;
            // a missing or zero-length array leaves settings at its default.
            json.optJSONArray("objAccountSettingData")?.let { settingsArray ->
                if (settingsArray.length() > 0) {
                    val item = settingsArray.optJSONObject(0)
                    obj.settings = NotificationSettings().also { s ->
                        s.setHomePhone(item.optString("HomePhone"))
                        // optString gives an empty string and optBoolean gives false when a key is
                        // missing, so absent fields come through as ""/false rather than failing.
                        s.emailId = item.optString("EmailID")
                        s.budgetFiftyNotify = item.optBoolean("BudgetFiftyNotify")
                        s.budgetOtherNotify = item.optString("BudgetOtherNotify")
                        s.budgetSeventyFiveNotify = item.optBoolean("BudgetSeventyFiveNotify")
                        s.hoursFrom = item.optString("HoursFrom")
                        s.hoursTo = item.optString("HoursTo")
                        s.quietHours = item.optBoolean("IsQuietHours")
                        s.mobilePhone = item.optString("MobilePhone")
                        s.setTimeZoneId(item.optInt("TimeZoneId"))
                        s.setOffset(item.optString("Offset"))
                        s.setWorkPhone(item.optString("WorkPhone"))
                        s.setAlternateEmailId(item.optString("AlternateEmailID"))
                    }
                }
            }

            // The list is built and assigned even when objAccountNotificationData is missing, so
            // notifications ends up empty, not null; an array of 3 entries yields 3
            // NotificationType objects in the same order.
            val notifList = ArrayList<NotificationType>()
            val notifArray = json.optJSONArray("objAccountNotificationData")
            if (notifArray != null) {
                for (i in 0 until notifArray.length()) {
                    // An entry that is not a JSON object is replaced by an empty one, so it still
                    // adds a NotificationType whose three fields are all "".
                    val n = notifArray.optJSONObject(i) ?: JSONObject()
                    val notif = NotificationType().apply {
                        setNotificationType(n.optString("AccountNotificationType"))
                        notificationTypeId = n.optString("AccountNotificationTypeID")
                        emailOrPhone = n.optString("EmailORPhone")
                    }
                    notifList.add(notif)
                }
            }
            obj.notifications = notifList

            // As with settings, only the first bounce record is used; keys such as "PrimeryEmail"
            // are matched exactly as spelled here.
            json.optJSONArray("objBounceNotificationEntity")?.let { bounceArray ->
                if (bounceArray.length() > 0) {
                    val b = bounceArray.optJSONObject(0)
                    obj.bounceData = NotificationBounceStatus().also { bd ->
                        bd.primaryEmail = b.optString("PrimeryEmail")
                        bd.secondaryEmail = b.optString("SecondryEmail")
                        bd.mobilePhone = b.optString("MobilePhone")
                        bd.homePhone = b.optString("HomePhone")
                        bd.workPhone = b.optString("WorkPhone")
                        bd.primaryEmailBounce = b.optBoolean("IsPrimeryEmailBounce")
                        bd.secondaryEmailBounce = b.optBoolean("IsSecondryEmailBounce")
                        bd.mobileBounce = b.optBoolean("IsMobileBounce")
                        bd.homeBounce = b.optBoolean("IsHomeBounce")
                        bd.workBounce = b.optBoolean("IsWorkBounce")
                    }
                }
            }

            return obj
        }
    }

    // The preference screens read the parts under these names.
    val accountInfo: NotificationSettings @JvmName("accountInfoSettings") get() = settings
    val visibility: NotificationBounceStatus @JvmName("visibilityStatus") get() = bounceData
    val contacts: NotificationBounceStatus @JvmName("contactsStatus") get() = bounceData
    val items: ArrayList<NotificationType> @JvmName("itemsList") get() = notifications
    @JvmName("contactsData") fun getContacts(): NotificationBounceStatus = bounceData
    @JvmName("notificationsData") fun getNotifications(): ArrayList<NotificationType> = notifications
    @JvmName("usageSettingsData") fun getUsageSettings(): NotificationSettings = settings
}
