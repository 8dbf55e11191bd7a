/*
 * A single click listener whose kind picks the action; its casts require target to be an ObjectRef
 * holding a Dialog and listener to be an OutageTypeListener, or the click throws.
 */
package widget

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref
import outage2.OutageUtils

/**
 * Click listener of the map-type sheet's hybrid entry: [target] holds the sheet's Dialog in an
 * ObjectRef and [listener] is told the picked type. Kind 3 dismisses the sheet, then reports 3
 * (hybrid).
 */
class ClickHandler(private val target: Any, private val listener: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With any kind other than 3 the click does nothing; for 3 the sheet is dismissed before
        // the listener hears of the choice.
        when (kind) {
            3 -> {
                ((target as Ref.ObjectRef<*>).element as Dialog).dismiss()
                (listener as OutageUtils.OutageTypeListener).onOutageType(3)
            }
        }
    }
}
