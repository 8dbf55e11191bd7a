/*
 * Short aliases for two types nested deep inside CompareChargesAdapterDelegate. They are the same
 * types and add no behaviour.
 */
package app.bill.chart

/** A compare-charges legend row's holder and data, as the help-icon click (TaggedClickListener 3) names them. */
typealias NestedFragmentHolder =
    app.billing.delegate.CompareChargesAdapterDelegate.MyAdapterDelegateModule.LegendAdapter.NestedFragmentHolder

typealias LegendDetail = app.billing.delegate.CompareChargesAdapterDelegate.MyAdapterDelegateModule.LegendRow
