/*
 * Binds the user's existing third-party authorizations to RecyclerView rows. Each row shows the
 * tool's name, description, meter and first data scope. Its unenroll button, manage link and terms
 * link call YourToolListener with that row's detail, and the fragment that supplies the listener
 * acts on the choice.
 */
package greenbutton

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.misc.CursorCountMapper
import app.thirdparty.ThirdPartyAuthorizationDetail
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R

class YourToolsAdapter(
    context: Context?,
    private val yourTools: ArrayList<ThirdPartyAuthorizationDetail>,
    val yourToolListener: YourToolListener
) : RecyclerView.Adapter<YourToolsAdapter.YourToolViewHolder>() {
    
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Every callback receives the authorization detail of the row that was tapped; the manage link
     * maps to onEnrollRequested.
     */
    interface YourToolListener {
        fun onUnenrollRequested(
            detail: ThirdPartyAuthorizationDetail
        )

        fun onTermsRequested(
            detail: ThirdPartyAuthorizationDetail
        )

        fun onEnrollRequested (
            detail: ThirdPartyAuthorizationDetail
        )
    }

    override fun onBindViewHolder(holder: YourToolViewHolder, position: Int) {
        val detail = yourTools[position]

        // Applied on every bind because holders are reused between rows.
        ViewUtils.setUnderline(holder.manageView)
        ViewUtils.setUnderline(holder.viewTermsView)

        holder.titleView.text = detail.thirdPartyName
        holder.descriptionView.text = detail.description

        with (SessionUtils) {
            // CursorCountMapper.fill gets a builder seeded with the localized electric label and a
            // space, plus the meterId and the subtitle view.
            CursorCountMapper.fill(
                StringBuilder().append(getStringRes(R.string.ML_ELECTRIC))
                    .append(' '), detail.meterId, holder.meterSubtitleView
            )
            // Only the first scope is shown: scopes [X, Y] display X, while a null or empty list
            // shows an empty string.
            holder.dataSubtitleView.text = if (detail.dataScopes != null && detail.dataScopes!!.size > 0) {
                detail.dataScopes!![0].dataScope
            } else {
                ""
            }

            holder.meterTitleView.text = getStringRes(R.string.ML_ENROLLED_METERS)
            holder.dataTitleView.text = getStringRes(R.string.ML_DATA_SHARING_PREFF)
        }

        holder.meterIconView.text = GlobalAccess.getInstance().getResources().getString(R.string.sdge_icon_right)
        holder.dataIconView.text = GlobalAccess.getInstance().getResources().getString(R.string.sdge_icon_insert_chart)


        // Listeners are replaced on each bind, so a recycled holder acts on the detail captured
        // for its current position.
        holder.unEnrollButton.setOnClickListener { yourToolListener.onUnenrollRequested(detail) }

        holder.manageView.setOnClickListener { yourToolListener.onEnrollRequested(detail) }

        holder.viewTermsView.setOnClickListener { yourToolListener.onTermsRequested(detail) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YourToolViewHolder {
        val view = inflater.inflate(R.layout.green_button_your_tools_cell_item, parent, false)
        return YourToolViewHolder(view)
    }

    override fun getItemCount(): Int {
        return yourTools.size
    }

    /**
     * The meter and data blocks reuse the same inner IDs, so each lookup first finds its
     * container, clMeters or clDataPreff, to reach the right copy.
     */
    inner class YourToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.txtTitle)
        val descriptionView: TextView = itemView.findViewById(R.id.txtDescription)
        val meterIconView: TextView = itemView.findViewById<View>(R.id.clMeters).findViewById(R.id.icon)
        val meterTitleView: TextView = itemView.findViewById<View>(R.id.clMeters).findViewById(R.id.lblTitle)
        val meterSubtitleView: TextView = itemView.findViewById<View>(R.id.clMeters).findViewById(R.id.tvSubTitle)

        val dataIconView: TextView = itemView.findViewById<View>(R.id.clDataPreff).findViewById(R.id.icon)
        val dataTitleView: TextView = itemView.findViewById<View>(R.id.clDataPreff).findViewById(R.id.lblTitle)
        val dataSubtitleView: TextView = itemView.findViewById<View>(R.id.clDataPreff).findViewById(R.id.tvSubTitle)


        val manageView: TextView = itemView.findViewById(R.id.txtManage)
        val viewTermsView: TextView = itemView.findViewById(R.id.txtViewTC)

        val unEnrollButton: Button = itemView.findViewById(R.id.btnUnEnroll)
    }
}
