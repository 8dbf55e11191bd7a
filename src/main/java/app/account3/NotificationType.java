/*
 * Holds one notification type as Gson reads it: a type name, its id and the email address or phone
 * number saved for it. All three are Strings that start as "". getTypeId and getId both return the
 * id, and getValue returns the saved address or number.
 */
package app.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class NotificationType implements Serializable {

    /**
     * notificationType has only a setter here. Gson still fills it from AccountNotificationType
     * and writes it back out.
     */
    @SerializedName("AccountNotificationType")
    private String notificationType = "";

    @SerializedName("AccountNotificationTypeID")
    private String notificationTypeId = "";

    @SerializedName("EmailORPhone")
    private String emailOrPhone = "";

    public final String getNotificationTypeId() {
        return notificationTypeId;
    }

    public final String getEmailOrPhone() {
        return emailOrPhone;
    }

    public final void setNotificationType(String value) {
        this.notificationType = value;
    }

    public final void setNotificationTypeId(String value) {
        this.notificationTypeId = value;
    }

    public final void setEmailOrPhone(String value) {
        this.emailOrPhone = value;
    }

    // Names the preference screens read: the type id, and the saved address or number.
    public final String getTypeId() { return notificationTypeId; }
    public final String getId() { return notificationTypeId; }
    public final String getValue() { return emailOrPhone; }
}
