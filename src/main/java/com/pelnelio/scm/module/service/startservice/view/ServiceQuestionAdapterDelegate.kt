/*
 * Renders one heating-service question row in a RecyclerView list and reports the user's choices
 * back through a ServiceOptionClick callback. isForViewType claims positions whose item is a
 * ModuleData. onCreateViewHolder inflates the row layout and pairs it with a view module.
 * onBindViewHolder looks up the row's views, stores them on that module, then sets visibility,
 * texts, checked radios and click listeners from the HeatingService. The module is created lazily
 * once per delegate and that single instance is given to every ViewHolder, so its view fields are
 * reassigned from the holder's itemView at the start of each bind, before any of them is read.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.flags.HeatingService
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R

/**
 * The adapter's data object must be a List<Any>, because both isForViewType and onBindViewHolder
 * cast it that way and index it by position.
 */
class ServiceQuestionAdapterDelegate(private val serviceOptionClick: ServiceOptionClick) :
    AdapterDelegate<Any>() {

    /**
     * Built on the first onCreateViewHolder call; every later holder receives this same instance.
     */
    private val moduleLazy: Lazy<MyAdapterDelegateModule> = lazy { MyAdapterDelegateModule() }

    class ViewHolder(itemView: View, val module: MyAdapterDelegateModule) :
        BaseViewHolder(itemView)

    /**
     * Receives an integer action code with the bound HeatingService: 6 comes from the edit button,
     * 5, 3 and 1 from the first, second and third option radios, and 3 and 4 from the sub-form yes
     * and no radios.
     */
    interface ServiceOptionClick {
        fun onOptionClick(optionItem: Int, item: HeatingService)
    }

    class MyAdapterDelegateModule : app.adapter.ViewModule() {
        /**
         * Wraps a HeatingService as a list item; equality and hash depend only on the wrapped
         * data, so two wrappers around equal services are equal.
         */
        class ModuleData(var data: HeatingService) : DelegateItem {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ModuleData) return false
                if (data != other.data) return false
                return true
            }

            override fun hashCode(): Int {
                return data.hashCode()
            }

            override fun toString(): String {
                return "ModuleData(data=$data)"
            }
        }

        /**
         * View references filled in by onBindViewHolder; each is nullable and every use goes
         * through ?., so a layout without a given id leaves that part of the row untouched.
         */
        var collapseLayout: View? = null
        var expandLayout: View? = null
        var editButton: TextView? = null
        var serviceNameView: TextView? = null
        var serviceNameExpandedView: TextView? = null
        var serviceDescriptionView: TextView? = null
        var subChildFormDescriptionView: TextView? = null
        var subChildFormLayout: View? = null
        var statusView: TextView? = null
        var firstOptionRadio: RadioButton? = null
        var secondOptionRadio: RadioButton? = null
        var thirdOptionRadio: RadioButton? = null
        var subChildFormYesRadio: RadioButton? = null
        var subChildFormNoRadio: RadioButton? = null
    }

    override fun isForViewType(data: Any, pos: Int): Boolean {
        // Throws if data is not a List or pos is out of range; only ModuleData items are handled
        // by this delegate.
        return (data as List<Any>)[pos] is MyAdapterDelegateModule.ModuleData
    }

    override fun onBindViewHolder(
        data: Any,
        pos: Int,
        holder: RecyclerView.ViewHolder,
        payload: List<Any>
    ) {
        val items = data as List<Any>
        holder as ViewHolder
        val item = items[pos] as MyAdapterDelegateModule.ModuleData
        // Views are looked up on every bind rather than once per holder, because the module is
        // shared by all holders and must point at this holder's views before they are used.
        holder.module.run {
            collapseLayout = holder.itemView.findViewById(R.id.llCollapseLayout)
            expandLayout = holder.itemView.findViewById(R.id.llExpandLayout)
            serviceNameView = holder.itemView.findViewById(R.id.txtServiceName)
            serviceNameExpandedView = holder.itemView.findViewById(R.id.txtServiceNameExpanded)
            editButton = holder.itemView.findViewById(R.id.txtEdit)
            serviceDescriptionView =
                holder.itemView.findViewById(R.id.txtServiceDescription)
            subChildFormDescriptionView =
                holder.itemView.findViewById(R.id.txtServiceSubChildFormDescription)
            subChildFormLayout =
                holder.itemView.findViewById(R.id.llSubChildForm)
            editButton?.let {
                ViewUtils.setHighlightForeground(it)
            }
            statusView = holder.itemView.findViewById(R.id.txtServiceStatus)
            firstOptionRadio = holder.itemView.findViewById(R.id.rb1)
            secondOptionRadio = holder.itemView.findViewById(R.id.rb2)
            thirdOptionRadio = holder.itemView.findViewById(R.id.rb3)
            subChildFormYesRadio = holder.itemView.findViewById(R.id.rbSubChildFormYes)
            subChildFormNoRadio = holder.itemView.findViewById(R.id.rbSubChildFormNo)
        }
        val module = holder.module
        val dataModel = item.data
        // A selected item shows the expanded layout and hides the collapsed one; an unselected
        // item does the reverse.
        if (dataModel.selected) {
            module.collapseLayout?.let {
                ViewUtils.hide(it)
            }
            module.expandLayout?.let {
                ViewUtils.show(it)
            }
        } else {
            module.collapseLayout?.let {
                ViewUtils.show(it)
            }
            module.expandLayout?.let {
                ViewUtils.hide(it)
            }
        }

        module.serviceNameView?.text = dataModel.name
        module.serviceNameExpandedView?.text = dataModel.name
        module.serviceDescriptionView?.text = dataModel.subtitle
        module.subChildFormDescriptionView?.text = dataModel.description
        // A new listener is set at each bind, so it captures the current dataModel rather than one
        // left over from a recycled row.
        module.editButton?.setOnClickListener(View.OnClickListener {
            serviceOptionClick.onOptionClick(6, dataModel)
        })
        // Types 1 and 2 offer three choices, with electric and gas labels plus the visible third
        // radio; any other type, for example 3, relabels the first two radios as yes and no and
        // hides the third.
        when (dataModel.type) {
            1, 2 -> {
                module.firstOptionRadio?.text =
                    SessionUtils.getStringRes(R.string.ML_ELECTRIC)
                module.secondOptionRadio?.text =
                    SessionUtils.getStringRes(R.string.ML_GAS)
                module.thirdOptionRadio?.let {
                    ViewUtils.show(it)
                }
            }
            else -> {
                module.firstOptionRadio?.text =
                    SessionUtils.getStringRes(R.string.ML_YES)
                module.secondOptionRadio?.text =
                    SessionUtils.getStringRes(R.string.ML_NO)
                module.thirdOptionRadio?.let {
                    ViewUtils.hide(it)
                }
            }
        }
        // Status codes map onto radio positions. The electric codes and Y check the first radio,
        // the gas codes and N check the second, and None checks the third. Any unknown status
        // clears all three radios and the status text.
        when (dataModel.status) {
            "SHE", "WHE" -> {
                module.statusView?.text =
                    SessionUtils.getStringRes(R.string.ML_ELECTRIC)
                module.firstOptionRadio?.isChecked = true
                module.secondOptionRadio?.isChecked = false
                module.thirdOptionRadio?.isChecked = false
            }
            "SHG", "WHG" -> {
                module.statusView?.text =
                    SessionUtils.getStringRes(R.string.ML_GAS)
                module.firstOptionRadio?.isChecked = false
                module.secondOptionRadio?.isChecked = true
                module.thirdOptionRadio?.isChecked = false
            }
            "N" -> {
                module.statusView?.text =
                    SessionUtils.getStringRes(R.string.ML_NO)
                module.firstOptionRadio?.isChecked = false
                module.secondOptionRadio?.isChecked = true
                module.thirdOptionRadio?.isChecked = false
            }
            "Y" -> {
                module.statusView?.text =
                    SessionUtils.getStringRes(R.string.ML_YES)
                module.firstOptionRadio?.isChecked = true
                module.secondOptionRadio?.isChecked = false
                module.thirdOptionRadio?.isChecked = false
            }
            "None" -> {
                module.statusView?.text =
                    SessionUtils.getStringRes(R.string.ML_NEITHER)
                module.firstOptionRadio?.isChecked = false
                module.secondOptionRadio?.isChecked = false
                module.thirdOptionRadio?.isChecked = true
            }
            else -> {
                module.statusView?.text = ""
                module.firstOptionRadio?.isChecked = false
                module.secondOptionRadio?.isChecked = false
                module.thirdOptionRadio?.isChecked = false
            }
        }
        // The heat-pump sub-form appears only when type is 2 and status is exactly WHE, so type 2
        // with WHG hides it; heatPump Y or N checks the matching radio, and any other value clears
        // both.
        module.subChildFormLayout?.let {
            if (dataModel.type == 2 && dataModel.status == "WHE") {
                it.visibility = View.VISIBLE
                if (dataModel.heatPump == "Y") {
                    module.subChildFormYesRadio?.isChecked = true
                    module.subChildFormNoRadio?.isChecked = false
                } else if (dataModel.heatPump == "N") {
                    module.subChildFormYesRadio?.isChecked = false
                    module.subChildFormNoRadio?.isChecked = true
                } else {
                    module.subChildFormYesRadio?.isChecked = false
                    module.subChildFormNoRadio?.isChecked = false
                }
            } else {
                it.visibility = View.GONE
            }
        }
        // Radio clicks do not change dataModel here; they only pass a code and the item to the
        // callback, and the checked states are set again from status at the next bind.
        module.firstOptionRadio?.setOnClickListener {
            serviceOptionClick.onOptionClick(5, dataModel)
        }
        module.secondOptionRadio?.setOnClickListener {
            serviceOptionClick.onOptionClick(3, dataModel)
        }
        module.thirdOptionRadio?.setOnClickListener {
            serviceOptionClick.onOptionClick(1, dataModel)
        }
        module.subChildFormYesRadio?.setOnClickListener {
            serviceOptionClick.onOptionClick(3, dataModel)
        }
        module.subChildFormNoRadio?.setOnClickListener {
            serviceOptionClick.onOptionClick(4, dataModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The run receiver and the module passed to the holder are the same lazily created
        // instance.
        return moduleLazy.value.run {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.service_question_cell_item, parent, false),
                moduleLazy.value
            )
        }
    }
}
