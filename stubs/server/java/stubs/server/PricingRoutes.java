package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.Locale;

/**
 * The stand-in server's routes for pricing plans, efficiency, home area network devices, thermostats, promotion tiles.
 * Pricing: the meters are usage's (seed/usage.json); seed/pricing.json gives each meter's contract its plan and
 * eligibility, the plans and the survey. A plan's yearly cost is the meter's last 365 days of use (UsageRoutes) at the
 * unit price times the plan's factor; a "yes" to the survey's EV question (option 101) makes the EV plans cheaper. Enrolling moves the
 * contract to the plan, which the eligibility and comparison calls then show.
 */
final class PricingRoutes {

    private PricingRoutes() {
    }

    static void register(StubServer server) {
        server.route("PricingPlan/GetContracts", r -> contracts(server, r.param("AccountNumber")));
        server.route("PricingPlan/GetPricingPlanDetails", r -> server.state().getAsJsonArray("pricingPlans").deepCopy());
        server.route("PricingPlan/GetRateComparisonValues", r -> rateComparison(server, r));
        server.route("PricingPlan/GetSurveyQuestions", r -> server.state().getAsJsonArray("pricingSurveyQuestions").deepCopy());
        server.route("PricingPlan/GetSurveyData", r -> surveyAnswers(server, r.param("Contract")).deepCopy());
        server.route("PricingPlan/SaveSurveyData", r -> saveSurvey(server, r));
        server.route("Usage/GetUserDetailsByMeter", r -> serviceAccount(server, r.param("MeterNumber")));
        server.bareRoute("DeviceProvision/Add", r -> provisionHan(server, r));
    }

    // ---- the home screen's trail-message tiles (seed/han.json: homeTrailMessages, each with the condition that shows it) ----

    /**
     * The account's trail messages: "PricingPlanEligible" shows while one of its meters may still change plan,
     * "NoHanDevice" while none of its electric meters has a HAN device.
     */
    static JsonArray trailMessages(StubServer server, JsonObject account) throws StubServer.Failure {
        boolean planOpen = false, noHan = true;
        for (JsonElement m : UsageRoutes.meters(server, account.get("AccountNumber").getAsString())) {
            JsonObject meter = m.getAsJsonObject();
            JsonElement contract = server.state().getAsJsonObject("pricingContracts").get(meter.get("ContractID").getAsString());
            planOpen |= contract != null && "Y".equals(contract.getAsJsonObject().get("Eligible").getAsString())
                    && !"Y".equals(contract.getAsJsonObject().get("Enroll").getAsString());
            noHan &= !server.state().getAsJsonObject("hanDevices").has(meter.get("MeterNumber").getAsString());
        }
        JsonArray messages = new JsonArray();
        for (JsonElement t : server.state().getAsJsonArray("homeTrailMessages")) {
            String when = t.getAsJsonObject().get("ShowWhen").getAsString();
            if (when.equals("PricingPlanEligible") ? planOpen : noHan) messages.add(t.deepCopy());
        }
        return messages;
    }

    // ---- home area network devices (seed/han.json: the devices provisioned, by meter serial number) ----

    /** The service account behind a meter (of any user's account), in the snake_case fields of a service account. */
    static JsonObject serviceAccount(StubServer server, String meterNumber) throws StubServer.Failure {
        for (JsonElement u : server.state().getAsJsonArray("users"))
            for (JsonElement a : u.getAsJsonObject().getAsJsonArray("Accounts")) {
                JsonObject user = u.getAsJsonObject(), account = a.getAsJsonObject();
                for (JsonElement m : UsageRoutes.meters(server, account.get("AccountNumber").getAsString())) {
                    JsonObject meter = m.getAsJsonObject();
                    if (!meter.get("MeterNumber").getAsString().equals(meterNumber)) continue;
                    String[] address = account.get("Address").getAsString().split(", ");
                    String[] stateZip = address[address.length - 1].split(" ");
                    JsonObject row = new JsonObject();
                    row.addProperty("account_number", account.get("UtilityAccountNumber").getAsString());
                    row.addProperty("first_name", user.get("FirstName").getAsString());
                    row.addProperty("last_name", user.get("LastName").getAsString());
                    row.addProperty("service_address_1", address[0]);
                    row.addProperty("service_address_2", "");
                    row.addProperty("service_city", address.length > 2 ? address[1] : "");
                    row.addProperty("service_state", stateZip[0]);
                    row.addProperty("service_zip", stateZip.length > 1 ? stateZip[1] : "");
                    row.addProperty("email_address", user.get("EmailID").getAsString());
                    row.addProperty("meter_serial_number", meterNumber);
                    row.addProperty("premise_id", "PR-" + account.get("AccountNumber").getAsString());
                    row.addProperty("service_point_id", meter.get("MeterId").getAsString());
                    return row;
                }
            }
        throw new StubServer.Failure("No service account has meter " + meterNumber);
    }

