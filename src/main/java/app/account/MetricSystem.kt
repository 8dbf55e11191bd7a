/*
 * A Gson row model whose SerializedName annotations bind the server's Key and Value to these
 * fields.
 */
package app.account

import com.google.gson.annotations.SerializedName

/**
 * One row of the MetricSystemData table (GetMetricSystemData): a unit key and its value.
 */
class MetricSystem {

    @SerializedName("Key")
    var key = ""

    @SerializedName("Value")
    var value = ""
}
