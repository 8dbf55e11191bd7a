/*
 * Hands a queued message back to DelayAutoCompleteTextView for filtering; msg.obj must be a
 * CharSequence, and arg1 is passed on unchanged.
 */
package app.ui.bindings

import android.os.Handler
import android.os.Message
import com.pelnelio.scm.application.widget.DelayAutoCompleteTextView

class AutoCompleteHandler(private val view: DelayAutoCompleteTextView) : Handler() {

  override fun handleMessage(msg: Message) {
    DelayAutoCompleteTextView.callSuperPerformFiltering(view, msg.obj as CharSequence, msg.arg1)
  }

}
