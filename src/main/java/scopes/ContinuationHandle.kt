/*
 * Extends Continuation, so a handle also carries the context and resumeWith that every
 * continuation has.
 */
package scopes

import kotlin.coroutines.Continuation

/**
 * The continuation of a scope that a block runs on: completeOnce hands it the block's result and
 * returns the scope's state after that completion.
 */
interface ContinuationHandle<in T> : Continuation<T> {
    fun completeOnce(proposedUpdate: Any?): Any?
}
