/*
 * Builds one instance lazily, using double-checked locking.
 */
package app.network

/**
 * Holds one instance built on first use from two arguments; later calls return the same instance
 * and ignore their arguments (app.network.ApiClient's companion).
 */
open class SingletonHolder<out T : Any, in A, in B>(creator: (A, B) -> T) {

    private var creator: ((A, B) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg1: A, arg2: B): T {
        instance?.let { return it }
        return synchronized(this) {
            // Checked again under the lock so that two threads racing past the first check build
            // only once. creator is then dropped, so the values it captured can be collected.
            instance ?: creator!!(arg1, arg2).also {
                instance = it
                creator = null
            }
        }
    }
}
