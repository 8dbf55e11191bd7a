/*
 * Maps view-type ints to delegates in a SparseArray that the adapter reads. register returns the
 * registry so that calls can be chained.
 */
package app.adapter

import android.util.SparseArray

/**
 * The delegates of a DelegateAdapter, keyed by view type.
 */
class ViewTypeRegistry<T> {

    val delegatesByViewType = SparseArray<AdapterDelegate<*>>()

    /** Adds delegate under viewType, replacing any delegate the type had. */
    fun register(viewType: Int, delegate: AdapterDelegate<*>): ViewTypeRegistry<T> {
        delegatesByViewType.put(viewType, delegate)
        return this
    }

    companion object {
        /** The payload list passed on a full bind. */
        @JvmField
        val EMPTY_PAYLOADS: List<Any> = emptyList()
    }
}
