package app.bill.chart

/** A bill chart row's view holder (RecyclerView.ViewHolder), whose view hosts the CCA info dialog. */
typealias BillChartHolder = androidx.recyclerview.widget.RecyclerView.ViewHolder
