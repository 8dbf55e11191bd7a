/*
 * Adapts a Kotlin lambda into an RxJava error Consumer, forwarding each value unchanged.
 */
package app.pdf

import io.reactivex.functions.Consumer

class OnErrorConsumer(val callback: (Any?) -> Unit): Consumer<Any?> {
    override fun accept(t: Any?) {
        callback(t)
    }
}
