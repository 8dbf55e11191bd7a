package jobs

/**
 * Markers and helpers for the states that ContinuationHandle.completeOnce returns.
 */
object ResultUtils {
    /** Returned by completeOnce while children still run, so the caller stays suspended. */
    @JvmField
    val WAITING_STATE: Any = Any()

    /** The value of a final state; values are stored unwrapped, so the state is the value. */
    @JvmStatic
    fun unwrapState(state: Any?): Any? = state
}
