package shared

/**
 * An instance shared between components.
 */
class SharedHolder
