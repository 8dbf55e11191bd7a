/*
 * Holds only the two sets and leaves the switch from strong to weak storage to its callers.
 */
package app.appbar.tasks

/**
 * A set of observers filled lazily: until weakObservers is created, refs are kept in
 * strongObservers; afterwards each added ref is resolved and its observer kept in weakObservers.
 */
class ObserverRegistry {
    /**
     * Volatile, so a set that one thread creates is visible to other threads that read
     * weakObservers.
     */
    @Volatile
    var weakObservers: MutableSet<Any?>? = null

    val strongObservers: MutableSet<Any?> = LinkedHashSet()
}
