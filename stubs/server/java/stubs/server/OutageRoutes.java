package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's routes for outages and electric vehicles.
 * Outages (seed/outage.json): the outage API (https://outage-api.example/api/Outage/...) lists the planned
 * and current outages ("outageItems"), and takes outage reports: the reported address is matched against
 * the service territory's addresses ("outageAddresses"); several matches are offered back to choose from
 * (Status 10), none is Status 20, and an address in a community with a known outage is told so (12, 13);
 * otherwise the report becomes a new current outage at that address, listed from then on.
 * The outage API answers {"Status","Message","Data"} with its own status codes, not in the envelope that
 * StubServer puts around a route's answer, so its two requests are answered on a context of their own.
 */
final class OutageRoutes {

    private OutageRoutes() {
    }

    static void register(StubServer server) {
        server.bareRoute("Outage/GetOutageData", r -> outageData(server));
        server.bareRoute("Outage/ReportOutage", r -> report(server, r));
        // The report form's choice of the signed-in user's service addresses, each with its premise.
        server.route("Account/GetServiceAddress", r -> serviceAddresses(server, r));
    }

    static JsonObject outageData(StubServer server) {
        JsonObject data = new JsonObject();
        data.add("isDataLatest", server.state().get("outageDataLatest"));
        data.add("outageItems", server.state().getAsJsonArray("outageItems").deepCopy());
        return answer("1", "", data);
    }

    static JsonObject report(StubServer server, StubServer.Request r) {
        JsonObject customer = object(r, "customerInformation");
        JsonObject address = customer.has("customerAddress") ? customer.getAsJsonObject("customerAddress") : new JsonObject();
        String premiseId = text(customer, "premiseId");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("outageAddresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!premiseId.isEmpty() ? text(a, "PremiseId").equals(premiseId) : sameAddress(a, address)) matches.add(a);
        }
        String transactionId = r.param("transactionID").isEmpty()
                ? "OR-" + (1001 + server.state().getAsJsonArray("outageReports").size()) : r.param("transactionID");
        JsonObject data = new JsonObject();
        data.addProperty("transactionID", transactionId);
        if (matches.isEmpty()) return answer("20", "The address was not found.", data);
        if (matches.size() > 1) {
            if (r.param("confirmedAddressFlag").equals("true")) return answer("11", "The apartment or unit is needed.", data);
            JsonArray choices = new JsonArray();
            for (JsonObject m : matches) {
                JsonObject choice = new JsonObject();
                for (String field : new String[] {"houseNumber", "streetName", "streetType", "addressModifierText", "cityText", "stateText", "zipCode"})
                    choice.add(field, m.get(field));
                for (String field : new String[] {"directionPrefix", "directionSuffix", "houseFractionText"}) choice.addProperty(field, "");
                choices.add(choice);
            }
            data.add("multipleAddress", choices);
            return answer("10", "Several addresses match.", data);
        }
        JsonObject place = matches.get(0);
        String status = "1";
        for (JsonElement e : server.state().getAsJsonArray("outageItems")) {
            JsonObject outage = e.getAsJsonObject();
            if (!text(outage, "community").equals(text(place, "community"))) continue;
            if (text(outage, "device").equals("OUT")) status = "13";
            else if (text(outage, "device").equals("PLAN") && status.equals("1")) status = "12";
        }
        JsonObject record = new JsonObject();
        record.addProperty("transactionID", transactionId);
        record.add("PremiseId", place.get("PremiseId"));
        record.addProperty("name", (text(customer, "firstName") + " " + text(customer, "lastName")).trim());
        record.addProperty("contactNumber", text(customer, "contactNumber"));
        record.addProperty("status", status);
        server.state().getAsJsonArray("outageReports").add(record);
        if (status.equals("1")) server.state().getAsJsonArray("outageItems").add(reportedOutage(server, place, transactionId));
        return answer(status, "", data);
    }

    /** A customer-reported outage at the address, listed as a current outage. */
    static JsonObject reportedOutage(StubServer server, JsonObject place, String transactionId) {
        String now = java.time.ZonedDateTime.now(java.time.ZoneId.of("America/Los_Angeles"))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssz", java.util.Locale.US));
        JsonObject outage = new JsonObject();
        outage.addProperty("jobNumber", transactionId);
        outage.addProperty("customerOut", "1");
        outage.addProperty("startTime", now);
        outage.add("xCoord", place.get("longitude"));
        outage.add("yCoord", place.get("latitude"));
        outage.addProperty("dataDateTime", now);
        outage.addProperty("cause", "Reported by a customer");
        outage.addProperty("circuit", "");
        outage.addProperty("estRestTimeType", "");
        outage.addProperty("estRestTime", "");
        outage.add("community", place.get("community"));
        outage.addProperty("district", "");
        outage.addProperty("substation", "");
        outage.addProperty("device", "OUT");
        outage.addProperty("calltype", "CUST");
        for (String field : new String[] {"damage", "switchplan", "plannedoutagereason"}) outage.addProperty(field, "");
        return outage;
    }

    /** The typed address: house number, street name (with its type), and zip and unit when given. */
    static boolean sameAddress(JsonObject a, JsonObject typed) {
        String street = (text(a, "streetName") + " " + text(a, "streetType")).trim();
        String typedStreet = text(typed, "streetName").trim();
        return text(a, "houseNumber").equals(text(typed, "houseNumber").trim())
                && (street.equalsIgnoreCase(typedStreet) || text(a, "streetName").equalsIgnoreCase(typedStreet))
                && (text(typed, "zipCode").isEmpty() || text(a, "zipCode").equals(text(typed, "zipCode")))
                && (text(typed, "addressModifierText").isEmpty()
                    || text(a, "addressModifierText").equalsIgnoreCase(text(typed, "addressModifierText").trim()));
    }

    /** The user's accounts in the fields ServiceAccount.parse reads ("AccountList"), each with its premise. */
    static JsonElement serviceAddresses(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject user = null;
        for (JsonElement u : server.state().getAsJsonArray("users"))
            if (text(u.getAsJsonObject(), "UserID").equals(r.param("UserID"))) user = u.getAsJsonObject();
        if (user == null) throw new StubServer.Failure("No such user: " + r.param("UserID"));
        JsonArray list = new JsonArray();
        for (JsonElement a : user.getAsJsonArray("Accounts")) {
            JsonObject account = a.getAsJsonObject().deepCopy();
            account.remove("Bill");
            account.add("UserID", user.get("UserID"));
            for (JsonElement p : server.state().getAsJsonArray("outageAddresses"))
                if (text(p.getAsJsonObject(), "AccountNumber").equals(text(account, "AccountNumber")))
                    account.add("PremiseId", p.getAsJsonObject().get("PremiseId"));
            list.add(account);
        }
        JsonObject data = new JsonObject();
        data.add("AccountList", list);
        return data;
    }

    static JsonObject answer(String status, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", message);
        answer.add("Data", data);
        return answer;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A parameter that holds an object: in the JSON body, or sent as JSON text. */
    static JsonObject object(StubServer.Request r, String name) {
        if (r.body.has(name) && r.body.get(name).isJsonObject()) return r.body.getAsJsonObject(name);
        String text = r.param(name);
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

}
