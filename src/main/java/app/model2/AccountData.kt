/*
 * Plain mutable holder; both strings start empty and nothing checks their contents.
 */
package app.model2

/**
 * The bank found for a routing number: its routing number and name.
 */
class AccountData {
    var routingNumber: String = ""
    var bankName: String = ""
}
