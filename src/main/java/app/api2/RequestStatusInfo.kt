/*
 * Holds a request tag with its message and success status as mutable text fields.
 */
package app.api2

class RequestStatusInfo(var requestTag: String, var message: String, var successStatus: String)
