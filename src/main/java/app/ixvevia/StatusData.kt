/*
 * Holds the reply's status code and fault text, both empty by default.
 */
package app.ixvevia

/**
 * Payload.Status of the appointment availability reply; faultText is read only for result code
 * "02".
 */
class StatusData {
    var resultCode = ""
    var faultText = ""
}
