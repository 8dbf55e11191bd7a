/*
 * Builds display rows for a bill summary from a list of named fields, maps payment status strings
 * to icon strings and colors, and checks password composition rules. It also implements three
 * callback interfaces: one returns a list fetched from another component, one reads a JSON object
 * into a filename and decoded bytes, and one is a task continuation that returns null. The
 * companion functions keep no state. buildSummaryItems depends on the case-insensitive name
 * lookups in findItem and filterItems, and the companion also holds two shared, ready-made
 * instances and a marker symbol.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.billing.util

import android.util.Base64
import android.util.JsonReader
import androidx.core.content.ContextCompat
import app.billing.delegate.BillBreakdownAdapterDelegate.BillBreakdownModule.BillRowItem
import app.bill.data.BillHistoryField
import app.currency.CurrencyFormatter
import app.util2.SessionUtils.Helpers as helpers
import imageloader.q2_2
import imageloader.q_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern
import kotlinx.coroutines.internal.Symbol
import l7.h_2
import n7.e_2
import o7.a_2
import v4.d8_2
import v4.g8_2

/**
 * One class implements all three interfaces, so the shared instances in the companion can be
 * passed wherever any of them is expected.
 */
class BillingHelper() : q2_2, Continuation<Any?, Any?>, a_2.a_3 {

    /**
     * Delegates to the no-argument constructor and does not keep config, so both constructors
     * build the same object.
     */
    constructor(config: h_2) : this()

    companion object {

        // Emits rows in a fixed order, and adds a row only when its key is present. Each
        // single-key row uses the first case-insensitive match from findItem. The third
        // BillRowItem argument is 1 for most rows, 2 for the total row, and left out for payment
        // rows. Empty input yields an empty list.
        fun buildSummaryItems(summaryData: ArrayList<BillHistoryField>): ArrayList<BillRowItem> {
            val items = ArrayList<BillRowItem>()
            var item: BillHistoryField? = findItem("PREV_AMOUNT_DUE", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_PREV_AMOUNT_DUE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            item = findItem("PREV_BALANCE", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_PREV_BALANCE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            // Every field whose name contains PAYMENT_AMT in any case becomes its own row, in
            // input order. This allows several payments in one summary.
            var paymentFields = filterItems(summaryData, "PAYMENT_AMT")
            if (paymentFields.isNotEmpty()) {
                for (i in paymentFields.indices) {
                    item = paymentFields[i]
                    // Pairs each amount with its date by name, so PAYMENT_AMT_2 looks up
                    // PAYMENT_DATE_2. The replace is case-sensitive, so only the upper-case
                    // spelling is rewritten.
                    val newName = item.name.replace("PAYMENT_AMT", "PAYMENT_DATE", false)
                    val nameItem = findItem(newName, summaryData)
                    // A yyyyMMdd value is reshown as MMM dd, yyyy inside parentheses, and
                    // unparseable text is shown raw inside them. When no date field exists the
                    // suffix is empty, so the label ends in a trailing space.
                    val date = if (nameItem != null) "(${formatDate(nameItem.value, "yyyyMMdd", "MMM dd, yyyy")})" else ""
                    items.add(
                        BillRowItem(
                            "${helpers.getStringRes(R.string.ML_PAYMENTS_RECEIVED)} $date",
                            CurrencyFormatter.formatAmount(item.value, 2)
                        )
                    )
                }
            }

            item = findItem("PAYMENT_TRANSFERRED", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_PAYMENT_TRANSFERRED),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }
            item = findItem("CREDIT_BAL_REFUND", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_CREDIT_BALANCE_REFUND),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }
            item = findItem("CREDIT_BAL", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_CREDIT_BALANCE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            item = findItem("PAST_DUE_BAL", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_PAST_DUE_CHARGES),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            item = findItem("AMP_ARR_AMT", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_AMP_ARREARAGE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            item = findItem("CURR_LPP_DUE", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_CURR_LPP_DUE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }
            item = findItem("TTL_ADJ_AMT", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_TOTAL_ADJUSTMENT_AMOUNT),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }
            item = findItem("ADJ_NEM_BAL", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_ADJ_NEM_BALANCE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            item = findItem("LPP_SETTL_ADJST", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_LPP_SETTLEMENT_ADJ),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }
            item = findItem("BSC_CHARGES", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_BASE_SERVICE_CHARGE),
                        CurrencyFormatter.formatAmount(item.value, 2), 1
                    )
                )
            }

