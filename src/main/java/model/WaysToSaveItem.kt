/*
 * A mutable entry filled field by field, with every string defaulting to empty. subTitle, category
 * and getUrl only expose description, categoryName and externalLink under the names the list
 * reads.
 */
package model

/** One ways-to-save entry (program, rebate or tip) of GET_JALSAFEN_DATA_TAG. */
class WaysToSaveItem {
    var promotionId: String = ""
    var title: String = ""
    var description: String = ""
    var externalLink: String = ""
    var accountType: String = ""
    var categoryName: String = ""
    var imageUrl: String = ""

    /** The description, shown under the title of a row. */
    val subTitle: String get() = description

    /** The tab the entry belongs to: "Programs", "Rebates" or "Tips". */
    val category: String get() = categoryName

    /** The page "Read more" opens. */
    fun getUrl(): String = externalLink
}
