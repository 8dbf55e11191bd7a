/*
 * Serializable holder; all three texts start empty until set.
 */
package app.payment

import java.io.Serializable

/**
 * The "__metadata" object the OData service attaches to each record: the record's id, its URI and
 * its entity type.
 */
class Metadata : Serializable {
    var id: String = ""
    var uri: String = ""
    var type: String = ""
}
