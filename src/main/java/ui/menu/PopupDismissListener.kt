package ui.menu

import android.widget.PopupWindow

/**
 * Callback reached from PresenterDismissListener after the window is dismissed.
 */
class PopupDismissListener(private val popup: PopupMenu) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // Nothing to do when the popup is dismissed.
    }
}
