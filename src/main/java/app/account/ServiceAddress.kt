/*
 * Service-account address that Gson fills from the annotated keys and toJson writes back with
 * org.json, while toString builds a single display line.
 */
package app.account

import app.util2.hasText
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject
import com.google.gson.annotations.SerializedName

class ServiceAddress(var primary: Boolean = false) : Serializable {

    @SerializedName("ServiceAccountNumber")
    var serviceAccountNumber = ""

    @SerializedName("Address1")
    var address1 = ""

    @SerializedName("Address2")
    var address2 = ""

    @SerializedName("City")
    var city = ""

    @SerializedName("State")
    var state = ""

    @SerializedName("ZipCode")
    var zipCode = ""

    /**
     * Writes the same keys the SerializedName annotations read, so the object round-trips without
     * primary.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {

        val json = JSONObject()

        json.put("ServiceAccountNumber", serviceAccountNumber)
        json.put("Address1", address1)
        json.put("Address2", address2)
        json.put("City", city)
        json.put("State", state)
        json.put("ZipCode", zipCode)

        return json
    }

    override fun toString(): String {

        // For example, an empty address2 gives "12 Main St, Springfield, IL, 62701", and address2
        // "Apt 4" gives "12 Main St,Apt 4, Springfield, IL, 62701", because the space comes after
        // the address2 part.
        return address1 +
                ',' +
                (if (address2.hasText()) "$address2," else "") +
                ' ' +
                city +
                ", " +
                state +
                ", " +
                zipCode
    }
}
