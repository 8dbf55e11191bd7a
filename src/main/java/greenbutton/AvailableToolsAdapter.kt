/*
 * Lists third-party tools in a RecyclerView, one cell per entry of the given list. Each cell shows
 * the tool's name and description, and its enroll button hands that tool to the listener, so the
 * host screen decides what enrolling means.
 */
package greenbutton

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.thirdparty.ThirdPartyAuthorization
import com.pelnelio.sdgeemr.R

class AvailableToolsAdapter(
    context: Context?,
    private val availableTools: ArrayList<ThirdPartyAuthorization>,
    private val availableToolListener: AvailableToolListener
) : RecyclerView.Adapter<AvailableToolsAdapter.ToolViewHolder>() {
    /**
     * Built once from the given context and reused for every cell the list inflates.
     */
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        return ToolViewHolder(inflater.inflate(R.layout.green_button_available_tools_cell_item, parent, false))
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val tool = availableTools[position]
        holder.titleView.text = tool.thirdPartyName
        holder.descriptionView.text = tool.description
        // The click lambda captures this position's tool, so a recycled holder gets a new listener
        // on each bind.
        holder.enrollButton.setOnClickListener {
            availableToolListener.onToolSelected(tool)
        }
    }

    override fun getItemCount(): Int = availableTools.size

    interface AvailableToolListener {
        fun onToolSelected(tool: ThirdPartyAuthorization)
    }

    inner class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.txtTitle)
        val descriptionView: TextView = itemView.findViewById(R.id.txtDescription)
        val enrollButton: Button = itemView.findViewById(R.id.btnEnroll)
    }
}
