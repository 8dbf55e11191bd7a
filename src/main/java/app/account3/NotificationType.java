package app.account3;

import java.io.Serializable;

/**
 * Serializable notification type entry. Only the id and the email-or-phone value can be read here;
 * the type name can be set but has no getter.
 */
public final class NotificationType implements Serializable {

    @v8.b_2("AccountNotificationType")
    private String notificationType = "";

    @v8.b_2("AccountNotificationTypeID")
    private String notificationTypeId = "";

    @v8.b_2("EmailORPhone")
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
}
