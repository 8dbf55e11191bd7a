package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row type of a DelegateAdapter: claims the positions it shows, creates their view holder and
 * binds the item at a position. T is the type of the adapter's items list.
 */
public abstract class AdapterDelegate<T> {

    /** Whether this delegate shows the item at position. */
    public abstract boolean isForViewType(T items, int position);

    /** Creates the view holder for this delegate's row type. */
    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /** Binds the item at position to holder. */
    public abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder,
            List<Object> payloads);
}
