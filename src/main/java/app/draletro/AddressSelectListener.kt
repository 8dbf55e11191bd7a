/*
 * Click handler that makes its row the only selected item, then rebinds every row so each
 * restyles.
 */
package app.draletro

import android.view.View

class AddressSelectListener(
    private val adapter: AddressAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.selectItem(position)
        adapter.notifyDataSetChanged()
    }
}
