package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The stand-in server's routes for profile, security settings, app settings, guest users, mailing address. */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StubServer server) {
        // One profile field per UpdateType (1 mobile, 2 home, 3 work, 4 email, 5 secondary email), from the
        // request field the app fills for that type; 6 is the security question and its answer.
        server.route("Account/SetAccountProfileMob", r -> {
            JsonObject user = user(server, r.param("UserID"));
            switch (r.param("UpdateType")) {
                case "1": user.addProperty("PrimeryContactNumber", digits(r.param("MobilePhone"))); break;
                case "2": user.addProperty("HomePhone", digits(r.param("HomePhone"))); break;
                case "3": user.addProperty("WorkPhone", digits(r.param("WorkPhone"))); break;
                case "4": user.addProperty("EmailID", r.param("EmailId")); break;
                case "5": user.addProperty("AlternateEmailID", r.param("SecondaryEmail")); break;
                case "6":
                    if (question(server, r.param("SecurityQuestionID")) == null) throw new StubServer.Failure("Please select a security question.");
                    user.addProperty("SecurityQuestionId", r.param("SecurityQuestionID"));
                    user.addProperty("SecurityAnswer", r.param("SecurityAnswer"));
                    break;
                default: throw new StubServer.Failure("Unknown update type: " + r.param("UpdateType"));
            }
            return JsonNull.INSTANCE;
        });
        server.route("UserLogin/UpdateUsernameAlphaNumeric", r -> {
            JsonObject user = user(server, r.param("UserID"));
            if (!user.get("UserName").getAsString().equalsIgnoreCase(r.param("OldUserName")))
                throw new StubServer.Failure("The current user name does not match.");
            JsonObject other = server.findUser(r.param("NewUserName"));
            if (other != null && other != user) throw new StubServer.Failure("This user name is already taken.");
            user.addProperty("UserName", r.param("NewUserName"));
            return JsonNull.INSTANCE;
        });
        server.route("UserLogin/TwoFAEnableDisable", r -> {
            JsonObject user = user(server, r.param("UserID"));
            user.addProperty("IsTFAEnabled", String.valueOf(Boolean.parseBoolean(r.param("IsTFAEnabled"))));
            return JsonNull.INSTANCE;
        });
        // The parser reads an array whose first row carries FullName, EmailID and Message.
        server.route("UserLogin/ChangeUsersPassword", r -> {
            JsonObject user = user(server, r.param("UserID"));
            if (!user.get("Password").getAsString().equals(r.param("oldpassword")))
                throw new StubServer.Failure("The current password you entered is incorrect.");
            if (r.param("newpassword").equals(r.param("oldpassword")))
                throw new StubServer.Failure("The new password must differ from the current one.");
            user.addProperty("Password", r.param("newpassword"));
            JsonObject row = new JsonObject();
            row.add("FullName", user.get("Name"));
            row.add("EmailID", user.get("EmailID"));
            row.addProperty("Message", "Your password has been changed.");
            JsonArray rows = new JsonArray();
            rows.add(row);
            return rows;
        });
        server.route("Common/GetSecurityQuestions", r -> server.state().get("securityQuestions"));
        // Removes the user: a later sign-in with its name fails.
        server.route("Account/ProfileDelete", r -> {
            JsonObject user = user(server, r.param("UserId"));
            if (r.param("Comments").isBlank()) throw new StubServer.Failure("Please tell us why you are leaving.");
            server.state().getAsJsonArray("users").remove(user);
            return StubServer.text("Your profile has been deleted.");
        });
        // Mailing address (also the service accounts' edit): countries and states from the seed, the address
        // check, and the save onto the account (CA) and the other accounts the request names.
        server.route("Account/LoadCountry", r -> {
            JsonArray countries = new JsonArray();
            for (JsonElement c : server.state().getAsJsonArray("countries"))
                if (!(Boolean.parseBoolean(r.param("IsForeignOnly")) && c.getAsJsonObject().get("CountryID").getAsString().startsWith("1|")))
                    countries.add(c);
            return countries;
        });
        server.route("Account/LoadState", r -> {
            JsonElement states = server.state().getAsJsonObject("states").get(r.param("CountryID"));
            return states == null ? new JsonArray() : states;
        });
        // One suggestion: the entered address as the postal service writes it (upper case, five-digit ZIP).
        server.route("Account/ValidateMailingAddress", r -> {
            String zip = digits(r.param("PostCode1"));
            if (!r.param("Type").equals("4") && zip.length() < 5) throw new StubServer.Failure("The address could not be verified.");
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("House_No", r.param("HouseNum1").toUpperCase());
            suggestion.addProperty("Street", r.param("Street").toUpperCase());
            suggestion.addProperty("Apartment_No", r.param("HouseNum2").toUpperCase());
            suggestion.addProperty("PoBox", r.param("PoBox").toUpperCase());
            suggestion.addProperty("City", r.param("City1").toUpperCase());
            String[] region = r.param("Region").split("\\|");
            suggestion.addProperty("Region", region[region.length - 1]);
            suggestion.addProperty("PostalCode", zip.length() > 5 ? zip.substring(0, 5) : zip);
            suggestion.addProperty("Country", r.param("Country"));
            suggestion.addProperty("Sel_Line", "");
            JsonArray suggestions = new JsonArray();
            suggestions.add(suggestion);
            return suggestions;
        });
        server.route("Account/UpdateMailingAddress", r -> {
            JsonObject user = user(server, r.param("UserID"));
            JsonObject address = new JsonObject();
            for (String field : new String[] {"Type", "HouseNum1", "Street", "HouseNum2", "PoBox", "City1", "Region", "PostCode1", "Country"})
                address.addProperty(field, r.param(field));
            java.util.Set<String> numbers = new java.util.HashSet<>();
            numbers.add(r.param("CA"));
            JsonElement others = r.body.has("AccountNumbers") ? r.body.get("AccountNumbers")
                    : com.google.gson.JsonParser.parseString(r.param("AccountNumbers").isEmpty() ? "[]" : r.param("AccountNumbers"));
            for (JsonElement n : others.getAsJsonArray()) numbers.add(n.getAsString());
            int saved = 0;
            for (JsonElement a : user.getAsJsonArray("Accounts")) {
                JsonObject account = a.getAsJsonObject();
                if (numbers.contains(account.get("AccountNumber").getAsString()) || numbers.contains(account.get("UtilityAccountNumber").getAsString())) {
                    account.add("MailingAddress", address.deepCopy());
                    saved++;
                }
            }
            if (saved == 0) throw new StubServer.Failure("No such account: " + r.param("CA"));
            r.message = "Your mailing address has been updated.";
            return JsonNull.INSTANCE;
        });
    }

    /** The user with this user id, user name or session token. */
    static JsonObject user(StubServer server, String id) throws StubServer.Failure {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("UserID").getAsString().equals(id) || user.get("UserName").getAsString().equalsIgnoreCase(id)
                    || (user.has("SessionToken") && user.get("SessionToken").getAsString().equals(id))) return user;
        }
        throw new StubServer.Failure("No such user.");
    }

    /** A phone number as the app shows it, "(619) 555-0101", kept as its digits. */
    private static String digits(String phone) {
        return phone.replaceAll("\\D", "");
    }

    private static JsonObject question(StubServer server, String id) {
        for (JsonElement q : server.state().getAsJsonArray("securityQuestions"))
            if (q.getAsJsonObject().get("SecurityQuestionId").getAsString().equals(id)) return q.getAsJsonObject();
        return null;
    }
}
