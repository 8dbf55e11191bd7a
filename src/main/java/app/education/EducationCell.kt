package app.education

/** The educational tile cell whose "Read more" opens the tile's link (TaggedClickListener 4). */
typealias EducationCell =
    app.bill.chart.EducationalTilesAdapterDelegate.MyAdapterDelegateModule.EducationalTilesAdapter.EducationalCellViewHolder
