package app.observers

/** The text-to-pay enrollment screen, whose confirm and payment-profile errors these dispatchers handle. */
typealias ListFragment = DorriNexEnrollFragment
