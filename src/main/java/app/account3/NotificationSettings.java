/*
 * Holds the account's notification preferences as Gson maps them to and from JSON: two
 * budget-threshold flags, a free-text budget value, quiet hours with a start and end, a time zone
 * id and offset, and contact emails and phones. Setters fill the object field by field. Getters
 * and a long list of alias names read it back. Several aliases share one field, so the alias list
 * is a many-to-one mapping onto eight of the thirteen fields. String fields start as the empty
 * string, so keys missing from the JSON stay "".
 */
package app.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class NotificationSettings implements Serializable {

    @SerializedName("BudgetFiftyNotify")
    private boolean budgetFiftyNotify;

    @SerializedName("BudgetSeventyFiveNotify")
    private boolean budgetSeventyFiveNotify;

    @SerializedName("IsQuietHours")
    private boolean quietHours;

    /**
     * timeZoneId, offset, homePhone, workPhone and alternateEmailId have setters but no getter
     * here. Gson still reads and writes them through the fields whenever the object is serialized.
     */
    @SerializedName("TimeZoneId")
    private int timeZoneId;

    @SerializedName("HomePhone")
    private String homePhone = "";

    @SerializedName("EmailID")
    private String emailId = "";

    @SerializedName("BudgetOtherNotify")
    private String budgetOtherNotify = "";

    @SerializedName("HoursFrom")
    private String hoursFrom = "";

    @SerializedName("HoursTo")
    private String hoursTo = "";

    @SerializedName("MobilePhone")
    private String mobilePhone = "";

    @SerializedName("Offset")
    private String offset = "";

    @SerializedName("WorkPhone")
    private String workPhone = "";

    @SerializedName("AlternateEmailID")
    private String alternateEmailId = "";

    public final boolean getBudgetFiftyNotify() {
        return budgetFiftyNotify;
    }

    public final String getBudgetOtherNotify() {
        return budgetOtherNotify;
    }

    public final boolean getBudgetSeventyFiveNotify() {
        return budgetSeventyFiveNotify;
    }

    public final String getEmailId() {
        return emailId;
    }

    public final String getHoursFrom() {
        return hoursFrom;
    }

    public final String getHoursTo() {
        return hoursTo;
    }

    public final String getMobilePhone() {
        return mobilePhone;
    }

    public final boolean getQuietHours() {
        return quietHours;
    }

    public final void setAlternateEmailId(String value) {
        this.alternateEmailId = value;
    }

    public final void setBudgetFiftyNotify(boolean value) {
        this.budgetFiftyNotify = value;
    }

    public final void setBudgetOtherNotify(String value) {
        this.budgetOtherNotify = value;
    }

    public final void setBudgetSeventyFiveNotify(boolean value) {
        this.budgetSeventyFiveNotify = value;
    }

    public final void setEmailId(String value) {
        this.emailId = value;
    }

    public final void setHomePhone(String value) {
        this.homePhone = value;
    }

    public final void setHoursFrom(String value) {
        this.hoursFrom = value;
    }

    public final void setHoursTo(String value) {
        this.hoursTo = value;
    }

    public final void setMobilePhone(String value) {
        this.mobilePhone = value;
    }

    public final void setOffset(String value) {
        this.offset = value;
    }

    public final void setQuietHours(boolean value) {
        this.quietHours = value;
    }

    public final void setTimeZoneId(int value) {
        this.timeZoneId = value;
    }

    public final void setWorkPhone(String value) {
        this.workPhone = value;
    }

    // The screens that send these settings back read them under the names below, in the order of
    // NotificationPreferenceViewModel.updateNotificationPreference's parameters.
    public final boolean isActive() { return budgetFiftyNotify; }
    /**
     * Going down from isActive, the boolean names alternate between the two budget flags.
     * isActive, isPushEnabled, getEnrolled and isWeekly return budgetFiftyNotify. isEnabled,
     * isSmsEnabled, getOptedIn and isMidway return budgetSeventyFiveNotify.
     */
    public final boolean isEnabled() { return budgetSeventyFiveNotify; }
    public final boolean isPushEnabled() { return budgetFiftyNotify; }
    public final boolean isSmsEnabled() { return budgetSeventyFiveNotify; }
    public final boolean getEnrolled() { return budgetFiftyNotify; }
    public final boolean getOptedIn() { return budgetSeventyFiveNotify; }
    public final boolean isWeekly() { return budgetFiftyNotify; }
    public final boolean isMidway() { return budgetSeventyFiveNotify; }
    /**
     * All three of these names return budgetOtherNotify, so getAmount yields exactly the text that
     * getAccountNumber and getDefaultValue do. An unset value gives "" from each.
     */
    public final String getAccountNumber() { return budgetOtherNotify; }
    public final String getDefaultValue() { return budgetOtherNotify; }
    public final String getAmount() { return budgetOtherNotify; }
    /**
     * isCallEnabled, isQuietHourEnabled, getPaperless and isSpendingEnabled all return quietHours,
     * so setQuietHours changes all four at once.
     */
    public final boolean isCallEnabled() { return quietHours; }
    public final boolean isQuietHourEnabled() { return quietHours; }
    public final boolean getPaperless() { return quietHours; }
    public final boolean isSpendingEnabled() { return quietHours; }
    /**
     * getPhoneNumber, getContactId and getPeriodStart return hoursFrom. The next three return
     * hoursTo, so a start and end pair is always hoursFrom then hoursTo.
     */
    public final String getPhoneNumber() { return hoursFrom; }
    public final String getContactId() { return hoursFrom; }
    public final String getPeriodStart() { return hoursFrom; }
    public final String getPrimaryEmailAddress() { return hoursTo; }
    public final String getPhone() { return hoursTo; }
    public final String getPeriodEnd() { return hoursTo; }
    /**
     * These four names return emailId. alternateEmailId has no reader here, so setAlternateEmailId
     * never shows up through any of them.
     */
    public final String getCustomerId() { return emailId; }
    public final String getEmailAddress() { return emailId; }
    public final String getEmail() { return emailId; }
    public final String getFrequency() { return emailId; }
    /**
     * getSessionToken, getZip and getTimeZone return mobilePhone, not timeZoneId or offset. For
     * example, after setMobilePhone with a number, getTimeZone returns that number.
     */
    public final String getSessionToken() { return mobilePhone; }
    public final String getZip() { return mobilePhone; }
    public final String getTimeZone() { return mobilePhone; }
}
