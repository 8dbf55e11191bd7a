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

    /** The pending move-out, as the request tracker names it (a move-in is FutureMoveIn). */
    val resultDetails: String
        get() = FutureMoveOut

    @SerializedName("FutureMoveOutDate")
    var FutureMoveOutDate: String = ""

    @SerializedName("NumberPendServiceOrders")
    var NumberPendServiceOrders: String = ""

    @SerializedName("ResultCode")
    var ResultCode : String = ""

    /** MoveInDocNumber, under the name the cancel-request retry reads. */
    val moveInDocNumber: String
        @JvmName("moveInDocNumberValue") get() = MoveInDocNumber

    /** MoveOutDocNumber, under the name the cancel-request retry reads. */
    val moveOutDocNumber: String
        @JvmName("moveOutDocNumberValue") get() = MoveOutDocNumber

    /** ContractAccount, under the name the cancel-request retry reads. */
    val contractAccount: String
        @JvmName("contractAccountValue") get() = ContractAccount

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
