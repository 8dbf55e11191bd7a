package model

/** One row of the service account detail list; actionId tells the row's kind to its click handler. */
class DetailItem(
    val actionId: Int,
    val title: String,
    val value: String,
    val clickable: Boolean = false,
    val isDefault: Boolean = false
)
