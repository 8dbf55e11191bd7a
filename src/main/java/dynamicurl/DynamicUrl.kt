/*
 * Holds one named link; name and url both start as empty strings.
 */
package dynamicurl

/**
 * One named link from DynamicUrlsfromDB: its "Name" and "URL".
 */
class DynamicUrl {
    var name: String = ""
    var url: String = ""
}
