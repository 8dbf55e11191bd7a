/*
 * A fun interface, so a lambda returning the observer can stand in for it.
 */
package provider

/**
 * Hands out an observer on demand; get() creates or returns it.
 */
fun interface WeakObserverRef {
    fun get(): Any?
}
