/*
 * Forwards a tapped item to the menu's own listener first, then dismisses the popup if it is
 * showing.
 */
package ui.menu

class PopupItemSelectListener(private val popup: PopupMenu) : PopupMenu.ItemClickListener {

    override fun onItemClick(item: MenuItem) {
        popup.itemClickListener?.onItemClick(item)
        val presenter = popup.presenter
        if(presenter.isShowing()) {
            presenter.popupWindow?.dismiss()
        }
    }
}
