package registry

/**
 * The set of components a component is built from.
 */
interface Registry
