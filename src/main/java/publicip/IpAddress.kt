/*
 * Holds a single mutable field, which is empty until set.
 */
package publicip

/**
 * The device's public IP address, as returned by GetPublicIPAddress ("IPAddress").
 */
class IpAddress {
    var ipAddress: String = ""
}
