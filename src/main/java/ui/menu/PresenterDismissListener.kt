/*
 * On dismissal, clears the presenter's window so isShowing returns false, then forwards to the
 * presenter's dismiss listener.
 */
package ui.menu

import android.widget.PopupWindow

class PresenterDismissListener(private val presenter: PopupPresenter) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        presenter.popupWindow = null
        presenter.dismissListener?.onDismiss()
    }
}
