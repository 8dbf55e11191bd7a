package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        JsonObject all = server.state().getAsJsonObject("notificationPreferences");
        if (account == null || !all.has(account.get("AccountNumber").getAsString()))
            throw new StubServer.Failure("No such account: " + accountNumber);
        return all.getAsJsonObject(account.get("AccountNumber").getAsString());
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
