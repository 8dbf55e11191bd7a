package app.model

import app.payment.Metadata
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to "" or an empty object, so a record built without parsing is still fully
 * usable.
 */
class IxveViaRecord() : Serializable, Cloneable {

    @SerializedName("MoveInEditInd")
    var MoveInEditInd: String = ""

    @SerializedName("ContractAccount")
    var ContractAccount: String = ""

    @SerializedName("MoveInCancelInd")
    var MoveInCancelInd: String = ""

    @SerializedName("FutureMoveIn")
    var FutureMoveIn: String = ""

    @SerializedName("MoveOutEditInd")
    var MoveOutEditInd: String = ""

    @SerializedName("MoveInDocNumber")
    var MoveInDocNumber: String = ""

    @SerializedName("MoveOutCancelInd")
    var MoveOutCancelInd: String = ""

    @SerializedName("FutureMoveInDate")
    var FutureMoveInDate: String = ""

    @SerializedName("MoveOutDocNumber")
    var MoveOutDocNumber: String = ""

    @SerializedName("FutureMoveOut")
    var FutureMoveOut: String = ""

    @SerializedName("FutureMoveOutDate")
    var FutureMoveOutDate: String = ""

    @SerializedName("NumberPendServiceOrders")
    var NumberPendServiceOrders: String = ""

    @SerializedName("ResultCode")
    var ResultCode : String = ""

    /**
     * These three have no SerializedName key; IxveViaResponse.parse fills them from nested JSON.
     */
    var metadata: Metadata = Metadata()
    var pendingOrders: PendingOrderDetail = PendingOrderDetail()
    var serviceOrders: ServiceOrderList = ServiceOrderList()

    /**
     * super.clone() copies the fields as they are, so metadata, pendingOrders and serviceOrders
     * are shared with the copy.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

}
