/*
 * Holds one header image's URL together with the two order numbers setupHeader sorts by.
 */
package app.cca

class InfoItem(
    var orderNumber: Int,
    var ccaOrderNumber: Int,
    var imageUrl: String
)
