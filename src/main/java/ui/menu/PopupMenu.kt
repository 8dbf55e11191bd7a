/*
 * Public face of the popup: callers set items and a listener and call show, while PopupPresenter
 * holds the state. The constructor routes adapter clicks through PopupItemSelectListener, which
 * calls itemClickListener and then dismisses the popup. show builds the PopupWindow lazily,
 * refreshes the title and rows, and places the window relative to the anchor. Dismissal clears the
 * window, so the next show builds a new one.
 */
package ui.menu

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.electricvehicle.fixOverScrollEffect
import app.util2.PhoneFormatter
import com.pelnelio.sdgeemr.R
import view.decoration.DividerDecoration

class PopupMenu(context: Context, anchor: View, defStyleAttr: Int = 0, defStyleRes: Int = 0) {

    var presenter = PopupPresenter(context, anchor)
    var itemClickListener: ItemClickListener? = null

    init {
        presenter.dismissListener = PopupDismissListener(this)
        presenter.itemClickListener = PopupItemSelectListener(this)
    }

    fun setItems(items: List<MenuItem>) {
        presenter.items.clear()
        presenter.items.addAll(items)

        val isShowing = presenter.isShowing()
        // Before the first show there is no RecyclerView to refresh; show rebuilds the adapter
        // from the stored list anyway.
        if(isShowing) {
            presenter.updateAdapter()
        }

    }

    fun show() {
        val isShowing = presenter.isShowing()
        if(isShowing)
            return

        // The window is null both before the first show and after every dismissal, because
        // PresenterDismissListener clears it.
        if(presenter.popupWindow == null) {
            val inflater = LayoutInflater.from(presenter.context)
            val contentView = inflater.inflate(R.layout.popup_menu, null)
            val minWidth = presenter.minWidthLazy.value
            contentView.minimumWidth = minWidth

            val popupWindow = PopupWindow(presenter.context)
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            popupWindow.contentView = contentView
            popupWindow.elevation = presenter.elevationLazy.value.toFloat()
            popupWindow.isOutsideTouchable = true
            popupWindow.setOnDismissListener(PresenterDismissListener(presenter))
            presenter.titleView = contentView.findViewById<TextView?>(R.id.tvTitle)
            val recyclerView = contentView.findViewById<RecyclerView?>(R.id.rcvMenu)
            presenter.recyclerView = recyclerView
            recyclerView?.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(presenter.context)
            recyclerView?.setLayoutManager(layoutManager)
            if (recyclerView != null) {
                recyclerView.fixOverScrollEffect()
            }

            if (recyclerView != null) {
                val divider = DividerDecoration(recyclerView.context)
                recyclerView.addItemDecoration(divider)
            }

            presenter.popupWindow = popupWindow
        }

        val popupWindow = presenter.popupWindow!!
        presenter.updateTitle()
        presenter.updateAdapter()
        val screenBounds: Rect = PhoneFormatter.getScreenBounds(presenter.anchor)
        // The anchor must have a View parent, or this cast throws.
        val parentView: View = presenter.anchor.parent as View
        val rect: Rect = PhoneFormatter.getScreenBounds(parentView)
        // Places the popup relative to the parent's right edge. For example, with a parent right
        // edge of 1080, a dpToPx result of 450 and an anchor width of 96, xOff is 534. The y
        // position is the anchor's bottom.
        val xOff = rect.right - PhoneFormatter.dpToPx(R.dimen.margin_150dp) - presenter.anchor.width
        popupWindow.showAtLocation(presenter.anchor, 0, xOff, screenBounds.bottom)
    }

    interface ItemClickListener {
        fun onItemClick(item: MenuItem)
    }
}
