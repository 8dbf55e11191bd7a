/*
 * Serializable holder; uri is an empty string until set.
 */
package app.payment

import java.io.Serializable

/**
 * A "__deferred" link of an OData record: the URI of the related entries.
 */
class DeferredLink : Serializable {
    var uri: String = ""
}
