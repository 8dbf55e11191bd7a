/*
 * Immutable payment entry with an id, a title, an optional subtitle and a list position.
 */
package app.payment.item

class PaymentItem (

    val itemId:String,
    val title:String,
    val subtitle:String?,
    val position:Int

)
