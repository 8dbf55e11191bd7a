/*
 * Runs a suspend block with a receiver directly on the calling thread, bypassing any dispatcher,
 * using a ContinuationHandle as its continuation. It turns the outcome into the value expected by
 * a suspend caller. A thrown exception becomes a Failure before the handle sees it. When the block
 * returns at once, the result goes through handle.completeOnce, and its answer is mapped to
 * suspension, a rethrown cause or an unwrapped value.
 */
package app.coroutines

import jobs.Failure
import jobs.ResultUtils
import scopes.ContinuationHandle
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal object CoroutineBridge {

    fun <R, T1> runSuspend(
        handle: ContinuationHandle<in R>,
        receiver: T1,
        block: suspend T1.() -> R
    ): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, handle)
        } catch (e: Throwable) {
            Failure(e)
        }
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        // A waiting state keeps the caller suspended
        val res = handle.completeOnce(result)
        return when {
            res === ResultUtils.WAITING_STATE -> COROUTINE_SUSPENDED
            res is Failure -> throw res.cause
            else -> ResultUtils.unwrapState(res)
        }
    }
}
