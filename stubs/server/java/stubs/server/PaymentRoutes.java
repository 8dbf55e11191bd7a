package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in server's routes for payment methods, AutoPay, Text to Pay, paperless billing, billing programs, Level Pay. */
final class PaymentRoutes {

    private PaymentRoutes() {
    }

    static void register(StubServer server) {
        // ---- payment methods: the bank accounts live in BillingRoutes' state (billing.<account>.bankAccounts) ----
        server.route("Payment/GetBankRoutingData", r -> {
            JsonElement bank = server.state().getAsJsonObject("bankRouting").get(r.param("RoutingNumber"));
            if (bank == null) throw new StubServer.Failure("We could not find a bank with routing number " + r.param("RoutingNumber") + ".");
            JsonObject data = new JsonObject();
            data.addProperty("RoutingNumber", r.param("RoutingNumber"));
            data.add("BankName", bank);
            return data;
        });
        // Mode 1 makes a bank account the default, 2 removes it, 3 adds one.
        server.route("Billing/SetInsertBillPayMode", r -> {
            JsonArray banks = banks(server, r.param("AccountNumber"));
            switch (r.param("Mode")) {
                case "1": {
                    JsonObject bank = bank(banks, r.param("PaymentProfileId"));
                    for (JsonElement b : banks) b.getAsJsonObject().addProperty("IsDefault", 0);
                    bank.addProperty("IsDefault", 1);
                    return status(bank.get("PaymentMethodText").getAsString() + " is now your default bank account.");
                }
                case "2": {
                    JsonObject bank = bank(banks, r.param("PaymentProfileId"));
                    banks.remove(bank);
                    if (bank.get("IsDefault").getAsInt() == 1 && banks.size() > 0) banks.get(0).getAsJsonObject().addProperty("IsDefault", 1);
                    return status(bank.get("PaymentMethodText").getAsString() + " was removed.");
                }
                case "3": {
                    JsonElement name = server.state().getAsJsonObject("bankRouting").get(r.param("BankRouting"));
                    String number = r.param("BankAccount");
                    if (name == null) throw new StubServer.Failure("Please enter a valid routing number.");
                    if (number.length() < 3) throw new StubServer.Failure("Please enter a valid bank account number.");
                    String last = "****" + number.substring(Math.max(0, number.length() - 4));
                    int id = 11;
                    for (JsonElement b : banks) id = Math.max(id, Integer.parseInt(b.getAsJsonObject().get("BankId").getAsString().replaceAll("\\D", "")) + 1);
                    JsonObject bank = new JsonObject();
                    bank.addProperty("PaymentProfileId", "PP-" + id);
                    bank.addProperty("BankId", "BA-" + id);
                    bank.add("BankName", name);
                    bank.addProperty("BankRTE", r.param("BankRouting"));
                    bank.addProperty("PaymentAccountNumber", last);
                    bank.addProperty("IsDefault", banks.size() == 0 ? 1 : 0);
                    bank.addProperty("IsAutoPayEnroled", 0);
                    bank.addProperty("IsDorriNexEnroled", 0);
                    bank.addProperty("PaymentMethodText", name.getAsString() + " " + last);
                    banks.add(bank);
                    return status(bank.get("PaymentMethodText").getAsString() + " was added.");
                }
                default:
                    throw new StubServer.Failure("Unknown mode " + r.param("Mode"));
            }
        });
        // ---- AutoPay: state autoPay.<account> = the enrolment (draft days before the due date, bank profile) ----
        server.route("AutoPayment/GetAutoRecurringPayment", r -> {
            JsonArray data = new JsonArray();
            JsonObject user = user(server, r.param("UserId"));
            for (JsonElement a : user.getAsJsonArray("Accounts")) {
                JsonObject account = a.getAsJsonObject();
                JsonObject enrolment = server.state().getAsJsonObject("autoPay").getAsJsonObject(account.get("AccountNumber").getAsString());
                if (enrolment == null) continue;
                JsonObject row = enrolment.deepCopy();
                // The app reads "O" as an enrolment paid from a bank profile.
                row.addProperty("IncomingPaymentMethodID", "O");
                row.add("AccountNumber", account.get("AccountNumber"));
                row.add("ContractAccount", account.get("UtilityAccountNumber"));
                row.add("BPNumber", account.get("BPNumber"));
                row.add("UserID", user.get("UserID"));
                row.add("Address", account.get("Address"));
                row.addProperty("IsAccessAllowed", true);
                data.add(row);
            }
            return data;
        });
        // Enrols or edits (AdvDraftDays given) or unenrols (no AdvDraftDays) the account.
        server.route("AutoPayment/AddEditAutoRecurringPayment", r -> {
            JsonObject account = server.findAccount(r.param("AccountNumber"));
            if (account == null) throw new StubServer.Failure("No such account: " + r.param("AccountNumber"));
            String number = account.get("AccountNumber").getAsString();
            JsonObject autoPay = server.state().getAsJsonObject("autoPay");
            JsonObject data = new JsonObject();
            if (r.param("AdvDraftDays").isEmpty()) {
                if (autoPay.remove(number) == null) throw new StubServer.Failure("This account is not enrolled in AutoPay.");
                account.getAsJsonObject("Bill").addProperty("IsAutoPay", "false");
                data.addProperty("AP-" + number + "-OFF", "Unenrolled");
                return data;
            }
            if (r.param("PaymentProfileId").isEmpty()) throw new StubServer.Failure("Please select a bank account.");
            JsonObject enrolment = new JsonObject();
            enrolment.addProperty("AdvDraftDays", r.param("AdvDraftDays"));
            enrolment.addProperty("PaymentProfileId", r.param("PaymentProfileId"));
            enrolment.addProperty("BankId", r.param("BankId"));
            JsonArray accounts = new JsonArray();
            accounts.add(account.get("UtilityAccountNumber"));
            enrolment.add("SelectedCA", accounts);
            autoPay.add(number, enrolment);
            account.getAsJsonObject("Bill").addProperty("IsAutoPay", "true");
            data.addProperty("AP-" + number + "-" + r.param("AdvDraftDays"), "Enrolled");
            return data;
        });

        // ---- Text to Pay: state textToPay.<account> = the enrolment (phone, bank, reminder days, token) ----
        server.route("DorriNex/GetDorriNexEnrollment", r -> {
            JsonArray data = new JsonArray();
            JsonObject user = user(server, r.param("UserId"));
            for (JsonElement a : user.getAsJsonArray("Accounts")) {
                JsonObject account = a.getAsJsonObject();
                JsonObject enrolment = server.state().getAsJsonObject("textToPay").getAsJsonObject(account.get("AccountNumber").getAsString());
                if (enrolment == null) continue;
                JsonObject row = enrolment.deepCopy();
                row.addProperty("IsTextEnroll", true);
                // This service names the utility (contract) account AccountNumber; the screen matches it so.
                row.add("AccountNumber", account.get("UtilityAccountNumber"));
                row.add("UtilityAccountNumber", account.get("UtilityAccountNumber"));
                row.add("BPNumber", account.get("BPNumber"));
                row.add("UserID", user.get("UserID"));
                row.add("Address", account.get("Address"));
                data.add(row);
            }
            return data;
        });
        server.route("DorriNex/EnrollTextPay", r -> {
            JsonObject account = server.findAccount(r.param("AccountNumber"));
            if (account == null) throw new StubServer.Failure("No such account: " + r.param("AccountNumber"));
            if (r.param("TextPhone").replaceAll("\\D", "").length() != 10) throw new StubServer.Failure("Please enter a valid mobile phone number.");
            JsonObject bank = null;
            for (JsonElement b : banks(server, r.param("AccountNumber")))
                if (b.getAsJsonObject().get("BankId").getAsString().equals(r.param("BankId"))) bank = b.getAsJsonObject();
            if (bank == null) throw new StubServer.Failure("Please select a bank account.");
            String number = account.get("AccountNumber").getAsString();
            JsonObject enrolment = new JsonObject();
            enrolment.addProperty("TextPhone", r.param("TextPhone").replaceAll("\\D", ""));
            enrolment.addProperty("TextBeforeDue", r.param("TextBeforeDue"));
            enrolment.add("PaymentProfileId", bank.get("PaymentProfileId"));
            enrolment.add("BankId", bank.get("BankId"));
            enrolment.add("PaymentMethodText", bank.get("PaymentMethodText"));
            enrolment.addProperty("IsDorriNexVerified", false);
            enrolment.addProperty("Token", "TP-" + number + "-" + enrolment.get("TextPhone").getAsString().substring(6));
            server.state().getAsJsonObject("textToPay").add(number, enrolment);
            r.message = "A confirmation text was sent to " + enrolment.get("TextPhone").getAsString() + ".";
            JsonObject data = new JsonObject();
            data.add("PaymentToken", enrolment.get("Token"));
            return data;
        });
        server.route("DorriNex/UnenrollTextPay", r -> {
            JsonObject enrolment = textToPay(server, r.param("AccountNumber"));
            JsonObject account = server.findAccount(r.param("AccountNumber"));
            server.state().getAsJsonObject("textToPay").remove(account.get("AccountNumber").getAsString());
            r.message = "You are unenrolled from Text to Pay.";
            JsonObject data = new JsonObject();
            data.addProperty(enrolment.get("Token").getAsString() + "-OFF", "Unenrolled");
            return data;
        });
        server.route("DorriNex/SendDorriNexMsg", r -> {
            JsonObject enrolment = textToPay(server, r.param("AccountNumber"));
            if (enrolment.get("IsDorriNexVerified").getAsBoolean()) throw new StubServer.Failure("This phone number is already confirmed.");
            int sent = enrolment.has("ConfirmationsSent") ? enrolment.get("ConfirmationsSent").getAsInt() : 1;
            enrolment.addProperty("ConfirmationsSent", sent + 1);
            r.message = "A confirmation text was sent again to " + enrolment.get("TextPhone").getAsString() + " (text " + (sent + 1) + ").";
            return status(r.message);
        });

        // ---- Level Pay (budget billing): state levelPay.<account> ----
        server.route("Billing/GetBudgetBillingDetails", r -> {
            JsonObject account = server.findAccount(r.param("AccountNumber"));
            if (account == null) throw new StubServer.Failure("No such account: " + r.param("AccountNumber"));
            JsonObject plan = levelPay(server, account);
            JsonObject row = new JsonObject();
            row.add("AccountNumber", account.get("AccountNumber"));
            row.add("UtilityAccountNumber", account.get("UtilityAccountNumber"));
            row.add("NickName", account.get("Address"));
            row.addProperty("ActivePlanExist", plan.get("Enrolled").getAsBoolean() ? "Y" : "N");
            row.add("BudgetBillingAmount", plan.get("BudgetBillingAmount"));
            row.add("SettlementBalance", plan.get("SettlementBalance"));
            row.addProperty("Eligible", "Y");
            JsonArray rows = new JsonArray();
            rows.add(row);
            JsonObject data = new JsonObject();
            data.add("AccountData", rows);
            return data;
        });
        // Action 1 enrols, 4 unenrols.
        server.route("Billing/EnrollUnenrollForBudgetBilling", r -> {
            JsonObject account = server.findAccount(r.param("ContractAccountId"));
            if (account == null) throw new StubServer.Failure("No such account: " + r.param("ContractAccountId"));
            JsonObject plan = levelPay(server, account);
            boolean enrol = r.param("Action").equals("1");
            if (!enrol && !r.param("Action").equals("4")) throw new StubServer.Failure("Unknown action " + r.param("Action"));
            if (plan.get("Enrolled").getAsBoolean() == enrol)
                throw new StubServer.Failure(enrol ? "This account is already on Level Pay." : "This account is not on Level Pay.");
            plan.addProperty("Enrolled", enrol);
            return status(enrol ? "You are enrolled in Level Pay." : "You are unenrolled from Level Pay.");
        });

    }

