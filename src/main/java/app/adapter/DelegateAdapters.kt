package app.adapter

/**
 * A DelegateAdapter over a list built as a list of any rows; every row must be a DelegateItem
 * that one of the registry's delegates shows.
 */
fun DelegateAdapter(items: ArrayList<Any>, typeRegistry: ViewTypeRegistry<*>): DelegateAdapter =
    DelegateAdapter(items.map { it as DelegateItem }, typeRegistry)
