/*
 * Binds each MenuItem in the given list to an inflated row that shows its label, and reports a tap
 * on the row to the ProgramClickListener with that item. onCreateViewHolder only builds rows,
 * while onBindViewHolder fills them with data each time a row is reused.
 */
package app.billing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.setHighlightForeground
import com.pelnelio.sdgeemr.R
import links.MenuItem

class ProgramAdapter(context: Context, val items: ArrayList<MenuItem>, val listener: ProgramClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProgramViewHolder).apply {
            val item: MenuItem = items[position]
            label.setText(item.label)
            itemView.setHighlightForeground()
            // The click listener is replaced on every bind, so a recycled row reports the item at
            // its current position and not the item it first showed.
            itemView.setOnClickListener { listener.onProgramClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.billing_programe_list_item, parent, false)
        return ProgramViewHolder(view)
    }

    override fun getItemCount() = items.size

    interface ProgramClickListener {
        fun onProgramClick(item: MenuItem)
    }

    inner class ProgramViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val label = view.findViewById<TextView>(R.id.tvLabel)
    }
}
