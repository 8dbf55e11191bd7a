/*
 * Holds one charge row of a usage chart and maps its charge code to a display colour and a fixed
 * numeric index. Only chargeType and isTiered affect these results; the other fields are plain
 * data carried with the row. Colours are chosen as resource ids and then resolved to colour ints
 * through the application context obtained from GlobalAccess.
 */
package chart.usage;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.sdgeemr.R;

public final class UsageChartItem2 {
    /**
     * Matched exactly and case-sensitively against the switch cases below. The empty default
     * matches none, so it gets the tier 1 colour and index 6. A null value would throw
     * NullPointerException in every switch.
     */
    public String chargeType = "";
    public double amount;

    public double rate;

    public String unit = "";
    /**
     * Chooses which colour table getChartColor uses; the two tables differ only for ON-PEAK,
     * OFF-PEAK and SUPER_OFF-PEAK usage.
     */
    public boolean isTiered;
    public boolean isEstimated;
    public boolean isNEMTrueUp;
    public String label = "";

    /** The bar colour of this charge (getChartColor). */
    public final int getColor() {
        // Delegates entirely, so both methods always return the same colour.
        return getChartColor();
    }

    /**
     * Picks a resource id from chargeType using the table that isTiered selects, then converts it
     * to a colour. For example, a tiered ON-PEAK_USAGE row gets cca_on_peak, while the same row
     * untiered gets on_peak.
     */
    public final int getChartColor() {
        int colorRes;
        if (this.isTiered) {
            switch (this.chargeType) {
                case "SEMI-PEAK_USAGE":
                    colorRes = R.color.semi_peak_color;
                    break;
                case "ON-PEAK_USAGE":
                    colorRes = R.color.cca_on_peak;
                    break;
                case "OFF-PEAK_USAGE":
                    colorRes = R.color.cca_off_peak;
                    break;
                case "TTL_ELE_CHRG":
                    colorRes = R.color.total_electric_charge_color;
                    break;
                case "USGCCA":
                    colorRes = R.color.usgcca_color;
                    break;
                case "DEMAND_CHRG_AMT":
                    colorRes = R.color.demand_charge_color;
                    break;
                case "CUST_CHRG_AMT":
                    colorRes = R.color.customer_charge_color;
                    break;
                case "HUC_USAGE":
                    colorRes = R.color.tier_3_color;
                    break;
                case "RYU_EVENT_USAGE":
                    colorRes = R.color.ryu_event_color;
                    break;
                case "TOTAL_USAGE":
                    colorRes = R.color.total_charge_color;
                    break;
                case "CURR_CHARGES":
                    colorRes = R.color.total_electric_charge_color;
                    break;
                case "TTL_GAS_CHRG":
                    colorRes = R.color.gas_usage;
                    break;
                case "ELEC_METER_OTHER":
                    colorRes = R.color.other_charges_usage;
                    break;
                case "CPP_EVENT_USAGE":
                    colorRes = R.color.cpp_event_color;
                    break;
                case "SUPER_OFF-PEAK_USAGE":
                    colorRes = R.color.cca_super_off_peak;
                    break;
                case "TIER2_USAGE":
                    colorRes = R.color.tier_2_color;
                    break;
                // Any unlisted code, including the empty default, falls back to the tier 1 colour.
                default:
                    colorRes = R.color.tier_1_color;
                    break;
            }
        } else {
            // Same mapping as the tiered table, except that the three peak usage codes use colours
            // without the cca prefix.
            switch (this.chargeType) {
                case "SEMI-PEAK_USAGE":
                    colorRes = R.color.semi_peak_color;
                    break;
                case "ON-PEAK_USAGE":
                    colorRes = R.color.on_peak;
                    break;
                case "OFF-PEAK_USAGE":
                    colorRes = R.color.off_peak;
                    break;
                case "TTL_ELE_CHRG":
                    colorRes = R.color.total_electric_charge_color;
                    break;
                case "USGCCA":
                    colorRes = R.color.usgcca_color;
                    break;
                case "DEMAND_CHRG_AMT":
                    colorRes = R.color.demand_charge_color;
                    break;
                case "CUST_CHRG_AMT":
                    colorRes = R.color.customer_charge_color;
                    break;
                case "HUC_USAGE":
                    colorRes = R.color.tier_3_color;
                    break;
                case "RYU_EVENT_USAGE":
                    colorRes = R.color.ryu_event_color;
                    break;
                case "TOTAL_USAGE":
                    colorRes = R.color.total_charge_color;
                    break;
                case "CURR_CHARGES":
                    colorRes = R.color.total_electric_charge_color;
                    break;
                case "TTL_GAS_CHRG":
                    colorRes = R.color.gas_usage;
                    break;
                case "ELEC_METER_OTHER":
                    colorRes = R.color.other_charges_usage;
                    break;
                case "CPP_EVENT_USAGE":
                    colorRes = R.color.cpp_event_color;
                    break;
                case "SUPER_OFF-PEAK_USAGE":
                    colorRes = R.color.super_off_peak;
                    break;
                case "TIER2_USAGE":
                    colorRes = R.color.tier_2_color;
                    break;
                default:
                    colorRes = R.color.tier_1_color;
                    break;
            }
        }
        // ContextCompat turns the resource id into an actual colour int, so the return value is a
        // colour rather than a resource id.
        Context context = GlobalAccess.getContext();
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Gives each of the sixteen listed codes a distinct index from 0 to 16, skipping 6. Every
     * unlisted code returns 6, so unknown types all share that index. For example, TTL_GAS_CHRG
     * gives 1 and RYU_EVENT_USAGE gives 16. Unlike the colour, the index does not depend on
     * isTiered.
     */
    public final int getChargeTypeIndex() {
        switch (this.chargeType) {
            case "RYU_EVENT_USAGE":
                return 16;
            case "CPP_EVENT_USAGE":
                return 15;
            case "SUPER_OFF-PEAK_USAGE":
                return 9;
            case "TOTAL_USAGE":
                return 4;
            case "DEMAND_CHRG_AMT":
                return 14;
            case "CUST_CHRG_AMT":
                return 13;
            case "USGCCA":
                return 3;
            case "OFF-PEAK_USAGE":
                return 11;
            case "HUC_USAGE":
                return 8;
            case "TIER2_USAGE":
                return 7;
            case "ON-PEAK_USAGE":
                return 12;
            case "SEMI-PEAK_USAGE":
                return 10;
            case "ELEC_METER_OTHER":
                return 0;
            case "TTL_ELE_CHRG":
                return 2;
            case "TTL_GAS_CHRG":
                return 1;
            case "CURR_CHARGES":
                return 5;
            default:
                return 6;
        }
    }
}
