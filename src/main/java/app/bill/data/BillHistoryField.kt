/*
 * Holds one name/value print field. Its companion carries the charge field names of the chart and
 * a lookup over a field list.
 */
package app.bill.data

/**
 * One print field of a bill (PrintExt result): its field name and value.
 */
class BillHistoryField {

    var name: String = ""
    var value: String = ""

    companion object {
        /** Field names that are drawn as charge bars and legend rows in the compare-charges chart. */
        val chargeFieldNames = arrayListOf(
            "ACCT_OTHR_CHRG_CRED",
            "TAXES_FEES",
            "GAS_CHARGES",
            "ELEC_CHARGES",
            "SDGE_ELECTRIC_DELIVERY",
            "ESP_ELECTRIC_GEN",
            "CCA_ELECTRIC_GEN"
        )

        /** The first field whose name matches, ignoring case; null when absent or the list is null. */
        fun getItemFromArray(name: String, fields: ArrayList<BillHistoryField>?): BillHistoryField? {
            // The match ignores case, so "elec_charges" finds a field named ELEC_CHARGES. When
            // names are duplicated, the earlier field wins.
            return fields?.firstOrNull { it.name.equals(name, true) }
        }
    }
}
