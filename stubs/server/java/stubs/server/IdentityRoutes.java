package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's routes for registration, two-step verification, forgotten user name and password.
 * Customers who may register are in the state's "registrationCustomers" (seed/identity.json), keyed by
 * BP number; a sent code is kept in "identityCodes" under the BP number or user id it was sent for, and
 * each code, user name or reset link sent goes into "identitySent" ({To, Kind, Text}).
 */
final class IdentityRoutes {

    private static final Random RANDOM = new Random();

    private IdentityRoutes() {
    }

    static void register(StubServer server) {
        JsonObject state = server.state();
        server.route("Registration/ValidateSinglePageRegistration", r -> {
            JsonObject customer = findCustomer(state, r);
            if (customer == null) throw new StubServer.Failure("We could not find an account with the information you entered.");
            if (server.findAccount(customer.getAsJsonObject("Account").get("AccountNumber").getAsString()) != null)
                throw new StubServer.Failure("An online account already exists for this customer. Please sign in.");
            customer.addProperty("Token", String.valueOf(100000 + RANDOM.nextInt(900000)));
            customer.addProperty("Verified", false);
            return firstPage(customer);
        });
        server.route("Registration/ProcessTwoFactorAuthentication", r -> {
            JsonObject customer = null;
            for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("registrationCustomers").entrySet()) {
                JsonObject c = e.getValue().getAsJsonObject();
                if (r.param("UserID").equals(e.getKey()) || (c.has("Token") && c.get("Token").getAsString().equals(r.param("UserID")))) customer = c;
            }
            if (customer == null) throw new StubServer.Failure("Your session has expired. Please start again.");
            String bp = customer.get("BPNumber").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("Status", "1");
            if (r.param("Type").equals("4")) {
                if (!r.param("token").equals(code(state, bp))) throw new StubServer.Failure("The code you entered is incorrect.");
                state.getAsJsonObject("identityCodes").remove(bp);
                customer.addProperty("Verified", true);
                data.addProperty("Message", "");
            } else {
                String to = r.param("authenticationType").equals("0") ? customer.get("EmailID").getAsString() : customer.get("MobilePhone").getAsString();
                data.addProperty("Message", "We sent a verification code to " + sendCode(state, bp, to) + ".");
            }
            return data;
        });
        server.route("Registration/CheckTFAValidationOnRegistration", r -> {
            for (JsonElement c : state.getAsJsonObject("registrationCustomers").asMap().values())
                if (c.getAsJsonObject().has("Verified") && c.getAsJsonObject().get("Verified").getAsBoolean()) return firstPage(c.getAsJsonObject());
            throw new StubServer.Failure("Please verify your identity first.");
        });
        server.route("Registration/CheckUserNameAvailabilityinCDC", r -> {
            if (server.findUser(r.param("UserName")) != null)
                throw new StubServer.Failure("The user name " + r.param("UserName") + " is not available. Please choose another.");
            JsonObject data = new JsonObject();
            data.addProperty("Status", "1");
            data.addProperty("Message", "The user name is available.");
            return data;
        });
        server.route("Registration/SetCustomerRegistration", r -> {
            JsonElement entry = state.getAsJsonObject("registrationCustomers").get(r.param("BPNumber"));
            JsonObject customer = entry == null ? null : entry.getAsJsonObject();
            if (customer == null || !customer.has("Verified") || !customer.get("Verified").getAsBoolean())
                throw new StubServer.Failure("Please verify your identity first.");
            if (server.findUser(r.param("UserName")) != null)
                throw new StubServer.Failure("The user name " + r.param("UserName") + " is not available. Please choose another.");
            JsonObject user = new JsonObject();
            user.addProperty("UserName", r.param("UserName"));
            user.addProperty("Password", r.param("Password"));
            user.addProperty("UserID", String.valueOf(1001 + state.getAsJsonArray("users").size()));
            user.addProperty("FirstName", customer.get("FirstName").getAsString());
            user.addProperty("LastName", customer.get("LastName").getAsString());
            String name = (customer.get("FirstName").getAsString() + " " + customer.get("LastName").getAsString()).trim();
            user.addProperty("Name", name.isEmpty() ? customer.get("OrganizationName").getAsString() : name);
            user.addProperty("EmailID", r.param("EmailId").isEmpty() ? customer.get("EmailID").getAsString() : r.param("EmailId"));
            user.addProperty("PrimeryContactNumber", r.param("MobileNumber").isEmpty() ? customer.get("MobilePhone").getAsString() : r.param("MobileNumber"));
            user.addProperty("LanguageCode", "EN");
            user.addProperty("RoleId", "1");
            user.addProperty("IsTFAEnabled", "false");
            user.addProperty("FirstTimeLogin", "false");
            user.addProperty("SecurityQuestionId", r.param("SecurityQuestionId"));
            user.addProperty("HintAns", r.param("HintAns"));
            JsonArray accounts = new JsonArray();
            accounts.add(customer.get("Account").deepCopy());
            user.add("Accounts", accounts);
            state.getAsJsonArray("users").add(user);
            customer.addProperty("Verified", false);
            JsonObject result = new JsonObject();
            result.addProperty("CustomerVerificationID", UUID.randomUUID().toString());
            result.add("FullName", user.get("Name"));
            result.addProperty("Message", "Your online account " + r.param("UserName") + " is ready. You can now sign in.");
            JsonArray data = new JsonArray();
            data.add(result);
            return data;
        });
        server.route("Registration/CDCTwoFactorAuthentication", r -> {
            JsonObject user = null;
            for (JsonElement u : state.getAsJsonArray("users"))
                if (u.getAsJsonObject().get("UserID").getAsString().equals(r.param("userId"))) user = u.getAsJsonObject();
            if (user == null) throw new StubServer.Failure("No such user.");
            String id = user.get("UserID").getAsString();
            JsonObject data = new JsonObject();
            if (r.param("type").equals("4")) {
                if (!r.param("Code").equals(code(state, id)) || !r.param("PhvToken").equals(user.has("PhvToken") ? user.get("PhvToken").getAsString() : null))
                    throw new StubServer.Failure("The code you entered is incorrect.");
                state.getAsJsonObject("identityCodes").remove(id);
                user.addProperty("RememberTFA", r.param("RememberTFA"));
                data.add("PhoneNumber", user.get("MaskedPhone"));
                return data;
            }
            user.addProperty("PhvToken", UUID.randomUUID().toString());
            sendCode(state, id, user.get("PrimeryContactNumber").getAsString());
            for (String field : new String[] {"RegToken", "GigyaAssertion", "ProviderAssertion"}) data.addProperty(field, UUID.randomUUID().toString());
            data.add("PhvToken", user.get("PhvToken"));
            data.add("PhoneNumber", user.get("MaskedPhone"));
            return data;
        });
        server.route("UserLogin/GetLoginHelp", r -> {
            boolean password = r.param("IsForgotPassword").equals("1");
            boolean byEmail = r.param("ResetPasswordMode").equals("1");
            JsonObject found = null;
            for (JsonElement u : state.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (password ? user.get("UserName").getAsString().equalsIgnoreCase(r.param("UserName"))
                        : (byEmail ? user.get("EmailID").getAsString().equalsIgnoreCase(r.param("Email"))
                        : user.get("PrimeryContactNumber").getAsString().equals(r.param("MobileNumber").replaceAll("\\D", "")))
                        && hasZip(user, r.param("ZipCode"))) found = user;
            }
            if (found == null) throw new StubServer.Failure("We could not find an account with the information you entered.");
            String to = byEmail ? found.get("EmailID").getAsString() : found.get("PrimeryContactNumber").getAsString();
            return sent(state, to, password ? "PasswordReset" : "UserName", password
                    ? "Reset your password: https://utility-portal.example/reset/" + UUID.randomUUID()
                    : "Your user name is " + found.get("UserName").getAsString());
        });
    }

    /** The customer whose name (or organisation) and email, phone or utility account number match the request. */
    private static JsonObject findCustomer(JsonObject state, StubServer.Request r) {
        boolean commercial = r.param("IsCommercial").equals("true");
        for (JsonElement c : state.getAsJsonObject("registrationCustomers").asMap().values()) {
            JsonObject customer = c.getAsJsonObject();
            boolean name = commercial
                    ? customer.get("OrganizationName").getAsString().equalsIgnoreCase(r.param("OrganizationName"))
                    : customer.get("FirstName").getAsString().equalsIgnoreCase(r.param("FirstName"))
                    && customer.get("LastName").getAsString().equalsIgnoreCase(r.param("LastName"));
            boolean contact = (!r.param("EmailId").isEmpty() && customer.get("EmailID").getAsString().equalsIgnoreCase(r.param("EmailId")))
                    || (!r.param("MobileNumber").isEmpty() && customer.get("MobilePhone").getAsString().equals(r.param("MobileNumber").replaceAll("\\D", "")))
                    || (!r.param("UtilityAccountNumber").isEmpty() && customer.get("UtilityAccountNumber").getAsString().equals(r.param("UtilityAccountNumber")));
            if (name && contact) return customer;
        }
        return null;
    }

    /** The registration result: the customer's names and masked contacts, one page with its record, the TFA token. */
    private static JsonObject firstPage(JsonObject customer) {
        JsonObject record = customer.deepCopy();
        for (String field : new String[] {"Account", "Token", "Verified"}) record.remove(field);
        JsonObject data = new JsonObject();
        data.add("FirstName", customer.get("FirstName"));
        data.add("LastName", customer.get("LastName"));
        data.add("BPNumber", customer.get("BPNumber"));
        data.addProperty("EmailID", mask(customer.get("EmailID").getAsString()));
        data.addProperty("MobilePhone", mask(customer.get("MobilePhone").getAsString()));
        data.add("Token", customer.get("Token"));
        JsonObject page = new JsonObject();
        page.add("Value", customer.get("BPNumber"));
        page.addProperty("ResponseData", record.toString());
        JsonArray pages = new JsonArray();
        pages.add(page);
        data.add("Pages", pages);
        JsonObject token = new JsonObject();
        token.add("TokenValue", customer.get("Token"));
        JsonArray responses = new JsonArray();
        responses.add(token);
        data.add("Responses", responses);
        return data;
    }

    private static String code(JsonObject state, String key) {
        JsonElement code = state.getAsJsonObject("identityCodes").get(key);
        return code == null ? null : code.getAsString();
    }

    /** A new six-digit code for [key], sent to [to]; answers where it went, masked. */
    private static String sendCode(JsonObject state, String key, String to) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        state.getAsJsonObject("identityCodes").addProperty(key, code);
        sent(state, to, "Code", "Your verification code is " + code);
        return mask(to);
    }

    private static JsonObject sent(JsonObject state, String to, String kind, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("To", to);
        message.addProperty("Kind", kind);
        message.addProperty("Text", text);
        state.getAsJsonArray("identitySent").add(message);
        return message;
    }

    private static boolean hasZip(JsonObject user, String zip) {
        for (JsonElement a : user.getAsJsonArray("Accounts"))
            if (!zip.isEmpty() && a.getAsJsonObject().get("Address").getAsString().endsWith(zip)) return true;
        return false;
    }

    /** "a***@mail.example" for an email, "(***) ***-0303" for a phone number. */
    private static String mask(String contact) {
        if (contact.contains("@")) return contact.charAt(0) + "***" + contact.substring(contact.indexOf('@'));
        return contact.length() < 4 ? contact : "(***) ***-" + contact.substring(contact.length() - 4);
    }
}
