/*
 * Turns a billing response into one BillingSummary. parse reads each section of the JSON object
 * and fills the matching fields, and the two lookup helpers then search the parsed bills for a
 * named history tile. The message list and the three bill lists each come from nested JSON text
 * that is read as a string and parsed again. Every bill carries its own list built by
 * BillHistoryItem.fromJson. findBill depends on parse having filled currentBills, because it only
 * looks at the first current bill.
 */
package app.bill.data

import app.billing2.DashboardTile
import app.billing2.TopicMessage
import app.util2.SessionUtils
import app.util2.ViewUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The data class is used to store details related to Billing
 */
class BillingSummary {

    /**
     * Null when the response has no BillMessages key; otherwise there is one entry per array
     * element, in array order.
     */
    var messages: ArrayList<SavingAlertData>? = null
    /**
     * currentBills, previousBills and pastBills are each filled by the same steps from their own
     * key. Each stays null when its key is missing or its envelope has no results array.
     */
    var currentBills: ArrayList<UsageEntry>? = null
    var previousBills: ArrayList<UsageEntry>? = null
    var pastBills: ArrayList<UsageEntry>? = null
    var isCurrentCca: Boolean = false
    var isPreviousCca: Boolean = false
    var isPastCca: Boolean = false
    /**
     * Set on every parse that returns, because the DashboardTiles section is read without a has
     * check.
     */
    var dashboard: DashboardTile? = null
    var isAcronym: Boolean = false
    var statusCode: String = ""
    var invoice: String = ""
    var resultCode: String = ""
    var nbtFlag: String = ""
    var contractAccountCheckDigit: String = ""
    var ccaAcronymName: String = ""
    var ccaName: String = ""
    var billStatus: String = ""
    var billType: String = ""
    var isUnmetered: Boolean = false
    var description: String = ""
    var url: String = ""
    var solarFlag: String = ""

