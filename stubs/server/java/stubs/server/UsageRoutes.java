package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * The stand-in server's routes for usage history, usage overview, usage cards, Green Button.
 * Readings are computed from the meter and the date (seed/usage.json gives each meter a base daily
 * use), so every period, meter and step gives its own numbers, the same on each request.
 */
final class UsageRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private UsageRoutes() {
    }

    static void register(StubServer server) {
        server.route("Usage/GetAccountMeters", r -> meters(server, r.param("AccountNumber")));
        server.route("Usage/GetUsageByMonth", r -> byMonth(server, meter(server, r), toDate(r)));
        server.route("Usage/GetUsageByDay", r -> usage(meter(server, r), toDate(r), "D", false));
        server.route("Usage/GetUsageByHour", r -> usage(meter(server, r), toDate(r), "H", false));
        server.route("Usage/GetUsageByMinute", r -> usage(meter(server, r), toDate(r), "Mi", false));
        server.route("Usage/GetRyuEventByDay", r -> usage(meter(server, r), toDate(r), "D", true));
        server.route("Usage/GetUsageSummary", r -> summary(server, r));
        server.route("Usage/GetGreenButtonUsageData", r -> greenButtonFile(server, r));
        server.route("GreenButton/GetThirdPartyTools", r -> tools(server, account(server, r)));
        server.route("GreenButton/EnrollThirdPartyTool", r -> enrollTool(server, r));
        server.route("GreenButton/UnenrollThirdPartyTool", r -> unenrollTool(server, r));
    }

    /** The account's meters, in the fields the meter-data parser reads. */
    static JsonArray meters(StubServer server, String accountNumber) throws StubServer.Failure {
        JsonObject account = server.findAccount(accountNumber);
        if (account == null) throw new StubServer.Failure("No such account: " + accountNumber);
        JsonElement list = server.state().getAsJsonObject("usageMeters").get(account.get("AccountNumber").getAsString());
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }

    /** The request's meter (MeterNumber) among its account's meters. */
    static JsonObject meter(StubServer server, StubServer.Request r) throws StubServer.Failure {
        for (JsonElement m : meters(server, r.param("AccountNumber")))
            if (m.getAsJsonObject().get("MeterNumber").getAsString().equals(r.param("MeterNumber"))) return m.getAsJsonObject();
        throw new StubServer.Failure("No such meter: " + r.param("MeterNumber"));
    }

    static LocalDate toDate(StubServer.Request r) throws StubServer.Failure {
        try {
            return LocalDate.parse(r.param("ToDate"), DAY);
        } catch (RuntimeException e) {
            throw new StubServer.Failure("Bad ToDate: " + r.param("ToDate"));
        }
    }

    /** The meter's use in one slot of a day (slot 0..slots-1), two decimals. */
    static double reading(JsonObject meter, LocalDate day, int slot, int slots) {
        // Readings come from the String hash of meter, day and slot, not from measured use, so
        // they repeat exactly between runs. The hash's low 16 bits scale BaseKwh by a share from
        // 0.6 to 1.4; for example, BaseKwh 24 with share 1.0 over 24 hourly slots gives 1.0. Each
        // slot is hashed apart from dayTotal, so a day's slot readings need not add up to its
        // dayTotal.
        int h = (meter.get("MeterNumber").getAsString() + "|" + day + "|" + slot + "/" + slots).hashCode();
        double share = 0.6 + ((h & 0xffff) / 65535.0) * 0.8;
        return Math.round(meter.get("BaseKwh").getAsDouble() * share / slots * 100) / 100.0;
    }

    static double dayTotal(JsonObject meter, LocalDate day) {
        return reading(meter, day, 0, 1);
    }

    /** Days: the 7 days ending at ToDate; hours: the 24 hours of ToDate; minutes: its 96 quarters. Event days: every 5th day of the month. */
    static JsonObject usage(JsonObject meter, LocalDate to, String duration, boolean eventsOnly) {
        boolean gas = meter.get("MeterType").getAsString().equals("G");
        JsonArray rows = new JsonArray();
        if (duration.equals("D")) {
            for (LocalDate day = to.minusDays(6); !day.isAfter(to); day = day.plusDays(1)) {
                // Event days here are fixed by the calendar, any day of the month divisible by 5
                // within the 7-day window, rather than taken from recorded events. Across a short
                // month's end the window can hold none.
                if (eventsOnly && day.getDayOfMonth() % 5 != 0) continue;
                rows.add(row(meter, day, 0, dayTotal(meter, day)));
            }
        } else {
            int slots = duration.equals("H") ? 24 : 96;
            for (int slot = 0; slot < slots; slot++) rows.add(row(meter, to, slot * (24 * 60 / slots), reading(meter, to, slot, slots)));
        }
        JsonObject data = new JsonObject();
        data.add(gas ? "usagegas" : duration.equals("H") ? "usageelectrich" : duration.equals("D") ? "usageelectricd" : "usageelectric", rows);
        JsonObject view = new JsonObject();
        view.addProperty("TileName", "UsageHistory");
        view.addProperty("Eligible", "Y");
        JsonArray views = new JsonArray();
        views.add(view);
        data.add("viewdetails", views);
        JsonObject params = new JsonObject();
        params.addProperty("BillEndDate", to.format(DAY));
        params.addProperty("ErrorReason", "");
        JsonArray paramList = new JsonArray();
        paramList.add(params);
        data.add("usageparams", paramList);
        return data;
    }

    private static JsonObject row(JsonObject meter, LocalDate day, int minuteOfDay, double value) {
        JsonObject row = new JsonObject();
        String stamp = day.format(DAY) + "T00:00:00";
        row.addProperty("ConsumptionDay", stamp);
        row.addProperty("ReadingEnd", stamp);
        row.addProperty("ConsumptionFromTime", "PT" + (minuteOfDay / 60) + "H" + (minuteOfDay % 60) + "M0S");
        int end = minuteOfDay + 15;
        row.addProperty("ConsumptionToTime", "PT" + (end / 60) + "H" + (end % 60) + "M0S");
        row.addProperty("Consumption", String.valueOf(value));
        row.addProperty("Generation", "0");
        row.addProperty("Net", String.valueOf(value));
        row.addProperty("TotalUsage", String.valueOf(value));
        row.addProperty("TOUDescription", minuteOfDay >= 16 * 60 && minuteOfDay < 21 * 60 ? "On-Peak" : "Off-Peak");
        row.addProperty("SerialNumber", meter.get("MeterNumber").getAsString());
        return row;
    }

    /** The 12 months ending with ToDate's month: each month's total use and its charge. */
    static JsonArray byMonth(StubServer server, JsonObject meter, LocalDate to) {
        double rate = rate(server, meter);
        JsonArray rows = new JsonArray();
        for (int back = 11; back >= 0; back--) {
            YearMonth month = YearMonth.from(to).minusMonths(back);
            double total = 0;
            for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()); day = day.plusDays(1)) total += dayTotal(meter, day);
            JsonObject row = new JsonObject();
            row.addProperty("UsageDate", month.atEndOfMonth().format(US) + " 12:00:00 AM");
            row.addProperty("UsageValue", String.valueOf(Math.round(total * 100) / 100.0));
            row.addProperty("Consumed", String.valueOf(Math.round(total * rate * 100) / 100.0));
            row.addProperty("TOUDescription", "Usage");
            row.addProperty("IsNEMTrueUp", false);
            row.addProperty("FromDate", month.atDay(1).format(DAY));
            row.addProperty("ToDate", month.atEndOfMonth().format(DAY));
            rows.add(row);
        }
        return rows;
    }

    /** The price of one unit (kWh, therm) of the meter's type, from the seed's usageRates. */
    static double rate(StubServer server, JsonObject meter) {
        return server.state().getAsJsonObject("usageRates").get(meter.get("MeterType").getAsString()).getAsDouble();
    }

    /**
     * Usage overview: the charges of the account's meters from its bill cycle start to SummaryDate,
     * and the bill projected for the whole cycle from that daily average (a 10% range either side).
     */
    static JsonObject summary(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject account = server.findAccount(r.param("AccountNumber"));
        if (account == null) throw new StubServer.Failure("No such account: " + r.param("AccountNumber"));
        JsonObject bill = account.getAsJsonObject("Bill");
        LocalDate start = LocalDate.parse(bill.get("BillCycleStartDate").getAsString(), US);
        LocalDate end = LocalDate.parse(bill.get("BillCycleEndDate").getAsString(), US);
        // The seeded bill cycle is moved forward one month at a time until it ends no earlier than
        // yesterday, so the overview shows a current cycle whatever dates the seed holds.
        while (end.isBefore(LocalDate.now().minusDays(1))) {
            start = end.plusDays(1);
            end = end.plusMonths(1);
        }
        LocalDate asOf = LocalDate.parse(r.param("SummaryDate"), DAY);
        double charges = 0;
        int days = 0;
        for (LocalDate day = start; !day.isAfter(asOf) && !day.isAfter(end); day = day.plusDays(1), days++)
            for (JsonElement m : meters(server, r.param("AccountNumber")))
                charges += dayTotal(m.getAsJsonObject(), day) * rate(server, m.getAsJsonObject());
        double projected = days == 0 ? 0 : charges / days * (ChronoUnit.DAYS.between(start, end) + 1);
        JsonObject tile = new JsonObject();
        tile.addProperty("TileName", "BillToDate");
        tile.addProperty("Eligible", days > 0 ? "Y" : "N");
        JsonArray viewability = new JsonArray();
        viewability.add(tile);
        JsonObject content = new JsonObject();
        content.addProperty("CAToDateAmt", String.format(Locale.US, "%.2f", charges));
        content.addProperty("CAForecastRange", String.format(Locale.US, "%.2f to %.2f", projected * 0.9, projected * 1.1));
        content.addProperty("BillCycleStartDate", start.format(COMPACT));
        content.addProperty("BillCycleEndDate", end.format(COMPACT));
        content.addProperty("NoOfDaysLeft", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(asOf, end))));
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject data = new JsonObject();
        data.add("viewability", viewability);
        data.add("content", contents);
        return data;
    }

    /**
     * Green Button download: the meter's daily readings from FromDate to ToDate (MM/dd/yyyy) as a CSV
     * or XML file, kept in the state under greenButtonFiles, and the address the app downloads it from.
     */
    static JsonObject greenButtonFile(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject meter = meter(server, r);
        LocalDate from = LocalDate.parse(r.param("FromDate"), US);
        LocalDate to = LocalDate.parse(r.param("ToDate"), US);
        if (to.isBefore(from)) throw new StubServer.Failure("The from date cannot be after the to date.");
        boolean csv = "csv".equalsIgnoreCase(r.param("DownloadFormat"));
        StringBuilder file = new StringBuilder(csv ? "Date,Usage\n" : "<feed>\n");
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1))
            file.append(csv ? day + "," + dayTotal(meter, day) + "\n"
                    : "<IntervalReading><start>" + day + "</start><value>" + dayTotal(meter, day) + "</value></IntervalReading>\n");
        if (!csv) file.append("</feed>\n");
        String name = "GreenButton_" + meter.get("MeterNumber").getAsString() + "_" + from.format(COMPACT) + "_" + to.format(COMPACT) + (csv ? ".csv" : ".xml");
        if (!server.state().has("greenButtonFiles")) server.state().add("greenButtonFiles", new JsonObject());
        server.state().getAsJsonObject("greenButtonFiles").addProperty(name, file.toString());
        JsonObject data = new JsonObject();
        data.addProperty("UrlFullPath", server.baseUrl() + "/usage-api/v1/GreenButton/Files/" + name);
        return data;
    }

    /** The request's account (UtilityAccountNumber). */
    static JsonObject account(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject account = server.findAccount(r.param("UtilityAccountNumber"));
        if (account == null) throw new StubServer.Failure("No such account: " + r.param("UtilityAccountNumber"));
        return account;
    }

    /** The account's Green Button authorizations (state greenButtonEnrollments, by account number). */
    static JsonArray enrollments(StubServer server, JsonObject account) {
        JsonObject all = server.state().getAsJsonObject("greenButtonEnrollments");
        String number = account.get("AccountNumber").getAsString();
        if (!all.has(number)) all.add(number, new JsonArray());
        return all.getAsJsonArray(number);
    }

    static JsonObject tool(StubServer server, String thirdPartyId) throws StubServer.Failure {
        for (JsonElement t : server.state().getAsJsonArray("greenButtonTools"))
            if (t.getAsJsonObject().get("ThirdPartyId").getAsString().equals(thirdPartyId)) return t.getAsJsonObject();
        throw new StubServer.Failure("No such tool: " + thirdPartyId);
    }

    /**
     * The account's tools: AffectedAuthorizations, each authorization with its tool's fields, and
     * ThirdParties, the tools the account is not enrolled in.
     */
    static JsonObject tools(StubServer server, JsonObject account) throws StubServer.Failure {
        JsonArray yours = new JsonArray();
        java.util.Set<String> enrolled = new java.util.HashSet<>();
        for (JsonElement e : enrollments(server, account)) {
            JsonObject authorization = tool(server, e.getAsJsonObject().get("ThirdPartyId").getAsString()).deepCopy();
            for (java.util.Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) authorization.add(field.getKey(), field.getValue());
            enrolled.add(authorization.get("ThirdPartyId").getAsString());
            yours.add(authorization);
        }
        JsonArray available = new JsonArray();
        for (JsonElement t : server.state().getAsJsonArray("greenButtonTools"))
            if (!enrolled.contains(t.getAsJsonObject().get("ThirdPartyId").getAsString())) available.add(t.deepCopy());
        JsonObject data = new JsonObject();
        data.add("AffectedAuthorizations", yours);
        data.add("ThirdParties", available);
        return data;
    }

    /**
     * Enrols the account in the tool (ThirdPartyId), authorized from today for the account's first
     * meter; a tool already enrolled is saved again under its authorization. Answers the tools.
     */
    static JsonObject enrollTool(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject account = account(server, r);
        String thirdPartyId = tool(server, r.param("ThirdPartyId")).get("ThirdPartyId").getAsString();
        JsonArray list = enrollments(server, account);
        JsonObject authorization = null;
        for (JsonElement e : list)
            if (e.getAsJsonObject().get("ThirdPartyId").getAsString().equals(thirdPartyId)) authorization = e.getAsJsonObject();
        if (authorization == null) {
            authorization = new JsonObject();
            String number = account.get("AccountNumber").getAsString();
            authorization.addProperty("CustomerAuthorizationId", "CA-" + number + "-" + thirdPartyId);
            authorization.addProperty("ThirdPartyId", thirdPartyId);
            authorization.addProperty("BillAccount", account.get("UtilityAccountNumber").getAsString());
            JsonArray meters = meters(server, number);
            authorization.addProperty("MeterId", meters.size() == 0 ? "" : meters.get(0).getAsJsonObject().get("MeterNumber").getAsString());
            authorization.addProperty("AuthorizationStatus", "Active");
            authorization.addProperty("AuthorizationStatusId", "1");
            list.add(authorization);
        }
        String today = LocalDate.now().format(US);
        authorization.addProperty("AuthorizationDate", today);
        authorization.addProperty("StartDate", today);
        return tools(server, account);
    }

    /** Ends the account's authorization (CustomerAuthorizationId, or the tool's ThirdPartyId). Answers the tools. */
    static JsonObject unenrollTool(StubServer server, StubServer.Request r) throws StubServer.Failure {
        JsonObject account = account(server, r);
        JsonArray list = enrollments(server, account);
        for (int i = 0; i < list.size(); i++) {
            JsonObject e = list.get(i).getAsJsonObject();
            if (e.get("CustomerAuthorizationId").getAsString().equals(r.param("CustomerAuthorizationId"))
                    || r.param("CustomerAuthorizationId").isEmpty() && e.get("ThirdPartyId").getAsString().equals(r.param("ThirdPartyId"))) {
                list.remove(i);
                return tools(server, account);
            }
        }
        throw new StubServer.Failure("No such authorization: " + r.param("CustomerAuthorizationId"));
    }
}
