package app.ixvevia

/**
 * One appointment window offered for a gas appliance check: its start and end and its type
 * (AM, PM, EM or AD).
 */
class AddressData {
    var start = ""
    var end = ""
    var type = ""
}