    static JsonObject user(StubServer server, String id) throws StubServer.Failure {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("UserID").getAsString().equals(id) || user.get("UserName").getAsString().equalsIgnoreCase(id)
                    || (user.has("SessionToken") && user.get("SessionToken").getAsString().equals(id))) return user;
        }
        throw new StubServer.Failure("No such user.");
    }

    private static JsonObject textToPay(StubServer server, String number) throws StubServer.Failure {
        JsonObject account = server.findAccount(number);
        if (account == null) throw new StubServer.Failure("No such account: " + number);
        JsonObject enrolment = server.state().getAsJsonObject("textToPay").getAsJsonObject(account.get("AccountNumber").getAsString());
        if (enrolment == null) throw new StubServer.Failure("This account is not enrolled in Text to Pay.");
        return enrolment;
    }

    private static JsonObject levelPay(StubServer server, JsonObject account) throws StubServer.Failure {
        JsonObject plan = server.state().getAsJsonObject("levelPay").getAsJsonObject(account.get("AccountNumber").getAsString());
        if (plan == null) throw new StubServer.Failure("This account is not eligible for Level Pay.");
        return plan;
    }

    /** The bank accounts on file for an account (BillingRoutes' billing.<account>.bankAccounts). */
    static JsonArray banks(StubServer server, String number) throws StubServer.Failure {
        JsonObject account = server.findAccount(number);
        if (account == null) throw new StubServer.Failure("No such account: " + number);
        return BillingRoutes.billing(server, account).getAsJsonArray("bankAccounts");
    }

    private static JsonObject bank(JsonArray banks, String profileId) throws StubServer.Failure {
        for (JsonElement b : banks)
            if (b.getAsJsonObject().get("PaymentProfileId").getAsString().equals(profileId)) return b.getAsJsonObject();
        throw new StubServer.Failure("No bank account " + profileId + ".");
    }

    /** A status answer, as ApiResponseParser.parseStatusResponse reads it. */
    private static JsonObject status(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("Status", "1");
        data.addProperty("Message", message);
        return data;
    }
}
