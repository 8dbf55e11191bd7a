package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's routes for request tracker, gas appliance check, Power Your Drive, letters and documents.
 * The tracker lists the business partner's requests from "serviceRequests" (recorded by ServiceRoutes) and
 * "trackedRequests" (seed/request.json), both keyed by business partner, each request
 * {OrderNumber, Type, Date (yyyyMMdd), Status, AccountNumber, ContractAccount, Premise, Address}.
 */
final class RequestRoutes {

    private RequestRoutes() {
    }

    static void register(StubServer server) {
        server.route("RequestService/GetServiceTrackerData", r -> tracker(server, r.param("BusinessPartner")));
        server.route("RequestService/CancelServiceRequest", r -> {
            JsonObject request = request(server, r);
            request.addProperty("Status", "Cancelled");
            r.message = "Your request " + text(request, "OrderNumber") + " was cancelled.";
            return request.deepCopy();
        });
        server.route("RequestService/EditServiceRequest", r -> {
            JsonObject request = request(server, r);
            if (!r.param("Date").matches("\\d{8}")) throw new StubServer.Failure("Please choose a date.");
            request.addProperty("Date", r.param("Date"));
            r.message = "Your request " + text(request, "OrderNumber") + " was updated.";
            return request.deepCopy();
        });
    }

    /** The pending requests in the OData shape IxveViaResponse.parse reads: one record per request. */
    static JsonElement tracker(StubServer server, String businessPartner) {
        JsonArray records = new JsonArray();
        for (JsonObject request : requests(server, businessPartner)) {
            if (!text(request, "Status").equals("Pending")) continue;
            boolean stop = text(request, "Type").startsWith("STOP");
            String side = stop ? "MoveOut" : "MoveIn";
            JsonObject record = new JsonObject();
            record.add("ContractAccount", request.get("ContractAccount"));
            record.addProperty("Future" + side, "X");
            record.add("Future" + side + "Date", request.get("Date"));
            record.addProperty(side + "EditInd", "Y");
            record.addProperty(side + "CancelInd", "Y");
            record.add(side + "DocNumber", request.get("OrderNumber"));
            JsonArray fields = new JsonArray();
            fields.add(field("Premise", text(request, "Premise")));
            fields.add(field("Contract", text(request, "OrderNumber")));
            record.add("PendSrvOrdDetail", results(fields));
            JsonObject status = new JsonObject();
            status.addProperty("StatusCode", "SCHD");
            status.addProperty("CurrentstatIndicator", "X");
            JsonArray statuses = new JsonArray();
            statuses.add(status);
            JsonObject order = new JsonObject();
            order.add("OrderNumber", request.get("OrderNumber"));
            order.addProperty("OrderTypeCode", stop ? "DCSO" : "RCSO");
            order.add("AppointmentDate", request.get("Date"));
            order.addProperty("EditInd", "Y");
            order.addProperty("CancelInd", "Y");
            order.add("GetServiceOrdersStatus", results(statuses));
            JsonArray orders = new JsonArray();
            orders.add(order);
            record.add("GetServiceOrders", results(orders));
            records.add(record);
        }
        JsonObject d = new JsonObject();
        d.add("d", results(records));
        return d;
    }

    /** The pending request that the move-in or move-out document number names. */
    static JsonObject request(StubServer server, StubServer.Request r) throws StubServer.Failure {
        String number = r.param("MoveInDocNumber").isEmpty() ? r.param("MoveOutDocNumber") : r.param("MoveInDocNumber");
        for (String key : new String[] {"serviceRequests", "trackedRequests"}) {
            JsonObject all = server.state().getAsJsonObject(key);
            if (all == null) continue;
            for (String partner : all.keySet())
                for (JsonElement e : all.getAsJsonArray(partner))
                    if (text(e.getAsJsonObject(), "OrderNumber").equals(number)
                            && text(e.getAsJsonObject(), "Status").equals("Pending")) return e.getAsJsonObject();
        }
        throw new StubServer.Failure("No pending request " + number + ".");
    }

    static java.util.List<JsonObject> requests(StubServer server, String businessPartner) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (String key : new String[] {"serviceRequests", "trackedRequests"}) {
            JsonObject all = server.state().getAsJsonObject(key);
            if (all != null && all.has(businessPartner))
                for (JsonElement e : all.getAsJsonArray(businessPartner)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject field(String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("FieldName", name);
        field.addProperty("FieldValue", value);
        return field;
    }

    static JsonObject results(JsonArray array) {
        JsonObject list = new JsonObject();
        list.add("results", array);
        return list;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