    /** Provisions a HAN device on the meter of the sent service account: status "1" and the page that adds the device. */
    static JsonObject provisionHan(StubServer server, StubServer.Request r) throws StubServer.Failure {
        String meterNumber = String.valueOf(r.param("meter_serial_number"));
        JsonObject expected = serviceAccount(server, meterNumber);
        JsonObject reply = new JsonObject();
        JsonObject devices = server.state().getAsJsonObject("hanDevices");
        if (!expected.get("account_number").getAsString().equals(r.param("account_number"))
                || !expected.get("service_point_id").getAsString().equals(r.param("service_point_id"))) {
            reply.addProperty("status", "0");
            reply.addProperty("message", "The meter " + meterNumber + " does not belong to this account.");
        } else if (devices.has(meterNumber)) {
            reply.addProperty("status", "0");
            reply.addProperty("message", "A device is already provisioned on meter " + meterNumber + ".");
        } else {
            JsonObject device = new JsonObject();
            device.addProperty("AccountNumber", r.param("account_number"));
            device.addProperty("ServicePointId", r.param("service_point_id"));
            device.addProperty("Email", r.param("email_address"));
            device.addProperty("ProvisionedOn", LocalDate.now().toString());
            devices.add(meterNumber, device);
            reply.addProperty("status", "1");
            reply.addProperty("message", "Meter " + meterNumber + " is ready for your device.");
            reply.addProperty("url", "https://www.utility.example/han/add-device?meter=" + meterNumber);
        }
        return reply;
    }

    /** The account's meters (usage's meter list) in the fields of a contract row. */
    static JsonArray contracts(StubServer server, String accountNumber) throws StubServer.Failure {
        JsonArray rows = new JsonArray();
        for (JsonElement m : UsageRoutes.meters(server, accountNumber)) {
            JsonObject meter = m.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("AccountNumber", accountNumber);
            row.addProperty("ContractAccountID", server.findAccount(accountNumber).get("UtilityAccountNumber").getAsString());
            row.addProperty("ContractID", meter.get("ContractID").getAsString());
            row.addProperty("Meterno", meter.get("MeterNumber").getAsString());
            row.addProperty("MeterType", meter.get("MeterType").getAsString());
            row.addProperty("DivisionID", meter.get("Divsion").getAsString());
            row.addProperty("Installation", meter.get("MeterId").getAsString());
            rows.add(row);
        }
        return rows;
    }

    static JsonObject contract(StubServer server, String contractId) throws StubServer.Failure {
        JsonElement contract = server.state().getAsJsonObject("pricingContracts").get(contractId);
        if (contract == null) throw new StubServer.Failure("No such contract: " + contractId);
        return contract.getAsJsonObject();
    }

    static JsonObject meterOf(StubServer server, String accountNumber, String contractId) throws StubServer.Failure {
        for (JsonElement m : UsageRoutes.meters(server, accountNumber))
            if (m.getAsJsonObject().get("ContractID").getAsString().equals(contractId)) return m.getAsJsonObject();
        throw new StubServer.Failure("No meter of account " + accountNumber + " has contract " + contractId);
    }

    static JsonObject plan(StubServer server, String code) {
        for (JsonElement p : server.state().getAsJsonArray("pricingPlans"))
            if (p.getAsJsonObject().get("PlanCode").getAsString().equals(code)) return p.getAsJsonObject();
        return null;
    }

