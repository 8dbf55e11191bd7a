/*
 * Shows one "you may also" cell: a title taken from the item's text above a nested vertical list
 * of four fixed billing options. onCreateViewHolder inflates the cell and pairs it with the
 * delegate's single lazily made module. onBindViewHolder then finds the title and nested
 * RecyclerView, stores them on that module, fills them, and builds a fresh DelegateAdapter for the
 * options. The options are handled by YouMayAlsoItemAdapterDelegate, which receives the same
 * selection listener so that a tap on a nested row reaches it.
 */
package app.billing.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.util2.SessionUtils
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class YouMayAlsoAdapterDelegate(var listener: OptionSelectionListener) :
    AdapterDelegate<List<Any>>() {
        /**
         * Built on first access and then reused, so every view holder this delegate creates shares
         * one module object, whose view fields point at the cell bound most recently.
         */
        val module: Lazy<YouMayAlsoModule> = lazy { YouMayAlsoModule() }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only YouMayAlsoModuleData items belong to this delegate; a position outside items throws
        // from the list lookup.
        return items[position] is YouMayAlsoModule.YouMayAlsoModuleData
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Both casts rely on the holder coming from onCreateViewHolder and on the item having
        // passed isForViewType; anything else throws ClassCastException.
        val viewModel = holder as YouMayAlsoViewHolder
        val moduleData = items[position] as YouMayAlsoModule.YouMayAlsoModuleData
        val itemModule = viewModel.module
        val itemView = viewModel.itemView
        itemModule.itemView = itemView
        itemModule.titleView = itemView.findViewById(R.id.tvYouMayAlso)
        // Reads through the module's itemView set just above, so it searches the same bound cell.
        itemModule.optionsRecycler = itemModule.itemView?.findViewById(R.id.rcvOptions)
        // A new layout manager, and below a new adapter, is installed on every bind, so rebinding
        // replaces whatever the nested list held before.
        val layoutManager = LinearLayoutManager(itemView.context)
        itemModule.optionsRecycler?.layoutManager = layoutManager
        itemModule.titleView?.text = moduleData.data

        // Options shown in the nested list, each with its option id
        val options = arrayListOf<DelegateItem>(
            YouMayAlsoItemAdapterDelegate.YouMayAlsoItemModule.YouMayAlsoItemModuleData(
                SessionUtils.getStringRes(R.string.ML_VIEW_PAY_INSERT),
                "BILLING_VIEW_PAY_INSERT"
            ),
            YouMayAlsoItemAdapterDelegate.YouMayAlsoItemModule.YouMayAlsoItemModuleData(
                SessionUtils.getStringRes(R.string.ML_MANAGE_LEVEL_PAY),
                "BILLING_LEVEL_PAY"
            ),
            YouMayAlsoItemAdapterDelegate.YouMayAlsoItemModule.YouMayAlsoItemModuleData(
                SessionUtils.getStringRes(R.string.ML_NEED_MORE_TIME_TO_PAY),
                "BILLING_PAYMENT_ARRANGE_MENT"
            ),
            YouMayAlsoItemAdapterDelegate.YouMayAlsoItemModule.YouMayAlsoItemModuleData(
                SessionUtils.getStringRes(R.string.ML_MANAGE_PAPERLESS_BILLING),
                "BILLING_MANAGE_PAPER_LESS_BILLING"
            )
        )
        // Key 6 maps the option rows to YouMayAlsoItemAdapterDelegate, which claims the
        // YouMayAlsoItemModuleData items built above.
        val registry = ViewTypeRegistry<List<Any>>()
        registry.register(6, YouMayAlsoItemAdapterDelegate(listener))
        val adapter = DelegateAdapter(options, registry)
        itemModule.optionsRecycler?.adapter = adapter
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.you_may_also_cell_item, parent, false)
        return YouMayAlsoViewHolder(v, module.value)
    }

    class YouMayAlsoViewHolder(
        itemView: View,
        val module: YouMayAlsoModule
    ) :
        BaseViewHolder(itemView)

    class YouMayAlsoModule :
        app.adapter.ViewModule() {
            var itemView: View? = null
            var titleView: SCMTextView? = null
            var optionsRecycler: RecyclerView? = null

        /**
         * isForComparision defaults to true and takes part in the data class equality; the
         * toString override prints both fields.
         */
        data class YouMayAlsoModuleData(var data: String, val isForComparision: Boolean = true) :
            DelegateItem {
            override fun toString(): String {
                return "ModuleData(data=$data, isForComparision=$isForComparision)"
            }
        }
    }
}
