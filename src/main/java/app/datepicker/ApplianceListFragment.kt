/*
 * Lists appliances in a RecyclerView, one row each: a checkbox labelled with the appliance type,
 * plus a detail area holding type and quantity dropdown fields. onCreateViewHolder inflates
 * appliance_list_item, and ApplianceViewHolder wraps its two text views in TextFieldBuilder
 * editors. onBindViewHolder copies one ApplianceData into a row and attaches click listeners that
 * receive this adapter and that data item. Those listeners reach the activity and the toggle
 * listener through requireActivity and toggleListener. The list is read by reference, so changes
 * to its items appear once rows are rebound.
 */
package app.datepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ixvevia.ApplianceData
import app.util2.ActionClickListener as ItemClickListener
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.gallery.TaggedClickListener
import app.deleteprofile.ActionClickListener as IndexedClickListener
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.scm.module.service.gasappliance.view.GasApplianceActivity
import com.pelnelio.sdgeemr.R
import textinput.TextFieldBuilder

class ApplianceListFragment(
	val activity: GasApplianceActivity,
	private var applianceDataList: ArrayList<ApplianceData>,
	private val listener: ApplianceToggleListener?
) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * Created once from the activity and reused for every row.
	 */
	private val inflater: LayoutInflater = LayoutInflater.from(activity)

	/** The host activity, under the name the row click handlers call. */
	fun requireActivity(): GasApplianceActivity = activity

	/** The toggle listener, for the row click handler (ActionClickListener 2). */
	val toggleListener: ApplianceToggleListener?
		get() = listener
	
	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int
	) {
		// The cast holds because onCreateViewHolder only ever returns ApplianceViewHolder.
		holder as ApplianceViewHolder
		val data = applianceDataList[position]
		val applianceTypeEditor = holder.typeEditor
		applianceTypeEditor.setHint(data.applianceType)
		// Empty when no option has been chosen yet.
		applianceTypeEditor.setText(data.selectedOption?.issue ?: "")
		applianceTypeEditor.setEndIcon(
			ResourceStrings.getStringRes(R.string.sdge_icon_down), ItemClickListener(
				this,
				data, 3
			)
		)
		val applianceQuantityEditor = holder.quantityEditor
		applianceQuantityEditor.setHintFromResource(R.string.ML_QUANTITY)
		// Shows the quantity code, or nothing when no quantity is set.
		val quantityCode = data.quantity?.code ?: ""
		applianceQuantityEditor.setText(quantityCode)
		
		applianceQuantityEditor.setEndIcon(
			ResourceStrings.getStringRes(R.string.sdge_icon_down), TaggedClickListener(
				this,
				data, 7
			)
		)
		
		// The checkbox and the detail area both follow isChecked on every bind, so a recycled row
		// never keeps another item's state.
		holder.detailLayout.visibility = if(data.isChecked) View.VISIBLE else View.GONE
		holder.checkBox.isChecked = data.isChecked
		
		holder.checkBox.text = data.applianceType
		// The type field is shown only for items marked isDropDown.
		holder.applianceTypeView.visibility = if(data.isDropDown) View.VISIBLE else View.GONE
		
		
		// The listener gets the bound data item itself rather than a position.
		holder.checkBox.setOnClickListener(IndexedClickListener(this, data, 2))
	}
	
	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): RecyclerView.ViewHolder {
		val view = inflater.inflate(
			R.layout.appliance_list_item,
			parent, false
		)
		return ApplianceViewHolder(view)
	}
	
	override fun getItemCount(): Int {
		return applianceDataList.size
	}
	
	/**
	 * Inner, so it can build its editors with the adapter's activity.
	 */
	inner class ApplianceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val applianceTypeView: ExSCMTextView
		val typeEditor: TextFieldBuilder
		val checkBox: SCMCheckBox
		val detailLayout: LinearLayout
		val quantityEditor: TextFieldBuilder
		
		init {
			applianceTypeView = view.findViewById(R.id.eltApplianceType)
			typeEditor = TextFieldBuilder(activity, applianceTypeView)
			checkBox = view.findViewById(R.id.chkAppliance)
			detailLayout = view.findViewById(R.id.llApplianceDetail)
			val applianceQtyView: ExSCMTextView = view.findViewById(R.id.eltApplianceQty)
			quantityEditor = TextFieldBuilder(activity, applianceQtyView)
		}
	}
	
	
	/**
	 * Receives an appliance together with its new checked state.
	 */
	interface ApplianceToggleListener {
		fun onCheckedChanged(
			data: ApplianceData,
			isChecked: Boolean
		)
	}
}
