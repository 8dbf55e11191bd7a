/*
 * Shows each option row in the nested list. onCreateViewHolder inflates a simple row and pairs it
 * with the one lazily made module. onBindViewHolder stores the row and its label on that module,
 * applies the theme colour and shared styles, sets the option text as both the label and the
 * accessibility description, and attaches a click handler built from the listener and the bound
 * item.
 */
package app.billing.delegate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.PhoneFormatter
import app.util2.getThemeColor
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import ui.menu.MenuItemClickHandler

class YouMayAlsoItemAdapterDelegate(var listener: OptionSelectionListener) :
    AdapterDelegate<List<Any>>() {
        /**
         * Lazy and reused, so every row holder shares this module and its fields reflect the row
         * bound last.
         */
        val module: Lazy<YouMayAlsoItemModule> = lazy { YouMayAlsoItemModule() }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is YouMayAlsoItemModule.YouMayAlsoItemModuleData
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Valid only for holders made by onCreateViewHolder and items that passed isForViewType;
        // otherwise the casts throw.
        val viewModel = holder as YouMayAlsoItemViewHolder
        val moduleData = items[position] as YouMayAlsoItemModule.YouMayAlsoItemModuleData
        val itemModule = viewModel.module
        val itemView = viewModel.itemView
        itemModule.itemView = itemView
        val label: SCMTextView? = itemView.findViewById(R.id.tvLabel)
        itemModule.label = label
        // Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
        // parsed, which stops the bind before the text is set.
        label?.setTextColor(Color.parseColor(PhoneFormatter.getThemeColor()))
        itemModule.label?.let { ViewUtils.applyTextStyle(it) }
        itemModule.itemView?.let { ViewUtils.applyItemStyle(it) }
        itemModule.label?.text = moduleData.data
        // Screen readers announce the same option text that the label shows.
        itemModule.itemView?.contentDescription = moduleData.data
        // A new handler is made on each bind, so a reused row reports the item it was last bound
        // to rather than an earlier one.
        itemModule.itemView?.setOnClickListener(MenuItemClickHandler(listener, moduleData, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.simple_list_item, parent, false)
        return YouMayAlsoItemViewHolder(v, module.value)
    }

    class YouMayAlsoItemViewHolder(
        itemView: View,
        val module: YouMayAlsoItemModule
    ) :
        BaseViewHolder(itemView)

    class YouMayAlsoItemModule :
        app.adapter.ViewModule() {
            var itemView: View? = null
            var label: SCMTextView? = null

        /**
         * optionId carries the key given in YouMayAlsoAdapterDelegate, such as
         * "BILLING_LEVEL_PAY", beside the shown text.
         */
        data class YouMayAlsoItemModuleData(var data: String, var optionId :String) :
            DelegateItem {
            override fun toString(): String {
                return "ModuleData(data=$data, optionId=$optionId)"
            }
        }
    }
}
