package rows

/** One outage detail row: icon glyph, title and value. */
typealias DetailRowData = kotlin.Triple<String, String, String>
