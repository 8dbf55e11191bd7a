/*
 * Small state wrappers for pricing-plan calls. PricingPlanResult and TaggedPlanResult are built
 * only through their companion factories, each of which fixes one of three states; a screen then
 * calls success, error and loading in turn, and only the matching handler runs.
 * PricingPlanResponse wraps the reply, and its isSuccess returns the given default whenever
 * responseData is null, so PricingPlanResponse(null, false).isSuccess(true) is true; otherwise it
 * returns the stored success flag.
 */
package bririren

import org.json.JSONObject

/**
 * One state of a pricing-plan request as the screen observes it: loading, a result of type T, or
 * an error with its message and status code. Each handler runs only for the matching state.
 */
class PricingPlanResult<T> private constructor(
    private val state: Int,
    private val data: T?,
    private val message: String,
    private val code: Int
) {
    fun success(block: (T) -> Unit) {
        // The cast is unchecked, so with a nullable T, success(null) passes null to block.
        @Suppress("UNCHECKED_CAST")
        if (state == SUCCESS) block(data as T)
    }

    /**
     * Example: after error("Timeout", 504), success and loading do nothing and this calls
     * block("Timeout", 504).
     */
    fun error(block: (String, Int) -> Unit) {
        if (state == ERROR) block(message, code)
    }

    fun loading(block: () -> Unit) {
        if (state == LOADING) block()
    }

    /**
     * Private state codes; the private constructor keeps each code paired with the matching data.
     */
    companion object {
        private const val LOADING = 0
        private const val SUCCESS = 1
        private const val ERROR = 2

        /**
         * Non-error states carry an empty message and code 0, which no handler ever receives.
         */
        fun <T> loading(): PricingPlanResult<T> = PricingPlanResult(LOADING, null, "", 0)
        fun <T> success(data: T): PricingPlanResult<T> = PricingPlanResult(SUCCESS, data, "", 0)
        fun <T> error(message: String, code: Int): PricingPlanResult<T> = PricingPlanResult(ERROR, null, message, code)
    }
}

/**
 * Like [PricingPlanResult], with a success that carries two values: the data and the request tag,
 * or the data and the server message.
 */
class TaggedPlanResult<A, B> private constructor(
    private val state: Int,
    private val first: A?,
    private val second: B?,
    private val message: String,
    private val code: Int
) {
    fun success(block: (A, B) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        if (state == SUCCESS) block(first as A, second as B)
    }

    fun error(block: (String, Int) -> Unit) {
        if (state == ERROR) block(message, code)
    }

    fun loading(block: () -> Unit) {
        if (state == LOADING) block()
    }

    companion object {
        private const val LOADING = 0
        private const val SUCCESS = 1
        private const val ERROR = 2

        fun <A, B> loading(): TaggedPlanResult<A, B> = TaggedPlanResult(LOADING, null, null, "", 0)
        /**
         * Only this factory stores both values; the other factories leave them null.
         */
        fun <A, B> success(first: A, second: B): TaggedPlanResult<A, B> = TaggedPlanResult(SUCCESS, first, second, "", 0)
        fun <A, B> error(message: String, code: Int): TaggedPlanResult<A, B> = TaggedPlanResult(ERROR, null, null, message, code)
    }
}

/**
 * A pricing-plan reply as the screen reads it: its data as a JSON object, whether the server
 * accepted the request, and the server's message.
 */
class PricingPlanResponse(
    val responseData: ResponseData?,
    private val success: Boolean = true,
    private val message: String = ""
) {
    /**
     * Wraps a JSONObject, possibly null, for the screen to read.
     */
    class ResponseData(val jsonObject: JSONObject?)

    /** Whether the server accepted the request; [default] when the reply says nothing. */
    fun isSuccess(default: Boolean): Boolean = if (responseData == null) default else success

    /**
     * Returns the message given at construction, which is empty by default.
     */
    fun getStringResponse(): String = message
}

/** Outcome of a rate update: the server's result text ("success" when done) and its message. */
class RateUpdateResult(val result: String?, val message: String?)