    /** ActionType 01: the meter's eligibility; 02: each plan's yearly cost; 03: enrols the contract in RateCategory. */
    static JsonElement rateComparison(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject contract = contract(server, r.param("Contract"));
        JsonObject meter = meterOf(server, r.param("AccountNumber"), r.param("Contract"));
        switch (String.valueOf(r.param("ActionType"))) {
            case "01": {
                JsonObject row = contract.deepCopy();
                JsonObject current = plan(server, contract.get("RateCategory").getAsString());
                row.addProperty("RateCategoryName", current == null ? contract.get("RateCategory").getAsString() : current.get("PlanName").getAsString());
                row.addProperty("Contract", r.param("Contract"));
                row.addProperty("Meter", meter.get("MeterNumber").getAsString());
                JsonArray rows = new JsonArray();
                rows.add(row);
                JsonObject data = new JsonObject();
                data.add("RateComparisonEligible", rows);
                return data;
            }
            case "02": {
                if (!"Y".equals(contract.get("Eligible").getAsString())) throw new StubServer.Failure("This meter is not eligible for other pricing plans.");
                double yearlyUse = 0;
                LocalDate today = LocalDate.now();
                for (LocalDate day = today.minusDays(365); day.isBefore(today); day = day.plusDays(1)) yearlyUse += UsageRoutes.dayTotal(meter, day);
                double price = UsageRoutes.rate(server, meter);
                boolean charges = false;
                for (JsonElement a : surveyAnswers(server, r.param("Contract")))
                    charges |= "101".equals(a.getAsJsonObject().get("OptionId").getAsString());
                String currentCode = contract.get("RateCategory").getAsString();
                JsonArray plans = server.state().getAsJsonArray("pricingPlans");
                double[] amounts = new double[plans.size()];
                double currentAmount = 0;
                for (int i = 0; i < plans.size(); i++) {
                    JsonObject plan = plans.get(i).getAsJsonObject();
                    double factor = plan.get("Factor").getAsDouble() * (charges && plan.get("PlanCode").getAsString().startsWith("EV") ? 0.85 : 1);
                    amounts[i] = Math.round(yearlyUse * price * factor * 100) / 100.0;
                    if (plan.get("PlanCode").getAsString().equals(currentCode)) currentAmount = amounts[i];
                }
                JsonArray rows = new JsonArray();
                for (int i = 0; i < plans.size(); i++) {
                    JsonObject plan = plans.get(i).getAsJsonObject();
                    int rank = 1;
                    for (double other : amounts) if (other < amounts[i]) rank++;
                    boolean current = plan.get("PlanCode").getAsString().equals(currentCode);
                    JsonObject row = new JsonObject();
                    row.addProperty("Contract", r.param("Contract"));
                    row.addProperty("CurrRateCategory", currentCode);
                    row.addProperty("CurrRateFlag", current ? "X" : "");
                    row.addProperty("Enrolbuttnenable", current ? "N" : "Y");
                    row.addProperty("RateCategory", plan.get("PlanCode").getAsString());
                    row.addProperty("RateCategoryName", plan.get("PlanName").getAsString());
                    row.addProperty("CapResv", "");
                    row.addProperty("OvSaveSeq", String.valueOf(rank));
                    row.addProperty("AnnualAmount", String.format(Locale.US, "%.2f", amounts[i]));
                    row.addProperty("AnnualDelta", String.format(Locale.US, "%.2f", currentAmount - amounts[i]));
                    row.addProperty("Success", "Y");
                    rows.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("RateComparisonValues", rows);
                return data;
            }
            case "03": {
                JsonObject plan = plan(server, r.param("RateCategory"));
                if (plan == null) throw new StubServer.Failure("No such pricing plan: " + r.param("RateCategory"));
                if (!"Y".equals(contract.get("Eligible").getAsString()) || !"Y".equals(contract.get("Eligiblerule12").getAsString()))
                    throw new StubServer.Failure("This meter cannot enroll in a pricing plan now.");
                if (plan.get("PlanCode").getAsString().equals(contract.get("RateCategory").getAsString()))
                    throw new StubServer.Failure("This meter is already on " + plan.get("PlanName").getAsString() + ".");
                contract.addProperty("RateCategory", plan.get("PlanCode").getAsString());
                contract.addProperty("Enroll", "Y");
                contract.addProperty("Processed", "Y");
                JsonObject data = new JsonObject();
                data.addProperty("Contract", r.param("Contract"));
                data.addProperty("RateCategory", plan.get("PlanCode").getAsString());
                data.addProperty("RateCategoryName", plan.get("PlanName").getAsString());
                return data;
            }
            default:
                throw new StubServer.Failure("Unknown ActionType: " + r.param("ActionType"));
        }
    }

    static boolean hasOption(StubServer server, String question, String option) {
        for (JsonElement q : server.state().getAsJsonArray("pricingSurveyQuestions"))
            if (q.getAsJsonObject().get("QuestionID").getAsString().equals(question))
                for (JsonElement o : q.getAsJsonObject().getAsJsonArray("QuestionOptoins"))
                    if (o.getAsJsonObject().get("OptionId").getAsString().equals(option)) return true;
        return false;
    }

    static JsonArray surveyAnswers(StubServer server, String contractId) {
        JsonObject all = server.state().getAsJsonObject("pricingSurveyAnswers");
        if (!all.has(contractId)) all.add(contractId, new JsonArray());
        return all.getAsJsonArray(contractId);
    }

    /** Keeps the contract's answers (SurveyOption: QuestionId, OptionId), each to a known question and option. */
    static JsonObject saveSurvey(StubServer server, StubServer.Request r) throws StubServer.Failure {
        contract(server, r.param("Contract"));
        JsonElement options = r.body == null ? null : r.body.get("SurveyOption");
        if (options != null && options.isJsonPrimitive()) options = com.google.gson.JsonParser.parseString(options.getAsString());
        if (options == null || !options.isJsonArray()) throw new StubServer.Failure("No survey answers were sent.");
        JsonArray answers = new JsonArray();
        for (JsonElement o : options.getAsJsonArray()) {
            String question = o.getAsJsonObject().get("QuestionId").getAsString();
            String option = o.getAsJsonObject().get("OptionId").getAsString();
            if (!option.isEmpty() && !hasOption(server, question, option)) throw new StubServer.Failure("No option " + option + " for question " + question);
            if (!option.isEmpty()) answers.add(o.getAsJsonObject().deepCopy());
        }
        server.state().getAsJsonObject("pricingSurveyAnswers").add(r.param("Contract"), answers);
        JsonObject data = new JsonObject();
        data.addProperty("Status", "SUCCESS");
        data.addProperty("Message", "Your answers were saved.");
        return data;
    }
}
