/*
 * Handles a tap on a list row by dispatching on kind: 0 toggles a media item in a picker adapter,
 * 1 reports a checked message to its listener, and any other value marks an address as chosen in
 * an address list. The owner and item are stored untyped and cast inside onClick, so each must
 * match its kind or the click throws ClassCastException. The second constructor always fixes kind
 * at 2 for the address list.
 */
package app.gallery

import android.view.View
import android.widget.Toast

import account.AccountItem
import app.media.MediaItem
import message2.MessageItemAdapterDelegate
import app.toast.ToastHolder
import app.util.StringChecks
import com.pelnelio.scm.module.switch_account.view.MailingAddressFragment
import com.pelnelio.sdgeemr.R

class SelectionClickListener : View.OnClickListener {
    constructor(owner: Any?, item: Any, position: Int, kind: Int) {
        this.owner = owner
        this.item = item
        this.kind = kind
        this.position = position
    }

    constructor(adapter: com.pelnelio.scm.module.switch_account.view.TwoStepAddressVerificationDialog.AddressListAdapter, position: Int, item: AccountItem) {
        owner = adapter
        this.item = item
        kind = 2
        this.position = position
    }

    val owner: Any?
    val item: Any
    val kind: Int
    val position: Int

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as MediaAdapter
                val image = item as MediaItem
                val pos = position
                // In single-select mode the item goes straight to onSingleImageSelected, and
                // selected is left unchanged.
                if (adapter.config.multiSelect) {
                    // Selection is matched by id, so a different MediaItem object with the same id
                    // counts as already selected.
                    val index = adapter.selected.indexOfFirst { it.id == image.id }
                    if (index != -1) {
                        adapter.selected.removeAt(index)
                        adapter.notifyItemChanged(pos, MediaAdapter.RefreshPayload())
                        val selectedMedias = adapter.selected
                        val allMedias = adapter.media
                        // After a removal, each remaining selected item is looked up in media by
                        // id, taking the first match, and rebound with SelectionPayload. Selected
                        // items not found in media are skipped.
                        val indices = arrayListOf<Int>()
                        for (media in selectedMedias) {
                            for (i in allMedias.indices) {
                                if (allMedias[i].id == media.id) {
                                    indices.add(i)
                                    break
                                }
                            }
                        }
                        for (i in indices) {
                            adapter.notifyItemChanged(i, MediaAdapter.SelectionPayload())
                        }
                    } else {
                        // With maxCount 3 and three items selected, a fourth tap shows the limit
                        // toast and returns before onSelectionChanged, leaving the selection
                        // unchanged.
                        if (adapter.selected.size >= adapter.config.maxCount) {
                            val message = adapter.config.message ?: String.format(
                                adapter.context.resources.getString(R.string.imagepicker_msg_limit_images),
                                adapter.config.maxCount
                            )
                            // One toast is kept in ToastHolder and reused with new text, so
                            // repeated taps update a single toast rather than building one per
                            // tap.
                            if (ToastHolder.toast == null) {
                                ToastHolder.toast = Toast.makeText(adapter.context.applicationContext, message, Toast.LENGTH_SHORT)
                            } else {
                                ToastHolder.toast?.setText(message)
                            }
                            ToastHolder.toast?.show()
                            return
                        }
                        adapter.selected.add(image)
                        adapter.notifyItemChanged(pos, MediaAdapter.SelectionPayload())
                    }
                    adapter.callback.onSelectionChanged(adapter.selected)
                } else {
                    adapter.callback.onSingleImageSelected(image)
                }
            }
            1 -> {
                // A null listener makes the tap do nothing.
                val listener = owner as MessageItemAdapterDelegate.MessageActionListener?
                val data = item as MessageItemAdapterDelegate.MessageViews.ModuleData
                listener?.onItemChecked(data.message, position)
            }
            else -> {
                val adapter = owner as com.pelnelio.scm.module.switch_account.view.TwoStepAddressVerificationDialog.AddressListAdapter
                val pos = position
                val address = item as AccountItem
                // Only the tapped index ends up with selected set to true; every other entry is
                // cleared.
                adapter.items.forEachIndexed { index, entry -> entry.selected = (pos == index) }
                // Without a range the address is chosen at once, otherwise the list is redrawn
                if (StringChecks.isEmpty(address.rangeLow) && StringChecks.isEmpty(address.rangeHigh)) {
                    val listener = adapter.fragment.addressSelectionListener
                    // Passes an empty string together with the adapter's selectedItem(), then
                    // hides the list.
                    listener?.onAddressSelected("", adapter.selectedItem())
                    adapter.fragment.hideAddressList()
                } else {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
