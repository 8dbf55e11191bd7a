package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.util.Map;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The stand-in server's routes for services hub, start, stop and transfer service.
 * Premises and their meters come from seed/service.json ("servicePremises"). Each request made is
 * recorded in the state under "serviceRequests", keyed by business partner: a list of
 * {OrderNumber, Type (START_SERVICE / STOP_SERVICE / TRANSFER_SERVICE), Date (yyyyMMdd), Status,
 * AccountNumber, ContractAccount, Premise, Address}.
 */
final class ServiceRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private ServiceRoutes() {
    }

    static void register(StubServer server) {
        server.route("RequestService/GetMoveOutServiceAddressByBP", r -> moveOutAddresses(server, r));
        server.route("RequestService/GetMeterDetailsByPremise", r -> meters(server, r.param("Premise")));
        server.route("RequestService/CheckMoveOutEligibility", r -> moveOutEligibility(server, r));
        server.route("RequestService/MoveOutDateSelection", r -> dates(firstDay(1), ""));
        server.route("RequestService/CreateStopService", r -> {
            JsonObject premise = premise(server, r.param("Premise"));
            if (premise == null) throw new StubServer.Failure("No such service address.");
            if (pending(server, r.param("BusinessPartner"), "STOP_SERVICE", r.param("Premise")) != null)
                throw new StubServer.Failure("A stop request is already pending for this address.");
            return record(server, r.param("BusinessPartner"), "STOP_SERVICE", firstDay(1), premise);
        });
        server.route("RequestService/GetSearchServiceAddress", r -> searchAddresses(server, r));
        server.route("RequestService/CheckMoveInEligibility", r -> moveInEligibility(server, r));
        server.route("RequestService/MoveInDateSelection", r -> dates(firstDay(2), "Y"));
        server.route("RequestService/CreateStartService", r -> {
            JsonObject premise = premise(server, r.param("Premise"));
            if (premise == null) throw new StubServer.Failure("No such service address.");
            if (pending(server, r.param("BusinessPartner"), "START_SERVICE", r.param("Premise")) != null)
                throw new StubServer.Failure("A start request is already pending for this address.");
            if (!r.param("UserName").isEmpty() && server.findUser(r.param("UserName")) != null)
                throw new StubServer.Failure("The user name " + r.param("UserName") + " is not available. Please choose another.");
            JsonArray answer = record(server, r.param("BusinessPartner"), "START_SERVICE", moveInDay(r.param("MoveInDate")), opened(server, premise)).getAsJsonArray();
            answer.get(0).getAsJsonObject().add("ContAcct", answer.get(0).getAsJsonObject().get("ContractAccount"));
            if (!r.param("UserName").isEmpty()) onlineAccount(server, r, answer.get(0).getAsJsonObject());
            return answer;
        });
        server.route("RequestService/TransferService", r -> {
            JsonObject premise = premise(server, r.param("Premise"));
            if (premise == null) throw new StubServer.Failure("No such service address.");
            if (premise(server, r.param("MoveOutPremise")) == null) throw new StubServer.Failure("No such service address to move from.");
            if (pending(server, r.param("BusinessPartner"), "TRANSFER_SERVICE", r.param("Premise")) != null)
                throw new StubServer.Failure("A transfer request is already pending for this address.");
            JsonArray answer = record(server, r.param("BusinessPartner"), "TRANSFER_SERVICE", moveInDay(r.param("MoveInDate")), opened(server, premise)).getAsJsonArray();
            JsonObject request = answer.get(0).getAsJsonObject();
            request.add("ContAcct", request.get("ContractAccount"));
            request.add("StartDate", request.get("Date"));
            request.addProperty("CreateService", "X");
            return answer;
        });
        server.route("RequestService/SearchAndCreateBP", r -> {
            // The applicant (and a co-applicant) by SSN: a known customer keeps its business partner, a new one gets the next.
            JsonArray answer = new JsonArray();
            JsonObject applicant = new JsonObject();
            for (String field : new String[] {"FirstName", "LastName", "Suffix", "IDNumber", "Email", "MobilePhone"}) applicant.addProperty(field, r.param(field));
            answer.add(customer(server, applicant, false));
            if (r.body.has("CoApplicant") && r.body.get("CoApplicant").isJsonObject())
                answer.add(customer(server, r.body.getAsJsonObject("CoApplicant"), true));
            return answer;
        });
        server.route("RequestService/ValidateUserByBPNumber", r -> {
            // result.Data: whether the business partner already has an online account.
            for (JsonElement u : server.state().getAsJsonArray("users"))
                for (JsonElement a : u.getAsJsonObject().getAsJsonArray("Accounts"))
                    if (text(a.getAsJsonObject(), "BPNumber").equals(r.param("BusinessPartner"))) return new JsonPrimitive(true);
            return new JsonPrimitive(false);
        });
    }

    /** The customer with this SSN (IDNumber), created with the next business partner number when new. */
    static JsonObject customer(StubServer server, JsonObject person, boolean coApplicant) throws StubServer.Failure {
        String ssn = text(person, "IDNumber");
        if (!ssn.matches("\\d{9}")) throw new StubServer.Failure("Please enter a 9-digit SSN.");
        JsonObject customers = server.state().getAsJsonObject("serviceCustomers");
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> c : customers.entrySet())
            if (text(c.getValue().getAsJsonObject(), "IDNumber").equals(ssn)) found = c.getValue().getAsJsonObject();
        if (found == null) {
            found = new JsonObject();
            found.addProperty("BP", String.valueOf(5101 + customers.size()));
            for (String field : new String[] {"FirstName", "LastName", "Suffix", "IDNumber", "Email", "MobilePhone"}) found.addProperty(field, text(person, field));
            customers.add(found.get("BP").getAsString(), found);
        }
        JsonObject row = new JsonObject();
        row.add("BP", found.get("BP"));
        row.addProperty("ContractAccount", "");
        row.addProperty("ISCoAppBP", coApplicant);
        row.add("Email", found.get("Email"));
        row.add("MobilePhone", found.get("MobilePhone"));
        row.addProperty("UserID", "");
        return row;
    }

    /** The online account asked for with a start request made before sign-in: a user with the new account. */
    static void onlineAccount(StubServer server, StubServer.Request r, JsonObject request) {
        JsonObject customer = server.state().getAsJsonObject("serviceCustomers").getAsJsonObject(r.param("BusinessPartner"));
        JsonObject user = new JsonObject();
        user.addProperty("UserName", r.param("UserName"));
        user.addProperty("Password", r.param("Password"));
        user.addProperty("UserID", String.valueOf(1001 + server.state().getAsJsonArray("users").size()));
        String first = customer == null ? "" : text(customer, "FirstName"), last = customer == null ? "" : text(customer, "LastName");
        user.addProperty("FirstName", first);
        user.addProperty("LastName", last);
        user.addProperty("Name", (first + " " + last).trim());
        user.addProperty("EmailID", customer == null ? "" : text(customer, "Email"));
        user.addProperty("PrimeryContactNumber", r.param("MobileNumber"));
        user.addProperty("LanguageCode", "EN");
        user.addProperty("RoleId", "1");
        user.addProperty("IsTFAEnabled", "false");
        user.addProperty("FirstTimeLogin", "false");
        JsonObject account = new JsonObject();
        account.add("AccountNumber", request.get("ContractAccount"));
        account.add("UtilityAccountNumber", request.get("ContractAccount"));
        account.addProperty("BPNumber", r.param("BusinessPartner"));
        account.add("Address", request.get("Address"));
        account.addProperty("IsDefaultAccount", true);
        account.addProperty("STATUS", "Pending");
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        user.add("Accounts", accounts);
        server.state().getAsJsonArray("users").add(user);
    }

    /** The signed-in user's accounts, each with its service address and premise. */
    static JsonElement moveOutAddresses(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject user = null;
        for (JsonElement u : server.state().getAsJsonArray("users"))
            if (text(u.getAsJsonObject(), "UserID").equals(r.param("UserID"))) user = u.getAsJsonObject();
        if (user == null) throw new StubServer.Failure("No such user: " + r.param("UserID"));
        JsonArray list = new JsonArray();
        for (JsonElement a : user.getAsJsonArray("Accounts")) {
            String number = text(a.getAsJsonObject(), "AccountNumber");
            for (JsonElement p : server.state().getAsJsonArray("servicePremises"))
                if (text(p.getAsJsonObject(), "AccountNumber").equals(number)) list.add(address(p.getAsJsonObject()));
        }
        return list;
    }

    static JsonElement meters(StubServer server, String premiseId) throws StubServer.Failure {
        JsonObject premise = premise(server, premiseId);
        if (premise == null) throw new StubServer.Failure("No meters found for this address.");
        JsonArray list = new JsonArray();
        for (JsonElement m : premise.getAsJsonArray("Meters")) {
            JsonObject meter = m.getAsJsonObject().deepCopy();
            meter.add("AccountNumber", premise.get("AccountNumber"));
            list.add(meter);
        }
        return list;
    }

    /** Service may be stopped unless a stop request for the premise is already pending. */
    static JsonElement moveOutEligibility(StubServer server, StubServer.Request r) throws StubServer.Failure {
        if (premise(server, r.param("Premise")) == null) throw new StubServer.Failure("No such service address.");
        boolean open = pending(server, r.param("BusinessPartner"), "STOP_SERVICE", r.param("Premise")) != null;
        JsonObject detail = new JsonObject();
        detail.addProperty("IneligibleCode", open ? "01" : "");
        detail.addProperty("IneligibilityReason", open ? "A stop request is already pending for this address." : "");
        JsonObject result = new JsonObject();
        result.addProperty("MoveOutAllowed", open ? "N" : "Y");
        result.addProperty("ResultCode", open ? "1" : "0");
        result.addProperty("HadSecurityDeposit", "N");
        JsonObject account = new JsonObject();
        account.add("BuPartnerCADetail", list(detail));
        result.add("BuPartnerCustomerAccount", list(account));
        return results(result);
    }

    /** The premises whose address holds the words searched for (the body is the JSON-quoted search text). */
    static JsonElement searchAddresses(StubServer server, StubServer.Request r) throws StubServer.Failure {
        String query = "";
        for (String key : r.params.keySet()) if (key.startsWith("\"")) query = key.replace("\"", "").trim().toLowerCase();
        if (query.length() < 2) throw new StubServer.Failure("Please enter a street address.");
        JsonArray list = new JsonArray();
        for (JsonElement p : server.state().getAsJsonArray("servicePremises")) {
            JsonObject premise = p.getAsJsonObject();
            if (!display(premise).toLowerCase().contains(query)) continue;
            JsonObject address = address(premise);
            address.addProperty("FullAddress", display(premise));
            address.add("Address", premise.get("Address1"));
            list.add(address);
        }
        return list;
    }

    /**
     * Service may start at a known premise unless the business partner (or, for a transfer, the account)
     * already has a start request pending there; a premise marked DepositRequired asks for a deposit.
     */
    static JsonElement moveInEligibility(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject premise = premise(server, r.param("Premise"));
        if (premise == null) throw new StubServer.Failure("No such service address.");
        String partner = r.param("BusinessPartner");
        boolean open = pending(server, partner, "START_SERVICE", r.param("Premise")) != null
                || pending(server, partner, "TRANSFER_SERVICE", r.param("Premise")) != null;
        boolean deposit = text(premise, "DepositRequired").equals("Y");
        JsonObject result = new JsonObject();
        result.addProperty("ResultCode", open ? "1" : "0");
        result.addProperty("MoveInAllowed", open ? "N" : "Y");
        result.addProperty("DepositReqd", deposit ? "Y" : "N");
        result.addProperty("DepositAmount", deposit ? "150.00" : "0.00");
        JsonArray errors = new JsonArray();
        if (open) {
            JsonObject error = new JsonObject();
            error.addProperty("MsgCode", "01");
            error.addProperty("MsgText", "A request to start service at this address is already pending.");
            errors.add(error);
        }
        JsonObject errorList = new JsonObject();
        errorList.add("results", errors);
        result.add("MoveInErrMsg", errorList);
        JsonArray rates = new JsonArray();
        for (JsonElement m : premise.getAsJsonArray("Meters")) {
            JsonObject rate = new JsonObject();
            rate.add("Installation", m.getAsJsonObject().get("Installation"));
            rate.add("DefRate", m.getAsJsonObject().get("CurrentRate"));
            rate.add("Service", m.getAsJsonObject().get("MeterType"));
            rate.addProperty("Description", m.getAsJsonObject().get("CurrentRate").getAsString());
            rates.add(rate);
        }
        JsonObject rateList = new JsonObject();
        rateList.add("results", rates);
        result.add("DefaultRate", rateList);
        JsonArray fields = new JsonArray();
        fields.add(field("Service Charge", text(premise, "ServiceCharge")));
        fields.add(field("CustVerificationRequired", "N"));
        JsonObject fieldList = new JsonObject();
        fieldList.add("results", fields);
        result.add("MoveInCCA", fieldList);
        return results(result);
    }

    static JsonObject field(String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("FieldName", name);
        field.addProperty("FieldValue", value);
        return field;
    }

    /** The start date asked for (yyyyMMdd): no earlier than the first date offered. */
    static LocalDate moveInDay(String date) throws StubServer.Failure {
        if (!date.matches("\\d{8}")) throw new StubServer.Failure("Please choose a start date.");
        LocalDate day = LocalDate.parse(date, DAY);
        if (day.isBefore(firstDay(2))) throw new StubServer.Failure("Service can't start before " + firstDay(2).format(DAY) + ".");
        return day;
    }

    /** The premise as served after the request: a vacant one gets a new contract account. */
    static JsonObject opened(StubServer server, JsonObject premise) {
        JsonObject served = premise.deepCopy();
        if (text(served, "ContractAccount").isEmpty()) {
            int count = 0;
            for (String key : server.state().getAsJsonObject("serviceRequests").keySet())
                count += server.state().getAsJsonObject("serviceRequests").getAsJsonArray(key).size();
            served.addProperty("ContractAccount", String.format("%010d", 900100 + count * 100));
        }
        return served;
    }

    /** The dates offered from the first one on (30 days), in the shape DateSchedule.parse2 reads. */
    static JsonElement dates(LocalDate first, String elecService) {
        JsonArray days = new JsonArray();
        for (int i = 0; i < 30; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("Dates", first.plusDays(i).format(DAY));
            days.add(day);
        }
        JsonObject schedule = new JsonObject();
        schedule.addProperty("ElecService", elecService);
        schedule.addProperty("GasService", "");
        schedule.addProperty("FirstDate", first.format(DAY));
        schedule.addProperty("LastDate", first.plusDays(29).format(DAY));
        schedule.addProperty("BusinessDays", "1");
        schedule.addProperty("SoonerFlag", "N");
        JsonObject result = new JsonObject();
        JsonObject dateList = new JsonObject();
        dateList.add("results", days);
        result.add("Date", dateList);
        result.add("CalendarSelectionDateSchedule", list(schedule));
        return results(result);
    }

    /** The first weekday at least [days] days from today. */
    static LocalDate firstDay(int days) {
        LocalDate day = LocalDate.now().plusDays(days);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) day = day.plusDays(1);
        return day;
    }

    /** Adds a pending request to the business partner's list and answers it as an order list. */
    static JsonElement record(StubServer server, String businessPartner, String type, LocalDate date, JsonObject premise) {
        JsonObject all = server.state().getAsJsonObject("serviceRequests");
        if (!all.has(businessPartner)) all.add(businessPartner, new JsonArray());
        JsonArray list = all.getAsJsonArray(businessPartner);
        int count = 0;
        for (String key : all.keySet()) count += all.getAsJsonArray(key).size();
        JsonObject request = new JsonObject();
        request.addProperty("OrderNumber", (type.startsWith("STOP") ? "MO-" : "MI-") + (4001 + count));
        request.addProperty("Type", type);
        request.addProperty("Date", date.format(DAY));
        request.addProperty("Status", "Pending");
        request.add("AccountNumber", premise.get("AccountNumber"));
        request.add("ContractAccount", premise.get("ContractAccount"));
        request.add("Premise", premise.get("Premise"));
        request.addProperty("Address", display(premise));
        list.add(request);
        JsonArray answer = new JsonArray();
        answer.add(request.deepCopy());
        return answer;
    }

    static JsonObject pending(StubServer server, String businessPartner, String type, String premiseId) {
        JsonObject all = server.state().getAsJsonObject("serviceRequests");
        if (!all.has(businessPartner)) return null;
        for (JsonElement e : all.getAsJsonArray(businessPartner)) {
            JsonObject request = e.getAsJsonObject();
            if (text(request, "Type").equals(type) && text(request, "Premise").equals(premiseId)
                    && text(request, "Status").equals("Pending")) return request;
        }
        return null;
    }

    static JsonObject premise(StubServer server, String premiseId) {
        for (JsonElement p : server.state().getAsJsonArray("servicePremises"))
            if (text(p.getAsJsonObject(), "Premise").equals(premiseId)) return p.getAsJsonObject();
        return null;
    }

    static JsonObject address(JsonObject premise) {
        JsonObject address = new JsonObject();
        for (String field : new String[] {"Premise", "AccountNumber", "ContractAccount", "Address1", "Address2", "CityName", "StateCode", "ZipCode", "Country"})
            address.add(field, premise.get(field));
        return address;
    }

    static String display(JsonObject premise) {
        String second = text(premise, "Address2");
        return text(premise, "Address1") + (second.isEmpty() ? "" : " " + second) + ", " + text(premise, "CityName") + ", "
                + text(premise, "StateCode") + " " + text(premise, "ZipCode");
    }

    /** {"d":{"results":[item]}}, the OData shape the service parsers read. */
    static JsonObject results(JsonObject item) {
        JsonObject d = new JsonObject();
        d.add("d", list(item));
        return d;
    }

    /** {"results":[item]}. */
    static JsonObject list(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        JsonObject list = new JsonObject();
        list.add("results", array);
        return list;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
