package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in server's routes for contact support, ways to save, success screen, media picker, tutorial, in-app update. */
final class SupportRoutes {

    private SupportRoutes() {
    }

    static void register(StubServer server) {
        // Ways to save: the entries offered to the account's customer type (Residential, Commercial).
        server.route("JalsaFen/GetJalsaFen", r -> {
            JsonObject account = server.findAccount(r.param("AccountNumber"));
            if (account == null) throw new StubServer.Failure("No such account: " + r.param("AccountNumber"));
            String type = account.get("CustomerTypeDesc").getAsString();
            JsonArray data = new JsonArray();
            for (JsonElement e : server.state().getAsJsonArray("waysToSave"))
                if (e.getAsJsonObject().get("AccountType").getAsString().equalsIgnoreCase(type)) data.add(e);
            return data;
        });
    }
}
