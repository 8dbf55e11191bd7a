package app.bill.chart

/**
 * What the dashboard's usage overview card shows: unavailableData is true when there is no usage
 * data yet, which swaps the charges view for the "no usage data yet" placeholder.
 */
class CombinedPresentationAdapter(val unavailableData: Boolean)
