package app.account3;

import java.io.Serializable;

/**
 * Serializable bounce state for each contact channel. Every email or phone string is paired with a
 * boolean flag, for the primary email, the secondary email, and the home, mobile and work phones.
 */
public final class NotificationBounceStatus implements Serializable {

    /**
     * Field names differ from the annotated key strings; for example, primaryEmail sits under
     * "PrimeryEmail". Search by the key string when tracing a value.
     */
    @v8.b_2("IsPrimeryEmailBounce")
    private boolean primaryEmailBounce;

    @v8.b_2("PrimeryEmail")
    private String primaryEmail = "";

    @v8.b_2("SecondryEmail")
    private String secondaryEmail = "";

    @v8.b_2("IsHomeBounce")
    private boolean homeBounce;

    @v8.b_2("IsMobileBounce")
    private boolean mobileBounce;

    @v8.b_2("MobilePhone")
    private String mobilePhone = "";

    @v8.b_2("HomePhone")
    private String homePhone = "";

    @v8.b_2("WorkPhone")
    private String workPhone = "";

    @v8.b_2("IsSecondryEmailBounce")
    private boolean secondaryEmailBounce;

    @v8.b_2("IsWorkBounce")
    private boolean workBounce;

    /**
     * Strings default to empty and flags to false, so a channel with no data reads as blank and
     * not bounced.
     */
    public final String getHomePhone() {
        return this.homePhone;
    }

    public final String getMobilePhone() {
        return this.mobilePhone;
    }

    public final String getPrimaryEmail() {
        return this.primaryEmail;
    }

    public final String getSecondaryEmail() {
        return this.secondaryEmail;
    }

    public final String getWorkPhone() {
        return this.workPhone;
    }

    public final boolean getHomeBounce() {
        return this.homeBounce;
    }

    public final boolean getMobileBounce() {
        return this.mobileBounce;
    }

    public final boolean getPrimaryEmailBounce() {
        return this.primaryEmailBounce;
    }

    public final boolean getSecondaryEmailBounce() {
        return this.secondaryEmailBounce;
    }

    public final boolean getWorkBounce() {
        return this.workBounce;
    }

    public final void setHomeBounce(boolean value) {
        this.homeBounce = value;
    }

    public final void setHomePhone(String value) {
        this.homePhone = value;
    }

    public final void setMobileBounce(boolean value) {
        this.mobileBounce = value;
    }

    public final void setMobilePhone(String value) {
        this.mobilePhone = value;
    }

    public final void setPrimaryEmail(String value) {
        this.primaryEmail = value;
    }

    public final void setPrimaryEmailBounce(boolean value) {
        this.primaryEmailBounce = value;
    }

    public final void setSecondaryEmail(String value) {
        this.secondaryEmail = value;
    }

    public final void setSecondaryEmailBounce(boolean value) {
        this.secondaryEmailBounce = value;
    }

    public final void setWorkBounce(boolean value) {
        this.workBounce = value;
    }

    public final void setWorkPhone(String value) {
        this.workPhone = value;
    }
}