    companion object {
        /**
         * Sections are read independently, and a missing optional key leaves its field at the
         * default. A present key whose text is not valid JSON makes the JSONObject or JSONArray
         * constructor throw JSONException out of parse.
         */
        fun parse(details: JSONObject): BillingSummary {
            val data = BillingSummary()

            if (details.has("BillMessages")) {
                // optString returns the JSON text of the value even when it is a nested array, so
                // the parse below accepts both an embedded JSON string and a real array.
                val messages = details.optString("BillMessages")
                val results = JSONArray(messages)
                val items = ArrayList<SavingAlertData>()
                for (i in 0..results.length() - 1) {
                    val item = results.optJSONObject(i)
                    val entry = SavingAlertData()

                    entry.code = item.optString("MessageCode")
                    entry.title = item.optString("MessageTitle")
                    entry.message = item.optString("MessageText")
                    entry.location = item.optString("MessageLocation")

                    items.add(entry)
                }

                data.messages = items
            }

            if (details.has("CurrentBill")) {
                // Each bill section is wrapped as {"d": {"results": [...]}}. A missing "d" or
                // "results" is absorbed by the safe calls and leaves currentBills null rather than
                // empty.
                val entries = details.optString("CurrentBill")
                val response = JSONObject(entries)
                val results = response.optJSONObject("d")
                val e = results?.optJSONArray("results")
                if (e != null) {
                    val items = ArrayList<UsageEntry>()
                    // An empty results array gives an empty list, since 0..-1 is an empty range.
                    for (i in 0..e.length() - 1) {
                        val item = e.optJSONObject(i)
                        val entry = UsageEntry()

                        // Only Opbel, Bldat and BillingPeriod are copied; any other key of the
                        // bill entry is ignored.
                        entry.id = item.optString("Opbel")
                        entry.date = item.optString("Bldat")
                        entry.billingPeriod = item.optString("BillingPeriod")

                        // historyItems stays null when ViewabilityDetails or its results array is
                        // absent. Otherwise each element becomes one BillHistoryItem, which may
                        // set its own excludedFlag.
                        if (item.has("ViewabilityDetails")) {
                            val e2 = item.optJSONObject("ViewabilityDetails")
                            val entries2 = e2?.optJSONArray("results")
                            if (entries2 != null) {
                                val fields = ArrayList<BillHistoryItem>()
                                for (ii in 0..entries2.length() - 1) {
                                    val item2 = entries2.optJSONObject(ii)
                                    fields.add(BillHistoryItem.fromJson(item2))
                                }

                                entry.historyItems = fields
                            }
                        }

                        items.add(entry)
                    }

                    data.currentBills = items
                }
            }

            // Same steps as the CurrentBill section, writing previousBills; a change to one bill
            // section's parsing has to be repeated in the other two.
            if (details.has("PreviousBill")) {
                val entries = details.optString("PreviousBill")
                val response = JSONObject(entries)
                val results = response.optJSONObject("d")
                val e = results?.optJSONArray("results")
                if (e != null) {
                    val items = ArrayList<UsageEntry>()
                    for (i in 0..e.length() - 1) {
                        val item = e.optJSONObject(i)
                        val entry = UsageEntry()

                        entry.id = item.optString("Opbel")
                        entry.date = item.optString("Bldat")
                        entry.billingPeriod = item.optString("BillingPeriod")

                        if (item.has("ViewabilityDetails")) {
                            val e2 = item.optJSONObject("ViewabilityDetails")
                            val entries2 = e2?.optJSONArray("results")
                            if (entries2 != null) {
                                val fields = ArrayList<BillHistoryItem>()
                                for (ii in 0..entries2.length() - 1) {
                                    val item2 = entries2.optJSONObject(ii)
                                    fields.add(BillHistoryItem.fromJson(item2))
                                }

                                entry.historyItems = fields
                            }
                        }

                        items.add(entry)
                    }

                    data.previousBills = items
                }
            }

            // Same steps again for PastBill, writing pastBills.
            if (details.has("PastBill")) {
                val entries = details.optString("PastBill")
                val response = JSONObject(entries)
                val results = response.optJSONObject("d")
                val e = results?.optJSONArray("results")
                if (e != null) {
                    val items = ArrayList<UsageEntry>()
                    for (i in 0..e.length() - 1) {
                        val item = e.optJSONObject(i)
                        val entry = UsageEntry()

                        entry.id = item.optString("Opbel")
                        entry.date = item.optString("Bldat")
                        entry.billingPeriod = item.optString("BillingPeriod")

                        if (item.has("ViewabilityDetails")) {
                            val e2 = item.optJSONObject("ViewabilityDetails")
                            val entries2 = e2?.optJSONArray("results")
                            if (entries2 != null) {
                                val fields = ArrayList<BillHistoryItem>()
                                for (ii in 0..entries2.length() - 1) {
                                    val item2 = entries2.optJSONObject(ii)
                                    fields.add(BillHistoryItem.fromJson(item2))
                                }

                                entry.historyItems = fields
                            }
                        }

                        items.add(entry)
                    }

                    data.pastBills = items
                }
            }

            // Renames the banner keys into the topic message key set before passing them to
            // TopicMessage.fromJson; absent banner string keys become empty strings.
            if (details.has("BannerData")) {
                val messageInfo = details.optString("BannerData")
                val info = JSONObject(messageInfo)

                val data2 = JSONObject()
                data2.put("Topic", info.optString("BannerAttribute1"))
                data2.put("MainTopic", info.optString("BannerAttribute2"))
                data2.put("MessageTitle", info.optString("BannerAttribute3"))
                data2.put("TopicLink", info.optString("LinkURL"))
                data2.put("TopicLinkText", info.optString("ButtonText"))
                data2.put("TopicImgUrl", info.optString("Imgname"))
                data2.put("SubTopicText", info.optString("BannerDescription"))
                // OpenNewPage is true only when BannerWeight is exactly 1; a missing or
                // non-numeric weight reads as 0 and gives false.
                data2.put("OpenNewPage", info.optInt("BannerWeight") == 1)
                // NavigationMode true gives "external"; false, missing or unreadable gives
                // "internal".
                data2.put("URLType", if (info.optBoolean("NavigationMode")) "external" else "internal")

                TopicMessage.fromJson(data2)
            }

            // replace strips every double quote anywhere in the value, so 01 wrapped in quote
            // characters becomes 01; a missing key gives an empty string.
            data.statusCode = details.optString("StatusCode").replace("\"", "")
            data.invoice = details.optString("Invoice").replace("\"", "")
            data.resultCode = details.optString("ResultCode").replace("\"", "")
            data.nbtFlag = details.optString("NbtFlag").replace("\"", "")
            // contractAccountCheckDigit, description and url are stored without quote stripping.
            data.contractAccountCheckDigit = details.optString("ContractAccountCheckDigit")
            // The flag strings lose their quotes before SessionUtils.Helpers.parseBooleanSafe
            // turns them into Booleans.
            data.isCurrentCca = SessionUtils.Helpers.parseBooleanSafe(details.optString("IsCurrentCCA").replace("\"", ""))
            data.isPreviousCca = SessionUtils.Helpers.parseBooleanSafe(details.optString("IsPreviousCCA").replace("\"", ""))
            data.isPastCca = SessionUtils.Helpers.parseBooleanSafe(details.optString("IsPastCCA").replace("\"", ""))
            data.ccaName = details.optString("CCAName").replace("\"", "")
            data.isAcronym = SessionUtils.Helpers.parseBooleanSafe(details.optString("IsAcronym").replace("\"", ""))
            data.ccaAcronymName = details.optString("CCAAcronymName").replace("\"", "")
            // Bill state for the download row ("02" status or type hides it) and the compare
            // section (unmetered flag, its description and link).
            data.billStatus = details.optString("BillStatus").replace("\"", "")
            data.billType = details.optString("BillType").replace("\"", "")
            data.isUnmetered = SessionUtils.Helpers.parseBooleanSafe(details.optString("IsUnmetered").replace("\"", ""))
            data.description = details.optString("Description")
            data.url = details.optString("URL")
            // "X" marks a solar bill (download row).
            data.solarFlag = details.optString("SolarFlag").replace("\"", "")

            // If DashboardTiles is missing, optString gives an empty string and JSONObject("")
            // throws JSONException, so this key is required for parse to return.
            val entries = details.optString("DashboardTiles")
            val info = JSONObject(entries)

            val tile = DashboardTile()
            // The tile fields take their values from keys with different names: title comes from
            // Amount, and the three Booleans come from IsScheduledPayLink, IsAutoPayLogo and
            // IsPastDueLogo. A missing Boolean key reads as false.
            tile.title = info.optString("Amount")
            tile.visible = info.optBoolean("IsScheduledPayLink")
            tile.enabled = info.optBoolean("IsAutoPayLogo")
            tile.loading = info.optBoolean("IsPastDueLogo")
            tile.subtitle = info.optString("CurrentBillMessage")
            tile.message = info.optString("CurrentBillToolTipMessage")
            tile.footer = ViewUtils.trimOrEmpty(info.optString("DashboardMessage"))

            data.dashboard = tile

            return data
        }

        /**
         * Returns the first item in list order whose tileName equals name ignoring case, so
         * "billpdf" matches "BillPDF". A null or empty list, or no match, gives null.
         */
        fun findTileByName(name: String, list: ArrayList<BillHistoryItem>?): BillHistoryItem? {
            if (list == null || list.size <= 0) {
                return null
            }

            for (i in 0..list.size - 1) {
                val tile = list[i]
                if (tile.tileName.equals(name, true)) {
                    return list[i]
                }
            }

            return null
        }

        // looks the tile up in the history items of the first current bill
        fun findBill(name: String, source: BillingSummary?): BillHistoryItem? {
            // Returns null when source is null, when currentBills is null or empty, or when the
            // first bill has no history items. previousBills and pastBills are never searched.
            if (source != null && source.currentBills != null && source.currentBills!!.size > 0) {
                // Index 0 is the first entry of the CurrentBill results array, in response order.
                val current = source.currentBills!![0]

                if (current.historyItems != null && current.historyItems!!.size > 0) {
                    return findTileByName(name, current.historyItems)
                }
            }

            return null
        }
    }
}
