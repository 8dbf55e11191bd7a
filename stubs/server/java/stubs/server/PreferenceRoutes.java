package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.RequestRoutes.text;

/** The stand-in server's routes for notification preferences (per account: settings, channels, contacts). */
final class PreferenceRoutes {

    private PreferenceRoutes() {
    }

    static void register(StubServer server) {
        // Mode 1 reads the account's preferences; Mode 2 saves the ones the request sends (answer: its message, no data).
        server.route("Account/GetSetNotificationPreference", r -> {
            JsonObject prefs = preferences(server, r.param("AccountNumber"));
            if ("2".equals(r.param("Mode"))) {
                save(prefs, r);
                r.message = "Your notification preferences have been saved.";
                return null; // a save answers with its status and message only
            }
            JsonObject data = new JsonObject();
            JsonArray settings = new JsonArray();
            settings.add(prefs.get("Settings"));
            data.add("objAccountSettingData", settings);
            data.add("objAccountNotificationData", prefs.get("Notifications"));
            JsonArray contacts = new JsonArray();
            contacts.add(prefs.get("Contacts"));
            data.add("objBounceNotificationEntity", contacts);
            return data;
        });
    }

    static JsonObject preferences(StubServer server, String accountNumber) throws StubServer.Failure {
        JsonObject account = server.findAccount(accountNumber);
        if (account == null) throw new StubServer.Failure("No such account: " + accountNumber);
        return server.accountData("notificationPreferences", account, () -> defaults(RequestRoutes.holder(server, account))).getAsJsonObject();
    }

    /** The preferences of an account that has set none: its user's e-mail and phones, no channels, no quiet hours. */
    private static JsonObject defaults(JsonObject user) {
        JsonObject settings = new JsonObject();
        settings.addProperty("EmailID", text(user, "EmailID"));
        settings.addProperty("MobilePhone", text(user, "PrimeryContactNumber"));
        for (String field : new String[] {"HomePhone", "WorkPhone", "AlternateEmailID"}) settings.addProperty(field, text(user, field));
        settings.addProperty("BudgetFiftyNotify", false);
        settings.addProperty("BudgetSeventyFiveNotify", false);
        settings.addProperty("BudgetOtherNotify", "0");
        settings.addProperty("IsQuietHours", false);
        settings.addProperty("HoursFrom", "");
        settings.addProperty("HoursTo", "");
        settings.addProperty("TimeZoneId", 1);
        settings.addProperty("Offset", "-480");
        JsonObject contacts = new JsonObject();
        contacts.addProperty("PrimeryEmail", text(user, "EmailID"));
        contacts.addProperty("SecondryEmail", text(user, "AlternateEmailID"));
        contacts.addProperty("MobilePhone", text(user, "PrimeryContactNumber"));
        contacts.addProperty("HomePhone", text(user, "HomePhone"));
        contacts.addProperty("WorkPhone", text(user, "WorkPhone"));
        for (String bounce : new String[] {"IsPrimeryEmailBounce", "IsSecondryEmailBounce", "IsMobileBounce", "IsHomeBounce", "IsWorkBounce"})
            contacts.addProperty(bounce, false);
        JsonObject prefs = new JsonObject();
        prefs.add("Settings", settings);
        prefs.add("Notifications", new JsonArray());
        prefs.add("Contacts", contacts);
        return prefs;
    }

    /** The request's settings, and each sent channel: its address when active, none when not. */
    private static void save(JsonObject prefs, StubServer.Request r) {
        JsonObject settings = prefs.getAsJsonObject("Settings");
        settings.addProperty("IsQuietHours", Boolean.parseBoolean(r.param("IsQuietHours")));
        settings.addProperty("HoursFrom", r.param("HoursFrom"));
        settings.addProperty("HoursTo", r.param("HoursTo"));
        settings.addProperty("BudgetOtherNotify", r.param("BudgetOtherNotify"));
        if ("HighUsage".equalsIgnoreCase(r.param("NotificationType"))) {
            settings.addProperty("BudgetFiftyNotify", Boolean.parseBoolean(r.param("BudgetWeaklyNotify")));
            settings.addProperty("BudgetSeventyFiveNotify", Boolean.parseBoolean(r.param("BudgetBiWeaklyNotify")));
        }
        JsonElement sent = r.body.get("AccountNotifyDetails");
        if (sent == null || !sent.isJsonArray()) return;
        JsonArray channels = prefs.getAsJsonArray("Notifications");
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String id = in.get("AccountNotificationTypeID").getAsString();
            boolean active = in.has("IsActive") && in.get("IsActive").getAsBoolean();
            JsonObject channel = null;
            for (JsonElement c : channels)
                if (c.getAsJsonObject().get("AccountNotificationTypeID").getAsString().equals(id)) channel = c.getAsJsonObject();
            if (channel == null) {
                channel = new JsonObject();
                channel.addProperty("AccountNotificationTypeID", id);
                channels.add(channel);
            }
            channel.addProperty("AccountNotificationType", in.has("AccountNotificationType") ? in.get("AccountNotificationType").getAsString() : "");
            channel.addProperty("EmailORPhone", active && in.has("EmailORPhone") ? in.get("EmailORPhone").getAsString() : "");
        }
    }
}
