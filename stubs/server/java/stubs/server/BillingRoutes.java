package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;

/** The stand-in server's routes for bills, bill history, bill detail and PDF, paying a bill. */
final class BillingRoutes {

    private BillingRoutes() {
    }

    static void register(StubServer server) {
        server.route("Billing/GetBillSummary", r -> summary(server, r));
        server.route("Billing/GetAccountBalance", r -> {
            JsonObject bill = account(server, r).getAsJsonObject("Bill");
            JsonObject balance = new JsonObject();
            balance.add("CurrentBalance", bill.get("TotalBalance"));
            balance.add("AmountDue", bill.get("TotalBalance"));
            balance.add("PastDue", bill.get("PastDue"));
            balance.add("DueDate", bill.get("DueDate"));
            balance.addProperty("ContractAccountID", r.param("AccountNumber"));
            JsonArray data = new JsonArray();
            data.add(balance);
            return data;
        });
        server.route("Billing/GetBillingHistory", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement b : billing(server, r).getAsJsonArray("bills")) {
                JsonObject bill = b.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("totalAmountDue", total(bill).toPlainString());
                row.addProperty("currentCharges", total(bill).toPlainString());
                row.add("billingPeriod", bill.get("BillingPeriod"));
                row.add("billingDays", bill.get("BillingDays"));
                row.addProperty("status", "Issued");
                row.addProperty("contractAccountID", r.param("AccountNumber"));
                row.add("isuPrintDocument", bill.get("Invoice"));
                row.add("DueDate", bill.get("DueDate"));
                // The bill detail screen reads the statement date as yyyy/MM (its FromDate).
                row.addProperty("StatementDate", isoDate(bill.get("StatementDate").getAsString()).toString().replace('-', '/'));
                data.add(row);
            }
            return data;
        });
        server.route("Billing/GetBillByContractAccount", r -> {
            // FromDate picks the bill whose statement falls on or after it; the oldest such bill.
            JsonObject found = null;
            for (JsonElement b : billing(server, r).getAsJsonArray("bills"))
                if (r.param("FromDate").isEmpty() || !isoDate(b.getAsJsonObject().get("StatementDate").getAsString()).isBefore(LocalDate.parse(r.param("FromDate").substring(0, 10))))
                    found = b.getAsJsonObject();
            if (found == null) throw new StubServer.Failure("No bill from " + r.param("FromDate"));
            JsonObject data = new JsonObject();
            data.add("results", tiles(found));
            return data;
        });
        server.route("Billing/DownloadBillHistoryPdf", r -> {
            String invoice = r.param("InvoiceNumber").replaceFirst("^(?i)(ISU|PYD)", "");
            for (JsonElement b : billing(server, r).getAsJsonArray("bills"))
                if (b.getAsJsonObject().get("Invoice").getAsString().equals(invoice)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("Status", 1);
                    data.addProperty("InvoiceId", Base64.getEncoder().encodeToString(pdf(b.getAsJsonObject())));
                    return data;
                }
            throw new StubServer.Failure("No bill " + invoice);
        });
        server.route("Payment/GetPaymentHistory", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement p : billing(server, r).getAsJsonArray("payments")) {
                JsonObject payment = p.getAsJsonObject();
                if (!payment.get("PaymentStatus").getAsString().equals("Posted")) continue;
                JsonObject row = new JsonObject();
                row.add("PaymentPostingDate", payment.get("ExecutionDate"));
                row.add("PaymentStatus", payment.get("PaymentStatus"));
                row.add("PaymentSource", payment.get("PaymentSource"));
                row.add("PaymentAmount", payment.get("Amount"));
                row.add("PaymentType", payment.get("PaymentType"));
                data.add(row);
            }
            return data;
        });
        server.route("Payment/GetPaymentActivity", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement p : billing(server, r).getAsJsonArray("payments"))
                if (!p.getAsJsonObject().get("PaymentStatus").getAsString().equals("Cancelled")) data.add(p);
            return data;
        });
        server.route("Payment/GetLastPaymentHistory", r -> {
            JsonArray data = new JsonArray();
            JsonArray payments = billing(server, r).getAsJsonArray("payments");
            if (!payments.isEmpty()) {
                JsonObject last = payments.get(payments.size() - 1).getAsJsonObject().deepCopy();
                last.addProperty("Message", "Your last payment of $" + last.get("Amount").getAsString() + " on "
                        + last.get("ExecutionDate").getAsString().substring(0, 10) + " is " + last.get("PaymentStatus").getAsString().toLowerCase() + ".");
                data.add(last);
            }
            return data;
        });
        server.route("Payment/GetPaymentProfiles", r -> {
            // The bank accounts on file for the user's accounts.
            JsonArray data = new JsonArray();
            for (JsonElement u : server.state().getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (!user.get("UserID").getAsString().equals(r.param("UserId"))
                        && !(user.has("SessionToken") && user.get("SessionToken").getAsString().equals(r.param("UserId")))) continue;
                for (JsonElement a : user.getAsJsonArray("Accounts")) {
                    JsonObject entry = server.state().getAsJsonObject("billing").getAsJsonObject(a.getAsJsonObject().get("AccountNumber").getAsString());
                    if (entry != null) for (JsonElement bank : entry.getAsJsonArray("bankAccounts")) if (!data.contains(bank)) data.add(bank);
                }
            }
            return data;
        });
        server.route("Payment/CreatePayment", r -> pay(server, r));
        server.route("Payment/GetPaymentRedirectURL", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("URL", "https://pay.billvendor.example/checkout?account=" + r.param("UtilityAccountNumber"));
            return data;
        });
        // Paperless billing: flips the account's IsPaperless, which Account/GetServiceAddress hands back as the status.
        server.route("Account/UpdatePaperlessBillStatus", r -> {
            JsonObject account = null;
            for (JsonElement a : PaymentRoutes.user(server, r.param("UserID")).getAsJsonArray("Accounts"))
                if (a.getAsJsonObject() == server.findAccount(r.param("AccountNumber"))) account = a.getAsJsonObject();
            if (account == null) throw new StubServer.Failure("No such account: " + r.param("AccountNumber"));
            boolean on = Boolean.parseBoolean(r.param("IsActivate"));
            if (account.has("IsPaperless") && account.get("IsPaperless").getAsBoolean() == on)
                throw new StubServer.Failure(on ? "This account already has Paperless Billing." : "This account is not enrolled in Paperless Billing.");
            account.addProperty("IsPaperless", on);
            r.message = (on ? "You are enrolled in Paperless Billing for account " : "You are unenrolled from Paperless Billing for account ")
                    + account.get("UtilityAccountNumber").getAsString() + ".";
            return com.google.gson.JsonNull.INSTANCE;
        });
    }

    /** Action 1 makes a payment (or changes the one named by PaymentDocumentID), Action 2 cancels one. */
    private static JsonElement pay(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject account = account(server, r);
        JsonObject bill = account.getAsJsonObject("Bill");
        JsonArray payments = billing(server, r).getAsJsonArray("payments");
        JsonObject existing = null;
        for (JsonElement p : payments)
            if (p.getAsJsonObject().get("PaymentDocumentID").getAsString().equals(r.param("PaymentDocumentID"))) existing = p.getAsJsonObject();
        BigDecimal balance = new BigDecimal(bill.get("TotalBalance").getAsString());
        String message;
        if (r.param("Action").equals("2")) {
            if (existing == null || !existing.get("PaymentStatus").getAsString().equals("Pending"))
                throw new StubServer.Failure("Only a scheduled payment can be cancelled.");
            balance = balance.add(new BigDecimal(existing.get("Amount").getAsString()));
            existing.addProperty("PaymentStatus", "Cancelled");
            message = "Your payment " + existing.get("PaymentDocumentID").getAsString() + " is cancelled.";
        } else {
            BigDecimal amount = new BigDecimal(r.param("Amount")).setScale(2, java.math.RoundingMode.HALF_UP);
            if (existing != null) balance = balance.add(new BigDecimal(existing.get("Amount").getAsString()));
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) throw new StubServer.Failure("The amount must be between $0.01 and $" + balance + ".");
            JsonObject payment = existing != null ? existing : new JsonObject();
            if (existing == null) {
                payment.addProperty("PaymentDocumentID", "PD-" + (7001 + payments.size()));
                payments.add(payment);
            }
            LocalDate date = LocalDate.parse(r.param("ExecutionDate").substring(0, 10));
            String bankId = r.param("BankAccountID");
            payment.addProperty("ExecutionDate", r.param("ExecutionDate"));
            payment.addProperty("Amount", amount.toPlainString());
            payment.addProperty("BankAccountID", bankId);
            for (JsonElement bank : billing(server, r).getAsJsonArray("bankAccounts"))
                if (bank.getAsJsonObject().get("BankId").getAsString().equals(bankId)) payment.add("BankName", bank.getAsJsonObject().get("BankName"));
            payment.addProperty("PaymentType", "Bank Account");
            payment.addProperty("PaymentStatus", date.isAfter(LocalDate.now()) ? "Pending" : "Posted");
            payment.addProperty("PaymentSource", "Bank Account");
            balance = balance.subtract(amount);
            message = "Confirmation#: " + payment.get("PaymentDocumentID").getAsString();
        }
        bill.addProperty("TotalBalance", balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        JsonObject data = new JsonObject();
        data.addProperty("Status", "1");
        data.addProperty("Message", message);
        return data;
    }

    /** The current bill: the account's balance tile, the latest bill with its line items and the two before it. */
    private static JsonElement summary(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject bill = account(server, r).getAsJsonObject("Bill");
        JsonArray bills = billing(server, r).getAsJsonArray("bills");
        JsonObject data = new JsonObject();
        String[] keys = {"CurrentBill", "PreviousBill", "PastBill"};
        for (int i = 0; i < keys.length && i < bills.size(); i++) {
            JsonObject b = bills.get(i).getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("Opbel", b.get("Invoice"));
            entry.add("Bldat", b.get("StatementDate"));
            entry.add("BillingPeriod", b.get("BillingPeriod"));
            JsonObject details = new JsonObject();
            details.add("results", tiles(b));
            entry.add("ViewabilityDetails", details);
            JsonArray results = new JsonArray();
            results.add(entry);
            JsonObject d = new JsonObject();
            d.add("results", results);
            JsonObject wrapper = new JsonObject();
            wrapper.add("d", d);
            data.addProperty(keys[i], wrapper.toString());
        }
        if (!bills.isEmpty()) data.addProperty("Invoice", bills.get(0).getAsJsonObject().get("Invoice").getAsString());
        data.addProperty("ContractAccountCheckDigit", r.param("UtilityAccountNumber"));
        data.addProperty("BillMessages", "[]");
        JsonObject tiles = new JsonObject();
        tiles.add("Amount", bill.get("TotalBalance"));
        tiles.addProperty("IsPastDueLogo", Double.parseDouble(bill.get("PastDue").getAsString()) > 0);
        tiles.addProperty("IsAutoPayLogo", bill.get("IsAutoPay").getAsString().equals("true"));
        tiles.addProperty("IsScheduledPayLink", false);
        tiles.addProperty("CurrentBillMessage", "Due by " + bill.get("DueDate").getAsString());
        tiles.addProperty("DashboardMessage", "Due by " + bill.get("DueDate").getAsString());
        data.addProperty("DashboardTiles", tiles.toString());
        return data;
    }

    /** A bill's viewability tiles: its line items (PrintExt fields) and the comparison of charges. */
    private static JsonArray tiles(JsonObject bill) {
        JsonArray fields = new JsonArray();
        for (Map.Entry<String, JsonElement> charge : bill.getAsJsonObject("Charges").entrySet()) fields.add(field(charge.getKey(), charge.getValue().getAsString()));
        fields.add(field("TOTAL_CHARGES", total(bill).toPlainString()));
        fields.add(field("TOTAL_AMOUNT_DUE", total(bill).toPlainString()));
        fields.add(field("DUE_DATE", bill.get("DueDate").getAsString()));
        fields.add(field("INVOICE_ID", bill.get("Invoice").getAsString()));
        JsonArray tiles = new JsonArray();
        for (String name : new String[] {"BILL LINE ITEMS", "COMPARE CHARGES"}) {
            JsonObject tile = new JsonObject();
            tile.addProperty("TileName", name);
            tile.addProperty("Eligible", "Y");
            JsonObject ext = new JsonObject();
            ext.add("results", fields);
            tile.add("PrintExt", ext);
            tiles.add(tile);
        }
        return tiles;
    }

    private static JsonObject field(String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("RefFieldName", name);
        field.addProperty("RefFieldValue", value);
        return field;
    }

    private static BigDecimal total(JsonObject bill) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> charge : bill.getAsJsonObject("Charges").entrySet()) sum = sum.add(new BigDecimal(charge.getValue().getAsString()));
        return sum;
    }

    /** A one-page PDF that states the bill's invoice, period and amount. */
    static byte[] pdf(JsonObject bill) {
        String text = "BT /F1 14 Tf 40 760 Td (Bill " + bill.get("Invoice").getAsString() + " for " + bill.get("BillingPeriod").getAsString()
                + ": $" + total(bill).toPlainString() + " due " + bill.get("DueDate").getAsString() + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static LocalDate isoDate(String usDate) {
        String[] parts = usDate.split("/");
        return LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    private static JsonObject account(StubServer server, StubServer.Request r) throws StubServer.Failure {
        String number = r.param("AccountNumber").isEmpty() ? r.param("UtilityAccountNumber") : r.param("AccountNumber");
        JsonObject account = server.findAccount(number);
        if (account == null) account = server.findAccount(r.param("UtilityAccountNumber"));
        if (account == null) throw new StubServer.Failure("No such account: " + number);
        return account;
    }

    private static JsonObject billing(StubServer server, StubServer.Request r) throws StubServer.Failure {
        return billing(server, account(server, r));
    }

    /** The account's bills, payments and bank accounts (state billing.<account>); none for an account with no entry. */
    static JsonObject billing(StubServer server, JsonObject account) {
        return server.accountData("billing", account, () -> {
            JsonObject empty = new JsonObject();
            for (String list : new String[] {"bills", "payments", "bankAccounts"}) empty.add(list, new JsonArray());
            return empty;
        }).getAsJsonObject();
    }
}
