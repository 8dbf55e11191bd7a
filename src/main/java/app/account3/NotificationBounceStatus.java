/*
 * Holds the bounce state of two email addresses and three phone numbers as Gson reads it from
 * JSON, and each field's @SerializedName gives its JSON key. Each contact has a String (its
 * address or number) and a boolean (its bounce flag), and both have a plain getter and setter.
 * Below these, alias getters return the same five flags under other names. Because every field has
 * an initializer and the class keeps the implicit no-argument constructor, a key missing from the
 * JSON leaves false or the empty string.
 */
package app.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class NotificationBounceStatus implements Serializable {

    /**
     * The five bounce flags are primitives, so an absent key reads as false, and a false flag
     * keeps every alias below false too.
     */
    @SerializedName("IsPrimeryEmailBounce")
    private boolean primaryEmailBounce;

    /**
     * The String fields start as the empty string, so a key missing from the response gives ""
     * rather than null. An explicit JSON null still replaces it.
     */
    @SerializedName("PrimeryEmail")
    private String primaryEmail = "";

    @SerializedName("SecondryEmail")
    private String secondaryEmail = "";

    @SerializedName("IsHomeBounce")
    private boolean homeBounce;

    @SerializedName("IsMobileBounce")
    private boolean mobileBounce;

    @SerializedName("MobilePhone")
    private String mobilePhone = "";

    @SerializedName("HomePhone")
    private String homePhone = "";

    @SerializedName("WorkPhone")
    private String workPhone = "";

    @SerializedName("IsSecondryEmailBounce")
    private boolean secondaryEmailBounce;

    @SerializedName("IsWorkBounce")
    private boolean workBounce;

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

    // Names the preference screens read: a bounced address or number shows its alert.
    public final boolean isPrimaryBounced() { return primaryEmailBounce; }
    public final boolean isSecondaryBounced() { return secondaryEmailBounce; }
    /**
     * isFirstEmailVisible and isPrimaryEmailAlertEnabled return the same primaryEmailBounce as
     * isPrimaryBounced, so all three always agree. The three secondary names likewise share
     * secondaryEmailBounce.
     */
    public final boolean isFirstEmailVisible() { return primaryEmailBounce; }
    public final boolean isSecondEmailVisible() { return secondaryEmailBounce; }
    public final boolean isPrimaryEmailAlertEnabled() { return primaryEmailBounce; }
    public final boolean isSecondaryEmailAlertEnabled() { return secondaryEmailBounce; }
    /**
     * Phone aliases map by position: first is mobileBounce, second is homeBounce and third is
     * workBounce, for both the Visible and the Enabled names. Swapping a field here moves the flag
     * behind every screen that reads that position.
     */
    public final boolean isFirstPhoneVisible() { return mobileBounce; }
    public final boolean isSecondPhoneVisible() { return homeBounce; }
    public final boolean isThirdPhoneVisible() { return workBounce; }
    public final boolean isFirstMobileEnabled() { return mobileBounce; }
    public final boolean isSecondMobileEnabled() { return homeBounce; }
    public final boolean isThirdMobileEnabled() { return workBounce; }
}
