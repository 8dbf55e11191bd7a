// Stand-in for Google Data Transport
// com.google.android.datatransport.runtime.synchronization.SynchronizationGuard (library not
// available): only the members the app's callers use (app/widgets).
package com.google.android.datatransport.runtime.synchronization

interface SynchronizationGuard {
    /** Work run while the guard is held. */
    fun interface CriticalSection<T> {
        fun execute(): T
    }

    fun <T> runCriticalSection(criticalSection: CriticalSection<T>): T
}
