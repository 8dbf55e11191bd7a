/*
 * Routes RecyclerView callbacks to delegates kept in a ViewTypeRegistry and keyed by view type.
 * getItemViewType finds the first registered delegate that accepts an item and returns its key.
 * RecyclerView then passes that key to onCreateViewHolder, and through the holder's itemViewType
 * to onBindViewHolder, and both look the delegate up again. Any failed lookup throws.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects

open class DelegateAdapter(
  var items: List<DelegateItem>,
  typeRegistry: ViewTypeRegistry<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val delegates: ViewTypeRegistry<*> = typeRegistry

  /**
   * Registry order breaks ties: the delegate at the lowest index that accepts the position wins.
   * For example, if indexes 0 and 1 both accept item 3, the key at index 0 is returned.
   */
  override fun getItemViewType(position: Int): Int {
    val items = items
    Objects.requireNonNull(items, "Items datasource is null!")
    val count = delegates.delegatesByViewType.size()
    for (index in 0 until count) {
      if (delegateOf(delegates.delegatesByViewType.valueAt(index)).isForViewType(items, position)) {
        return delegates.delegatesByViewType.keyAt(index)
      }
    }
    // Reached only when no delegate accepts the item, so every kind of item in the list needs a
    // registered delegate.
    throw NullPointerException("No AdapterDelegate added that matches position=$position in data source")
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // This overload carries no payloads, so delegates always bind fully and get the registry's
    // shared empty list.
    val payloads = ViewTypeRegistry.EMPTY_PAYLOADS
    // The key is the type stored on the holder, which getItemViewType produced when the holder was
    // created.
    val delegate = delegates.delegatesByViewType.get(holder.itemViewType)
      ?: throw NullPointerException(
        "No delegate found for item at position = $position for viewType = ${holder.itemViewType}"
      )
    delegateOf(delegate).onBindViewHolder(items, position, holder, payloads)
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val delegate = delegates.delegatesByViewType.get(viewType)
      ?: throw NullPointerException("No AdapterDelegate added for ViewType $viewType")
    return delegate.onCreateViewHolder(viewGroup)
      ?: throw NullPointerException(
        "ViewHolder returned from AdapterDelegate $delegate for ViewType =$viewType is null!"
      )
  }

  override fun getItemCount() = items.size

  // Delegates are registered for items lists of any element type; this adapter's list is the one
  // they all read.
  @Suppress("UNCHECKED_CAST")
  private fun delegateOf(delegate: AdapterDelegate<*>) = delegate as AdapterDelegate<List<DelegateItem>>
}
