package app.model

/** Three values, read as first, second and third. */
typealias Triplet<A, B, C> = kotlin.Triple<A, B, C>
