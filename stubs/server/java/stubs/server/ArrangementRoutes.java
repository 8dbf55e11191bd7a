package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * The stand-in server's routes for payment arrangements, payment extension, installment plan.
 * One service answers all three (PayArrangement/GetDataforPaymentExtension, as the app names it):
 * Action "3" reads the account's eligibility and the arrangement in force, "1" submits an
 * extension (SelectExtnDate) or a plan (SelectInstPlanType), "2" cancels one (ActionType
 * "Extension" or "Plan"). State: "arrangements" keyed by account number (seed/arrangement.json);
 * the amounts come from the account's bill.
 */
final class ArrangementRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter BILL_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private ArrangementRoutes() {
    }

    static void register(StubServer server) {
        server.route("PayArrangement/GetDataforPaymentExtension", r -> {
            String number = r.param("UtilityAccountNo");
            if (number.isEmpty()) number = r.param("ContractAccount");
            if (number.isEmpty()) number = r.param("AccountId");
            JsonObject account = server.findAccount(number);
            if (account == null) throw new StubServer.Failure("No such account: " + number);
            JsonObject arrangement = server.accountData("arrangements", account, ArrangementRoutes::notEligible).getAsJsonObject();
            switch (r.param("Action")) {
                case "1":
                    return submit(account, arrangement, r);
                case "2":
                    arrangement.add(r.param("ActionType").equals("Plan") ? "Plan" : "Extension", JsonNull.INSTANCE);
                    return result("0");
                default:
                    JsonObject d = new JsonObject();
                    d.add("results", single(deferral(account, arrangement)));
                    JsonObject data = new JsonObject();
                    data.add("d", d);
                    return data;
            }
        });
    }

    /** The arrangement data of an account that the seed leaves out: not eligible, no plans, none set up. */
    private static JsonObject notEligible() {
        JsonObject arrangement = new JsonObject();
        arrangement.addProperty("Eligible", false);
        arrangement.addProperty("IneligibleMessage", "This account is not eligible for a payment arrangement.");
        arrangement.addProperty("ExtensionDays", 0);
        arrangement.addProperty("DunningLockReason", "");
        arrangement.add("Plans", new JsonArray());
        arrangement.add("Extension", JsonNull.INSTANCE);
        arrangement.add("Plan", JsonNull.INSTANCE);
        return arrangement;
    }

    /** Records the extension or the plan the request names, after the rules the account's data sets. */
    private static JsonElement submit(JsonObject account, JsonObject arrangement, StubServer.Request r) throws StubServer.Failure {
        if (!arrangement.get("Eligible").getAsBoolean())
            throw new StubServer.Failure(arrangement.get("IneligibleMessage").getAsString());
        JsonObject bill = account.getAsJsonObject("Bill");
        LocalDate today = LocalDate.now();
        String planType = r.param("SelectInstPlanType");
        if (!planType.isEmpty()) {
            if (has(arrangement, "Plan")) throw new StubServer.Failure("This account already has a payment plan.");
            for (JsonElement p : arrangement.getAsJsonArray("Plans")) {
                JsonObject plan = eligiblePlan(p.getAsJsonObject(), bill, today);
                if (!plan.get("InstPlanType").getAsString().equals(planType)) continue;
                JsonObject head = new JsonObject();
                head.add("Downpaymentamount", plan.get("DownPayAmount"));
                head.add("Downpayduedate", plan.get("DownPayDate"));
                head.add("InstallmntType", plan.get("InstPlanType"));
                head.addProperty("CreatedOn", today.format(DAY));
                head.addProperty("Downpaypaymntdt", "");
                head.add("TotalInstallmntAmnt", bill.get("TotalBalance"));
                head.addProperty("TotalAmountPaid", "0.00");
                head.add("__metadata", new JsonObject());
                JsonArray rows = new JsonArray();
                int n = 1;
                for (JsonElement i : plan.getAsJsonObject("InstallmentDetail").getAsJsonArray("results")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Installmntnumber", String.valueOf(n));
                    row.addProperty("PaymentDate", today.plusMonths(n++).format(DAY));
                    row.add("Installmntamount", i.getAsJsonObject().get("InstallmntAmt"));
                    row.addProperty("Paidamount", "0.00");
                    row.addProperty("InstallmentPaidInd", "N");
                    row.add("__metadata", new JsonObject());
                    rows.add(row);
                }
                JsonObject details = new JsonObject();
                details.add("results", rows);
                head.add("ActiveInstallmntPlan", details);
                arrangement.add("Plan", head);
                return result("0");
            }
            throw new StubServer.Failure("No such installment plan: " + planType + ".");
        }
        if (has(arrangement, "Extension")) throw new StubServer.Failure("This account already has a payment extension.");
        LocalDate date;
        try {
            date = LocalDate.parse(r.param("SelectExtnDate"), DAY);
        } catch (DateTimeParseException e) {
            throw new StubServer.Failure("Please choose an extension date.");
        }
        LocalDate last = today.plusDays(arrangement.get("ExtensionDays").getAsInt());
        if (date.isBefore(today) || date.isAfter(last))
            throw new StubServer.Failure("Please choose a date from " + today.format(BILL_DAY) + " to " + last.format(BILL_DAY) + ".");
        boolean pastDue = pastDueFlag(r).equals("X");
        BigDecimal amount = new BigDecimal(bill.get(pastDue ? "PastDue" : "TotalBalance").getAsString());
        if (amount.signum() <= 0) throw new StubServer.Failure("There is no " + (pastDue ? "past-due " : "") + "balance to extend.");
        JsonObject extension = new JsonObject();
        extension.addProperty("ExtnType", pastDue ? "PastDue" : "FullBal");
        extension.addProperty("PlanAmount", amount.toPlainString());
        extension.addProperty("ExtensionDate", date.format(DAY));
        extension.addProperty("PaidAmount", "0.00");
        extension.add("__metadata", new JsonObject());
        arrangement.add("Extension", extension);
        return result("0");
    }

    /** The request's PastDueFlag: the first entry of EligiblePaymentExtensions, sent as a JSON array or its text. */
    private static String pastDueFlag(StubServer.Request r) {
        JsonElement entries = r.body.get("EligiblePaymentExtensions");
        if (entries == null && !r.param("EligiblePaymentExtensions").isEmpty())
            entries = JsonParser.parseString(r.param("EligiblePaymentExtensions"));
        if (entries != null && entries.isJsonObject() && entries.getAsJsonObject().has("values"))
            entries = entries.getAsJsonObject().get("values");
        if (entries == null || !entries.isJsonArray() || entries.getAsJsonArray().isEmpty()) return "";
        JsonElement first = entries.getAsJsonArray().get(0);
        if (first.isJsonObject() && first.getAsJsonObject().has("nameValuePairs")) first = first.getAsJsonObject().get("nameValuePairs");
        JsonElement flag = first.isJsonObject() ? first.getAsJsonObject().get("PastDueFlag") : null;
        return flag == null || flag.isJsonNull() ? "" : flag.getAsString();
    }

    /** The account's deferral result: what it may take (when eligible and not taken) and what it has taken. */
    private static JsonObject deferral(JsonObject account, JsonObject arrangement) {
        JsonObject bill = account.getAsJsonObject("Bill");
        boolean eligible = arrangement.get("Eligible").getAsBoolean();
        LocalDate today = LocalDate.now();
        JsonObject d = new JsonObject();
        d.add("__metadata", new JsonObject());
        d.addProperty("Channel", "Mobile");
        d.addProperty("ActivePlanExist", has(arrangement, "Extension") || has(arrangement, "Plan") ? "Y" : "N");
        d.add("TotalAmountDue", bill.get("TotalBalance"));
        d.add("ContractAccount", account.get("UtilityAccountNumber"));
        d.addProperty("EligiblePastDue", eligible ? bill.get("PastDue").getAsString() : "0.00");
        d.addProperty("Action", "3");
        d.addProperty("EligibleTotalDue", eligible ? bill.get("TotalBalance").getAsString() : "0.00");
        d.addProperty("SelectExtnDate", "");
        d.addProperty("SelectInstPlanType", "");
        d.addProperty("ResultCode", "0");
        d.addProperty("DeferralDueDate", LocalDate.parse(bill.get("DueDate").getAsString(), BILL_DAY).format(DAY));
        d.addProperty("IneligibleAmount", eligible ? "0.00" : bill.get("TotalBalance").getAsString());
        JsonArray extensions = new JsonArray();
        if (eligible && !has(arrangement, "Extension")) {
            JsonObject limit = new JsonObject();
            limit.add("DunningLockReason", arrangement.get("DunningLockReason"));
            limit.addProperty("MaxEndDate", today.plusDays(arrangement.get("ExtensionDays").getAsInt()).format(DAY));
            JsonObject extension = new JsonObject();
            extension.addProperty("PastDueFlag", new BigDecimal(bill.get("PastDue").getAsString()).signum() > 0 ? "X" : "");
            extension.add("PastDue", results(single(limit)));
            extension.add("FullBal", results(single(limit)));
            extensions.add(extension);
        }
        d.add("EligiblePaymentExtensions", results(extensions));
        JsonArray plans = new JsonArray();
        if (eligible && !has(arrangement, "Plan"))
            for (JsonElement p : arrangement.getAsJsonArray("Plans")) plans.add(eligiblePlan(p.getAsJsonObject(), bill, today));
        d.add("EligibleInstallmntPlans", results(plans));
        d.add("ActiveInstallmntPlanHead", results(has(arrangement, "Plan") ? single(arrangement.get("Plan")) : new JsonArray()));
        d.add("ActivePaymntExtension", results(has(arrangement, "Extension") ? single(arrangement.get("Extension")) : new JsonArray()));
        return d;
    }

    /** A plan of the seed with its down payment and installments computed from the bill's balance. */
    private static JsonObject eligiblePlan(JsonObject seed, JsonObject bill, LocalDate today) {
        BigDecimal balance = new BigDecimal(bill.get("TotalBalance").getAsString());
        BigDecimal down = balance.multiply(new BigDecimal(seed.get("DownPayPercent").getAsString()))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        int count = seed.get("NoOfInstallment").getAsInt();
        BigDecimal rest = balance.subtract(down);
        BigDecimal each = rest.divide(BigDecimal.valueOf(count), 2, RoundingMode.DOWN);
        JsonObject plan = seed.deepCopy();
        plan.addProperty("DownPayAmount", down.toPlainString());
        plan.addProperty("DownPayDate", today.plusDays(7).format(DAY));
        plan.add("__metadata", new JsonObject());
        JsonArray rows = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("InstallmntSeq", String.valueOf(i));
            // The last installment takes the cents left over by the equal shares.
            BigDecimal amount = i < count ? each : rest.subtract(each.multiply(BigDecimal.valueOf(count - 1)));
            row.addProperty("InstallmntAmt", amount.toPlainString());
            row.add("__metadata", new JsonObject());
            rows.add(row);
        }
        plan.add("InstallmentDetail", results(rows));
        return plan;
    }

    private static boolean has(JsonObject arrangement, String key) {
        return arrangement.has(key) && !arrangement.get(key).isJsonNull();
    }

    private static JsonObject result(String code) {
        JsonObject data = new JsonObject();
        data.addProperty("ResultCode", code);
        return data;
    }

    private static JsonObject results(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("results", items);
        return o;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
