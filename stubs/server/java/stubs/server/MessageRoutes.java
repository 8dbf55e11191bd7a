package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in server's routes for the message inbox (per account: seed/message.json "messages"). */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer server) {
        // One folder: 11 inbox (not trashed), 10 saved (starred, not trashed), 9 trash.
        server.route("Notification/GetInboxMessage", r -> {
            String folder = r.param("PlaceHolderId");
            JsonArray list = new JsonArray();
            for (JsonElement e : messages(server, r.param("AccountNumber"))) {
                JsonObject m = e.getAsJsonObject();
                boolean trashed = "1".equals(m.get("IsTrashed").getAsString());
                boolean saved = "1".equals(m.get("IsSaved").getAsString());
                if ("9".equals(folder) ? trashed : !trashed && (!"10".equals(folder) || saved)) list.add(m);
            }
            JsonObject total = new JsonObject();
            total.addProperty("totalrecords", String.valueOf(list.size()));
            JsonArray totals = new JsonArray();
            totals.add(total);
            JsonObject data = new JsonObject();
            data.add("objMessageList", list);
            data.add("objNotificationMessageTotalCount", totals);
            return data;
        });
        server.route("Notification/GetMessageDetail", r -> {
            JsonObject m = message(server, r.param("AccountNumber"), r.param("MessageID"));
            JsonObject item = new JsonObject();
            item.add("MessageId", m.get("MessageId"));
            item.addProperty("MessageDetailId", "0");
            item.add("Subject", m.get("Subject"));
            item.add("MessageBody", m.get("MessageBody"));
            item.add("MailFrom", m.get("MailFrom"));
            item.add("CreatedDate", m.get("CreatedDate"));
            JsonArray details = new JsonArray();
            details.add(item);
            JsonObject data = new JsonObject();
            data.add("GetMessageDetail", details);
            return data;
        });
        // IsRead marks it read; IsSaved flips the star (the app sends it to star and to unstar);
        // IsDelete moves it to the trash, or removes it when it is already there; IsTrashed moves it to the trash.
        server.route("Notification/UpdateMessageDetails", r -> {
            JsonArray all = messages(server, r.param("AccountNumber"));
            JsonObject m = message(server, r.param("AccountNumber"), r.param("MessageID"));
            if ("1".equals(r.param("IsRead"))) m.addProperty("IsRead", "1");
            if ("1".equals(r.param("IsSaved"))) {
                boolean saved = "1".equals(m.get("IsSaved").getAsString());
                m.addProperty("IsSaved", saved ? "0" : "1");
                r.message = saved ? "The message is no longer starred." : "The message has been starred.";
            }
            if ("1".equals(r.param("IsDelete")) && "1".equals(m.get("IsTrashed").getAsString())) {
                all.remove(m);
                r.message = "The message has been deleted.";
            } else if ("1".equals(r.param("IsDelete")) || "1".equals(r.param("IsTrashed"))) {
                m.addProperty("IsTrashed", "1");
                r.message = "The message has been moved to the trash.";
            }
            JsonObject data = new JsonObject();
            data.addProperty("Status", "1");
            data.addProperty("Message", r.message);
            return data;
        });
    }

    static JsonArray messages(StubServer server, String accountNumber) throws StubServer.Failure {
        JsonObject account = server.findAccount(accountNumber);
        if (account == null) throw new StubServer.Failure("No such account: " + accountNumber);
        return server.accountData("messages", account, JsonArray::new).getAsJsonArray();
    }

    static JsonObject message(StubServer server, String accountNumber, String messageId) throws StubServer.Failure {
        for (JsonElement e : messages(server, accountNumber))
            if (e.getAsJsonObject().get("MessageId").getAsString().equals(messageId)) return e.getAsJsonObject();
        throw new StubServer.Failure("No such message: " + messageId);
    }
}
