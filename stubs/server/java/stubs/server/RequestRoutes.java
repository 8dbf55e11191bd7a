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
        registerGasAppliance(server);
        registerPowerYourDrive(server);
        registerLetters(server);
    }

    /**
     * Power Your Drive: the business partner's enrolment ("pydEnrollments", keyed by business partner) and the
     * charging sites by their 8-character access code ("pydSites").
     */
    static void registerPowerYourDrive(StubServer server) {
        server.route("JalsaFen/GetExistingPYDDetails", r -> {
            JsonObject enrollments = server.state().getAsJsonObject("pydEnrollments");
            JsonElement site = enrollments == null ? null : enrollments.get(r.param("BusinessPartner"));
            JsonObject status = new JsonObject();
            status.addProperty("Status", site == null ? "0" : "1");
            status.addProperty("Message", site == null ? "No Power Your Drive enrolment." : "Enrolled at site " + site.getAsString() + ".");
            return status;
        });
        server.route("JalsaFen/GetSiteDetailsByAccessCode", r -> {
            JsonObject account = gasAccount(server, r);
            JsonObject site = server.state().getAsJsonObject("pydSites").getAsJsonObject(r.param("SiteCode").toUpperCase());
            if (site == null) throw new StubServer.Failure("No charging site has the access code " + r.param("SiteCode") + ".");
            JsonObject details = site.deepCopy();
            details.addProperty("AccessCode", r.param("SiteCode").toUpperCase());
            details.addProperty("AccessCodeMatch", "Y");
            details.addProperty("ResultCode", "0");
            details.addProperty("BusinessPartner", r.param("BusinessPartner"));
            details.add("ContractAccount", account.get("UtilityAccountNumber"));
            JsonObject metadata = new JsonObject();
            metadata.addProperty("id", "SiteDetails('" + text(site, "SiteID") + "')");
            metadata.addProperty("uri", "SiteDetails('" + text(site, "SiteID") + "')");
            metadata.addProperty("type", "PYD.SiteDetails");
            details.add("__metadata", metadata);
            JsonArray list = new JsonArray();
            list.add(details);
            JsonObject d = new JsonObject();
            d.add("d", results(list));
            return d;
        });
    }

    /**
     * Letters of residency (DocumentType 1999) and credit (1998) as a Base64 PDF naming the account's holder and
     * address; the continuity-of-service agreement (CSA) and Power Your Drive (PYD) documents as text.
     */
    static void registerLetters(StubServer server) {
        server.route("Account/LetterOfCraditandResidencyMobile", r -> {
            JsonObject account = server.findAccount(r.param("CANumber"));
            JsonObject user = holder(server, account);
            if (user == null) throw new StubServer.Failure("No such account: " + r.param("CANumber"));
            String title = r.param("DocumentType").equals("1998") ? "Letter of credit" : "Letter of residency";
            String line = title + ": " + text(user, "Name") + ", " + text(account, "Address") + ", account " + text(account, "AccountNumber");
            String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n% " + line + "\ntrailer << /Root 1 0 R >>\n%%EOF\n";
            return new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder().encodeToString(pdf.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        });
        server.route("Account/GetSSOLink", r -> {
            JsonObject account = server.findAccount(r.param("CANumber"));
            JsonObject user = holder(server, account);
            if (user == null) throw new StubServer.Failure("No such account: " + r.param("CANumber"));
            String name = text(user, "Name") + " (account " + text(account, "AccountNumber") + ", " + text(account, "Address") + ")";
            switch (r.param("DocumentType")) {
                case "CSA":
                    return new com.google.gson.JsonPrimitive("Continuity of service agreement for " + name
                            + ": service stays on in your name between tenants.");
                case "PYD":
                    return new com.google.gson.JsonPrimitive("Power Your Drive for " + name
                            + ": charge your electric vehicle at a participating site with its access code.");
                default:
                    throw new StubServer.Failure("No document " + r.param("DocumentType") + ".");
            }
        });
    }

    /** The user that holds [account], or null. */
    static JsonObject holder(StubServer server, JsonObject account) {
        if (account == null) return null;
        for (JsonElement user : server.state().getAsJsonArray("users"))
            for (JsonElement a : user.getAsJsonObject().getAsJsonArray("Accounts"))
                if (a.equals(account)) return user.getAsJsonObject();
        return null;
    }

    /**
     * The gas appliance check: eligibility, the pending order, the appliance master (seed "gasApplianceMaster"),
     * appointment windows (two a working day, less those booked) and the orders ("gasOrders", keyed by business partner).
     */
    static void registerGasAppliance(StubServer server) {
        server.route("GasAppliance/CheckEligibility", r -> {
            gasAccount(server, r);
            JsonObject eligibility = new JsonObject();
            eligibility.addProperty("ServiceEligibilityInd", "Y");
            JsonArray answer = new JsonArray();
            answer.add(eligibility);
            return answer;
        });
        server.route("GasAppliance/GetPendingOrder", r -> {
            JsonObject account = gasAccount(server, r);
            JsonArray records = new JsonArray();
            for (JsonObject order : gasOrders(server, r.param("BPNumber")))
                if (text(order, "Status").equals("Pending") && text(order, "ContractAccount").equals(text(account, "UtilityAccountNumber")))
                    records.add(gasRecord(order));
            JsonObject d = new JsonObject();
            d.add("d", results(records));
            return d;
        });
        server.route("GasAppliance/GetGasApplianceMaster", r -> {
            gasAccount(server, r);
            JsonObject master = server.state().getAsJsonObject("gasApplianceMaster").deepCopy();
            for (JsonObject order : gasOrders(server, r.param("BPNumber")))
                if (!r.param("OrderNo").isEmpty() && text(order, "OrderNo").equals(r.param("OrderNo")))
                    for (String field : new String[] {"OrderNo", "FullName", "PrimaryPhone", "AppointmentDate", "StartTime", "EndTime", "Type"})
                        master.add(field, order.get(field));
            return master;
        });
        server.route("GasAppliance/GetAppointmentAvailability", r -> {
            gasAccount(server, r);
            JsonObject status = new JsonObject();
            JsonObject payload = new JsonObject();
            if (options(r).size() == 0) {
                status.addProperty("ResultCode", "02");
                status.addProperty("FaultText", "Please select at least one appliance.");
            } else {
                status.addProperty("ResultCode", "00");
                JsonObject windows = new JsonObject();
                JsonObject holidays = new JsonObject();
                holidays.add("item", new JsonArray());
                windows.add("Holidays", holidays);
                windows.add("AppointmentWindow", freeWindows(server, r.param("ServiceDate"), r.param("ServiceEndDate")));
                JsonObject appointments = new JsonObject();
                appointments.add("AppointmentWindows", windows);
                payload.add("Appointments", appointments);
            }
            payload.add("Status", status);
            JsonObject answer = new JsonObject();
            answer.add("Payload", payload);
            return answer;
        });
        server.route("GasAppliance/CreateOrder", r -> {
            JsonObject account = gasAccount(server, r);
            if (options(r).size() == 0) throw new StubServer.Failure("Please select at least one appliance.");
            if (r.param("FullName").isBlank() || r.param("PrimaryPhone").isBlank())
                throw new StubServer.Failure("Please enter the contact name and phone.");
            String start = r.param("AppointmentDate") + "T" + r.param("StartTime");
            boolean offered = false;
            for (JsonElement w : freeWindows(server, r.param("AppointmentDate"), r.param("AppointmentDate")))
                offered |= text(w.getAsJsonObject(), "type").equals(r.param("Type"));
            if (!offered) throw new StubServer.Failure("The appointment " + start + " " + r.param("Type") + " is no longer available.");
            JsonObject all = server.state().getAsJsonObject("gasOrders");
            int count = 0;
            for (String partner : all.keySet()) count += all.getAsJsonArray(partner).size();
            JsonObject order = new JsonObject();
            order.addProperty("OrderNo", "GA-" + (4101 + count));
            order.addProperty("BusinessPartner", r.param("BPNumber"));
            order.addProperty("ContractAccount", text(account, "UtilityAccountNumber"));
            order.addProperty("AccountNumber", text(account, "AccountNumber"));
            for (String field : new String[] {"AppointmentDate", "StartTime", "EndTime", "Type", "FullName", "PrimaryPhone",
                    "IsHaveDog", "AdultNotPresent", "AdultOption", "IsNeedAccessCode", "AccessCode"})
                order.addProperty(field, r.param(field));
            order.add("ApplianceOption", options(r));
            order.addProperty("Status", "Pending");
            if (!all.has(r.param("BPNumber"))) all.add(r.param("BPNumber"), new JsonArray());
            all.getAsJsonArray(r.param("BPNumber")).add(order);
            JsonObject summary = new JsonObject();
            summary.add("OrderNo", order.get("OrderNo"));
            summary.addProperty("Partner", r.param("BPNumber"));
            summary.addProperty("ReqStdat", r.param("AppointmentDate"));
            summary.addProperty("ReqEndat", r.param("AppointmentDate"));
            summary.addProperty("ReqSttime", r.param("StartTime"));
            summary.addProperty("ReqEntime", r.param("EndTime"));
            summary.addProperty("Estat", "SCHD");
            JsonArray answer = new JsonArray();
            answer.add(summary);
            return answer;
        });
        server.route("GasAppliance/CancelOrder", r -> {
            for (JsonObject order : gasOrders(server, r.param("BPNumber")))
                if (text(order, "OrderNo").equals(r.param("OrderNo")) && text(order, "Status").equals("Pending")) {
                    order.addProperty("Status", "Cancelled");
                    r.message = "Your request " + r.param("OrderNo") + " was cancelled.";
                    return order.deepCopy();
                }
            throw new StubServer.Failure("No pending order " + r.param("OrderNo") + ".");
        });
    }

    /** The account that the request's ContractAccount (else AccountNumber) names. */
    static JsonObject gasAccount(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject account = server.findAccount(r.param("ContractAccount"));
        if (account == null) account = server.findAccount(r.param("AccountNumber"));
        if (account == null) throw new StubServer.Failure("No such account: " + r.param("ContractAccount"));
        return account;
    }

    static java.util.List<JsonObject> gasOrders(StubServer server, String businessPartner) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        JsonArray orders = server.state().getAsJsonObject("gasOrders").getAsJsonArray(businessPartner);
        if (orders != null) for (JsonElement e : orders) list.add(e.getAsJsonObject());
        return list;
    }

    /** The request's ApplianceOption array (sent as JSON, or as its text). */
    static JsonArray options(StubServer.Request r) {
        JsonElement options = r.body.get("ApplianceOption");
        if (options != null && options.isJsonPrimitive()) options = com.google.gson.JsonParser.parseString(options.getAsString());
        return options != null && options.isJsonArray() ? options.getAsJsonArray() : new JsonArray();
    }

    /** Morning and afternoon windows of each working day from the day after [from] to [to] (yyyy-MM-dd), less the booked ones. */
    static JsonArray freeWindows(StubServer server, String from, String to) throws StubServer.Failure {
        java.time.LocalDate first, last;
        try {
            first = java.time.LocalDate.parse(from.substring(0, Math.min(10, from.length())));
            last = java.time.LocalDate.parse(to.substring(0, Math.min(10, to.length())));
        } catch (RuntimeException e) {
            throw new StubServer.Failure("Please choose a date.");
        }
        if (from.equals(to)) first = first.minusDays(1);
        java.util.Set<String> booked = new java.util.HashSet<>();
        JsonObject all = server.state().getAsJsonObject("gasOrders");
        for (String partner : all.keySet())
            for (JsonElement e : all.getAsJsonArray(partner))
                if (text(e.getAsJsonObject(), "Status").equals("Pending"))
                    booked.add(text(e.getAsJsonObject(), "AppointmentDate") + text(e.getAsJsonObject(), "Type"));
        JsonArray windows = new JsonArray();
        for (java.time.LocalDate day = first.plusDays(1); !day.isAfter(last); day = day.plusDays(1)) {
            if (day.getDayOfWeek().getValue() > 5) continue;
            String[][] slots = {{"AM", "08:00:00", "12:00:00"}, {"PM", "12:00:00", "17:00:00"}};
            for (String[] slot : slots) {
                if (booked.contains(day + slot[0])) continue;
                JsonObject window = new JsonObject();
                window.addProperty("start", day + "T" + slot[1]);
                window.addProperty("end", day + "T" + slot[2]);
                window.addProperty("type", slot[0]);
                windows.add(window);
            }
        }
        return windows;
    }

    /** A pending gas order in the OData shape IxveViaStatus.parse reads. */
    static JsonObject gasRecord(JsonObject order) {
        JsonArray fields = new JsonArray();
        fields.add(field("ContractAccount", text(order, "ContractAccount")));
        JsonObject status = new JsonObject();
        status.addProperty("StatusCode", "SCHD");
        status.addProperty("CurrentstatIndicator", "X");
        JsonArray statuses = new JsonArray();
        statuses.add(status);
        JsonArray details = new JsonArray();
        details.add(field("Type", text(order, "Type")));
        JsonObject serviceOrder = new JsonObject();
        serviceOrder.add("OrderNumber", order.get("OrderNo"));
        serviceOrder.addProperty("OrderTypeCode", "GASA");
        serviceOrder.add("AppointmentDate", order.get("AppointmentDate"));
        serviceOrder.add("AppointmentTime", order.get("StartTime"));
        serviceOrder.add("GetServiceOrdersStatus", results(statuses));
        serviceOrder.add("OrderDetail", results(details));
        JsonArray orders = new JsonArray();
        orders.add(serviceOrder);
        JsonObject record = new JsonObject();
        record.add("ContractAccount", order.get("ContractAccount"));
        record.add("PendSrvOrdDetail", results(fields));
        record.add("GetServiceOrders", results(orders));
        return record;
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
        // The business partner's pending gas appliance checks, one order each (listed by the tracker as gas requests).
        for (JsonObject gas : gasOrders(server, businessPartner)) {
            if (!text(gas, "Status").equals("Pending")) continue;
            JsonObject record = gasRecord(gas);
            JsonObject order = record.getAsJsonObject("GetServiceOrders").getAsJsonArray("results").get(0).getAsJsonObject();
            order.addProperty("CustomerTerm", "Gas appliance check");
            order.addProperty("AppointmentDate", text(gas, "AppointmentDate").replace("-", ""));
            order.addProperty("EditInd", "Y");
            order.addProperty("CancelInd", "Y");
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
