package app.model

import app.payment.Metadata
import java.io.Serializable
import v8.JsonField

/**
 * Every field defaults to "" or an empty object, so a record built without parsing is still fully
 * usable.
 */
class IxveViaRecord() : Serializable, Cloneable {

    @JsonField("MoveInEditInd")
    var MoveInEditInd: String = ""

    @JsonField("ContractAccount")
    var ContractAccount: String = ""

    @JsonField("MoveInCancelInd")
    var MoveInCancelInd: String = ""

    @JsonField("FutureMoveIn")
    var FutureMoveIn: String = ""

    @JsonField("MoveOutEditInd")
    var MoveOutEditInd: String = ""

    @JsonField("MoveInDocNumber")
    var MoveInDocNumber: String = ""

    @JsonField("MoveOutCancelInd")
    var MoveOutCancelInd: String = ""

    @JsonField("FutureMoveInDate")
    var FutureMoveInDate: String = ""

    @JsonField("MoveOutDocNumber")
    var MoveOutDocNumber: String = ""

    @JsonField("FutureMoveOut")
    var FutureMoveOut: String = ""

    @JsonField("FutureMoveOutDate")
    var FutureMoveOutDate: String = ""

    @JsonField("NumberPendServiceOrders")
    var NumberPendServiceOrders: String = ""

    @JsonField("ResultCode")
    var ResultCode : String = ""

    /**
     * These three have no JsonField key; IxveViaResponse.parse fills them from nested JSON.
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
