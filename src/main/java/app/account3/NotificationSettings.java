package app.account3;

import java.io.Serializable;

/**
 * Serializable notification preferences. Every String field starts as an empty string, so an unset
 * value reads back as empty rather than null unless a setter is given null.
 */
public final class NotificationSettings implements Serializable {

    @v8.b_2("BudgetFiftyNotify")
    private boolean budgetFiftyNotify;

    @v8.b_2("BudgetSeventyFiveNotify")
    private boolean budgetSeventyFiveNotify;

    @v8.b_2("IsQuietHours")
    private boolean quietHours;

    /**
     * The time zone is held as a numeric id, while offset below is kept as a string.
     */
    @v8.b_2("TimeZoneId")
    private int timeZoneId;

    @v8.b_2("HomePhone")
    private String homePhone = "";

    @v8.b_2("EmailID")
    private String emailId = "";

    @v8.b_2("BudgetOtherNotify")
    private String budgetOtherNotify = "";

    @v8.b_2("HoursFrom")
    private String hoursFrom = "";

    @v8.b_2("HoursTo")
    private String hoursTo = "";

    @v8.b_2("MobilePhone")
    private String mobilePhone = "";

    @v8.b_2("Offset")
    private String offset = "";

    @v8.b_2("WorkPhone")
    private String workPhone = "";

    @v8.b_2("AlternateEmailID")
    private String alternateEmailId = "";

    /**
     * Only some fields have getters; timeZoneId, homePhone, offset, workPhone and alternateEmailId
     * can be set here but not read back.
     */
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

    /**
     * Setters store the value as given, with no trimming or validation; passing null replaces the
     * empty default.
     */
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
}
