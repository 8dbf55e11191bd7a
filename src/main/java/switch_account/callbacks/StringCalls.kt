package switch_account.callbacks

/** Java's String.concat, as the view lookups in this package call it. */
internal fun String.concat(other: String): String = this + other
