package delegates

/** Message rows of the pricing-plan list. */
typealias MessageDelegate = app.pricing.topplan.InformationAdapterDelegate
