/*
 * Static helpers for the auto-pay screens. They write a list option's title or an accumulated
 * string into a text view, reject any non-null value with ClassCastException, and turn result
 * codes 1 to 4 into names.
 */
package app.observers

import registry.ComponentRegistry
import app.components.ExecutorProvider
import app.selection.ListItem
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.pelnelio.scm.application.widget.SCMTextView

object AutoPayUiHelpers : ExecutorProvider {
    override fun create(registry: ComponentRegistry): Any = ExecutorsRegistrar.b.get()

    @JvmStatic
    fun setDateText(option: ListItem?, view: SCMTextView) = view.setText(option!!.getTitle())

    @JvmStatic
    fun assertNull(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun appendAndShow(builder: StringBuilder, text: String, view: SCMTextView) {
        builder.append(text)
        view.text = builder.toString()
    }

    @JvmStatic
    fun resultCodeName(code: Int): String = when (code) {
        1 -> "OK"
        2 -> "TRANSIENT_ERROR"
        3 -> "FATAL_ERROR"
        4 -> "INVALID_PAYLOAD"
        else -> "null"
    }
}