            // Exactly one current-charges row is produced. CURR_CHARGES_BSC wins when present, and
            // CURR_CHARGES is used only as a fallback.
            item = findItem("CURR_CHARGES_BSC", summaryData)
            if (item == null)
                item = findItem("CURR_CHARGES", summaryData)

            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_CURRENT_CHARGES),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            item = findItem("REM_PAY_AGR_BAL", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_REM_PAY_AGREE_BALANCE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 1
                    )
                )
            }

            // The total is added last and is the only row tagged 2, so it always closes the list
            // when present.
            item = findItem("TOTAL_AMT_DUE", summaryData)
            if (item != null) {
                items.add(
                    BillRowItem(
                        helpers.getStringRes(R.string.ML_TOTAL_AMOUNT_DUE),
                        CurrencyFormatter.formatAmount(item.value ?: "0", 2), 2
                    )
                )
            }
            return items
        }

        // Falls back to the input text when it cannot be parsed or formatted.
        private fun formatDate(dateStr: String, inputFormat: String, outputFormat: String): String {
            var result = dateStr
            var date: Date? = null
            try {
                date = SimpleDateFormat(inputFormat, Locale.getDefault()).parse(dateStr)
            } catch (e: ParseException) {
            }
            // When parsing failed, date is still null, so the forced unwrap throws inside this
            // try. The catch then leaves result as the original dateStr.
            try {
                result = SimpleDateFormat(outputFormat, Locale.getDefault()).format(date!!)
            } catch (e: Exception) {
            }
            return result
        }


        // Scans linearly and returns the first field whose name equals findStr ignoring case.
        // Returns null for no match or an empty list, and later duplicates are never reached.
        fun findItem(findStr: String, data: ArrayList<BillHistoryField>): BillHistoryField? {
            for (i in data.indices)
                if (findStr.equals(
                        data[i].name, true
                    )
                ) {
                    return data[i]
                }
            return null
        }

        // Substring match ignoring case, with input order kept. For example, namePart PAYMENT_AMT
        // matches both payment_amt_1 and PAYMENT_AMT.
        fun filterItems(
            data: ArrayList<BillHistoryField>,
            namePart: String
        ): ArrayList<BillHistoryField> {
            val matches = ArrayList<BillHistoryField>()
            for (index in data.indices) {
                if (data[index].name.contains(
                        namePart,
                        true
                    )
                ) matches.add(data[index])
            }
            return matches
        }


        // Compares the status lowercased with the default locale against exact words. Unknown
        // statuses get the same icon as processed or billed, so they are never shown blank.
        fun statusIcon(status: String): String {
            return when {
                status.lowercase(Locale.getDefault()) == "processed" ||
                        status.lowercase(Locale.getDefault()) == "billed" -> {
                    helpers.getStringResource(R.string.sdge_icon_right)
                }
                status.lowercase(Locale.getDefault()) == "pending" -> {
                    helpers.getStringResource(R.string.sdge_icon_access_time)
                }
                status.lowercase(Locale.getDefault()) == "canceled" ||
                        status.lowercase(Locale.getDefault()) == "returned" ||
                        status.lowercase(Locale.getDefault()) == "payment error" -> {
                    helpers.getStringResource(R.string.sdge_icon_close)
                }
                else -> helpers.getStringResource(R.string.sdge_icon_right)
            }
        }

        // Mirrors statusIcon case for case, so an icon and its color always agree. Resolving
        // colors needs the context from GlobalAccess.
        fun statusColor(status: String): Int {
            return when {
                status.lowercase(Locale.getDefault()) == "processed" ||
                        status.lowercase(Locale.getDefault()) == "billed" -> {
                    ContextCompat.getColor(GlobalAccess.getContext(), R.color.icon_color_green)
                }
                status.lowercase(Locale.getDefault()) == "pending" -> {
                    ContextCompat.getColor(GlobalAccess.getContext(), R.color.textColorBlack1)
                }
                status.lowercase(Locale.getDefault()) == "canceled" ||
                        status.lowercase(Locale.getDefault()) == "returned" ||
                        status.lowercase(Locale.getDefault()) == "payment error" -> {
                    ContextCompat.getColor(GlobalAccess.getContext(), R.color.red)
                }
                else -> ContextCompat.getColor(GlobalAccess.getContext(), R.color.icon_color_green)
            }
        }


        // matches() must cover the whole string, so the surrounding .* turns each of these
        // patterns into a contains check. A new Pattern is compiled on every call.
        @JvmStatic
        fun containsLowercase(password: String): Boolean {
            return Pattern.compile(".*[a-z]+.*").matcher(password).matches()
        }

        @JvmStatic
        fun containsDigit(password: String): Boolean {
            return Pattern.compile(".*[0-9]+.*").matcher(password).matches()
        }

        @JvmStatic
        fun containsSpecialChar(password: String): Boolean {
            // The class accepts ~ ! @ # $ % ^ & * - + = _ and nothing else. The hyphen is escaped
            // so it is not read as a range.
            return Pattern.compile(".*[~!@#\$%^&*\\-+=_]+.*").matcher(password).matches()
        }

        @JvmStatic
        fun containsUppercase(password: String): Boolean {
            return Pattern.compile(".*[A-Z]+.*").matcher(password).matches()
        }

        @JvmStatic
        fun hasValidLength(password: String): Boolean {
            // Inclusive on both ends: 8 and 100 characters pass, while 7 and 101 fail.
            return password.length in 8..100
        }

        @JvmStatic
        fun isValidPassword(password: String): Boolean {
            // Each lookahead repeats one of the separate checks above, and (?=\S+$) additionally
            // rejects any whitespace. Abcdef1! passes, while Abc def1! fails even though each
            // separate check would accept it.
            val patternString = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[~!@#\$%^&*\\-+=_])" + "(?=\\S+$).{8,100})"
            val matcher = Pattern.compile(patternString).matcher(password)
            return matcher.matches()
        }

        // Shared ready-made instances, typed by the interface or by the class for callers that
        // need it.
        @JvmField
        val attachmentReader: q2_2 = BillingHelper()

        @JvmField
        val instance: BillingHelper = BillingHelper()

        // A fixed marker object; callers compare against it by identity.
        @JvmField
        val conditionFalse: Any = Symbol("CONDITION_FALSE")

    }

    override fun zza(): Any? {
        val obj = q_2.a_5
        // The cast to g8_2 throws ClassCastException if the returned object is of another type.
        val arrayList = ((d8_2.b.zza()) as g8_2).zzj()
        return arrayList
    }

    /**
     * Reads exactly one JSON object and ignores unknown keys. A null reader fails at the hasNext
     * check with a NullPointerException.
     */
    override fun e(reader: JsonReader?): Any {
        val parserConfig = a_2.a
        var filename: String? = null
        var contents: ByteArray? = null
        reader?.beginObject()
        while (reader?.hasNext()!!) {
            val name: String = reader.nextName()
            Objects.requireNonNull(name)
            when (name) {
                "contents" -> {
                    // Flag 2 is Base64.NO_WRAP. Malformed Base64 makes decode throw
                    // IllegalArgumentException, which leaves this method.
                    contents = Base64.decode(reader.nextString(), 2)
                    Objects.requireNonNull(contents, "Null contents")
                }
                "filename" -> {
                    filename = reader.nextString()
                    Objects.requireNonNull(filename, "Null filename")
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Gathers every absent field before throwing. With both fields missing, the message reads
        // "Missing required properties: filename contents".
        var missing = if (filename == null) " filename" else ""
        if (contents == null) {
            missing = missing + " contents"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // Both values are non-null here because the check above threw otherwise. The third
        // argument is always null.
        return e_2(filename!!, contents!!, null)
    }

    /**
     * Ignores the task and its result, and always produces null.
     */
    override fun then(task: Task<Any?>): Any? {
        return null
    }

}
