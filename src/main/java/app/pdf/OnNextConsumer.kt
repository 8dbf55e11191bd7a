package app.pdf

import aj.a_2

/**
 * Hands each emitted value straight to the callback, which receives it as nullable.
 */
class OnNextConsumer (val callback: (Any?) -> Unit) : a_2<Any?> {
    override fun a(t: Any?) {
        callback(t)
    }
}
