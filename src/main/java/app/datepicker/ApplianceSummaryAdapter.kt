/*
 * Fills one summary row per appliance in the list: the type as title, the chosen option's
 * description as subtitle, and a localized quantity label with the value.
 */
package app.datepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ixvevia.ApplianceData
import app.util2.SessionUtils
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.service.gasappliance.view.GasApplianceActivity
import com.pelnelio.sdgeemr.R

class ApplianceSummaryAdapter(
    activity: GasApplianceActivity,
    private var appliances: ArrayList<ApplianceData>,
) : RecyclerView.Adapter<ApplianceSummaryAdapter.ApplianceViewHolder>() {

    private val inflater = LayoutInflater.from(activity)
    override fun onBindViewHolder(holder: ApplianceViewHolder, position: Int) {
        val appliance = appliances[position]

        holder.title.text = appliance.applianceType
        // Null when no option has been chosen.
        holder.subtitle.text = appliance.selectedOption?.getDescription()

        val subtitle = StringBuilder()
        subtitle.append(SessionUtils.Helpers
            .getStringRes(R.string.ML_QUANTITY))
        subtitle.append(": ")
        // With no quantity chosen, StringBuilder appends the text "null", giving "<label>: null";
        // with a quantity of 2 the row reads "<label>: 2".
        subtitle.append(appliance.quantity?.getValue())
        holder.quantity.text = subtitle.toString()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplianceViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val task = inflater.inflate(R.layout.appliance_summary_item, parent, false)
        return ApplianceViewHolder(task)
    }

    override fun getItemCount(): Int {
        return appliances.size
    }

    inner class ApplianceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: SCMTextView = view.findViewById(R.id.applianceTitle)
        val subtitle: SCMTextView = view.findViewById(R.id.applianceSubtitle)
        val quantity: SCMTextView = view.findViewById(R.id.applianceQty)
    }
}
