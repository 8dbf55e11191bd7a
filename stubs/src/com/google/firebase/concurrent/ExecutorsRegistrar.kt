// Stand-in for Firebase's ExecutorsRegistrar (firebase-common, not available): only the shared
// background executor that app/observers/AutoPayUiHelpers reads as ExecutorsRegistrar.b.get().
package com.google.firebase.concurrent

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import javax.inject.Provider

class ExecutorsRegistrar {
    companion object {
        /** The shared background executor, made on first use. */
        @JvmField
        val b: Provider<ScheduledExecutorService> = object : Provider<ScheduledExecutorService> {
            private val executor: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }

            override fun get(): ScheduledExecutorService = executor
        }
    }
}
