package app.pdf

import aj.a_2

/**
 * Hands each error value straight to the callback, which receives it as nullable.
 */
class OnErrorConsumer(val callback: (Any?) -> Unit): a_2<Any?> {
    override fun a(t: Any?) {
        callback(t)
    }
}
