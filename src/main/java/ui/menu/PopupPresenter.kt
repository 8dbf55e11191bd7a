/*
 * Holds the popup's state: context, anchor, menu items, title, listeners, and the window with its
 * title and list views once built. updateAdapter wraps each MenuItem in ModuleData and installs a
 * fresh DelegateAdapter. Its only delegate, registered as type 1, carries the current
 * itemClickListener. updateTitle copies the title and shows its view only when the title is
 * non-empty.
 */
package ui.menu

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.misc.CursorCountMapper
import app.util2.hide
import app.util2.show
import com.pelnelio.sdgeemr.R

class PopupPresenter(val context: Context, var anchor: View) {

    /**
     * Both dimensions are read on first access and reused for every later window.
     */
    val minWidthLazy = lazy { CursorCountMapper.getDimensionValue(R.dimen.margin_150dp).toInt() }
    val elevationLazy = lazy { CursorCountMapper.getDimensionValue(R.dimen.margin_8dp).toInt() }
    var dismissListener: PopupWindow.OnDismissListener? = null
    var recyclerView: RecyclerView? = null
    var itemClickListener: PopupMenu.ItemClickListener? = null
    var titleView: TextView? = null
    var title = ""
    var items: java.util.ArrayList<MenuItem> = arrayListOf()
    var gravity = 8388611
    var popupWindow: PopupWindow? = null

    fun isShowing(): Boolean {
        return this.popupWindow?.isShowing() ?: false
    }

    fun updateAdapter() {
        val delegateItems = arrayListOf<DelegateItem>()
        items.forEach { menuItem ->
            val data = MenuItemAdapterDelegate.MenuItemViews.ModuleData(menuItem)
            delegateItems.add(data)
        }
        val finalItems = delegateItems
        val recyclerView = this.recyclerView

        // Without a RecyclerView, which exists only after show has built the window, the wrapped
        // list is discarded.
        if(recyclerView != null)  {
            val types = ViewTypeRegistry<DelegateItem>()
            val clickListener = itemClickListener
            types.register(1, MenuItemAdapterDelegate(clickListener))
            recyclerView.setAdapter(DelegateAdapter(finalItems, types))
        }

    }

    fun updateTitle() {
        titleView?.text = title
        if(title.length > 0) {
            titleView?.show()
        } else {
            titleView?.hide()
        }
    }
}
