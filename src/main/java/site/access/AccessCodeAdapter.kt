/*
 * Shows a list with two identical rows from accesscode_cell_item. Each row holds no data of its
 * own. Binding only underlines the row's unenroll text and gives it a click listener.
 */
package site.access

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R

class AccessCodeAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        position: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view: View = inflater.inflate(R.layout.accesscode_cell_item, viewGroup, false)
        return AccessCodeViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AccessCodeViewHolder. The !!
        // throws if the layout has no tvunenroll view.
        val unerollTextView = (viewHolder as AccessCodeViewHolder).unenrollText!!
        ViewUtils.setUnderline(unerollTextView)
        unerollTextView.setOnClickListener {
        }
    }

    override fun getItemCount(): Int {
        // The count is fixed and position is unused in binding, so both rows look the same.
        return 2
    }

    class AccessCodeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        companion object {
            const val DEFAULT_POSITION = 0
        }

        /**
         * Nullable because findViewById returns null when the id is not in the inflated row.
         */
        val unenrollText: TextView? = itemView.findViewById(R.id.tvunenroll)
    }

}
