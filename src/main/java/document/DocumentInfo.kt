/*
 * Holds the response body as text and returns it unchanged as url; both start empty.
 */
package document

/**
 * The SSO link response (GET_SSO_LINK_TAG), kept as the unparsed body; that body is the address the
 * screens open in the in-app browser.
 */
class DocumentInfo {
    var rawData: String = ""

    val url: String
        get() = rawData
}
