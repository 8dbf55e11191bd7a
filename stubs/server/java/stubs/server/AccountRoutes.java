package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The stand-in server's routes for service accounts, notification preferences, messages. */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        server.route("Account/UpdateNickName", r -> {
            JsonObject account = account(server, r);
            account.addProperty("NickName", r.param("NickName"));
            r.message = "The nickname has been updated.";
            return JsonNull.INSTANCE;
        });
        server.route("Account/SetDefaultAccount", r -> {
            JsonObject chosen = account(server, r);
            for (JsonElement a : user(server, r.param("UserID")).getAsJsonArray("Accounts"))
                a.getAsJsonObject().addProperty("IsDefaultAccount", a.getAsJsonObject() == chosen);
            r.message = "The default account has been changed.";
            return JsonNull.INSTANCE;
        });
    }

    /** The user with this UserID. */
    static JsonObject user(StubServer server, String userId) throws StubServer.Failure {
        for (JsonElement u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("UserID").getAsString().equals(userId)) return u.getAsJsonObject();
        throw new StubServer.Failure("No such user: " + userId);
    }

    /** The request's account (AccountNumber), one of the requesting user's accounts. */
    static JsonObject account(StubServer server, StubServer.Request r) throws StubServer.Failure {
        for (JsonElement a : user(server, r.param("UserID")).getAsJsonArray("Accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (account.get("AccountNumber").getAsString().equals(r.param("AccountNumber"))) return account;
        }
        throw new StubServer.Failure("No such account: " + r.param("AccountNumber"));
    }
}
