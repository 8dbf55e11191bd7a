/*
 * Adapts a Kotlin lambda into an RxJava success Consumer, forwarding each value unchanged.
 */
package app.pdf

import io.reactivex.functions.Consumer

class OnNextConsumer (val callback: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        callback(t)
    }
}
