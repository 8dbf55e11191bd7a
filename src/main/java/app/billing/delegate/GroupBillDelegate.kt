/*
 * Shows one group bill: a total amount due plus a nested list with one line per account.
 * onBindViewHolder reads the BillHistoryItem's printFields and picks the TTL_AMT_DUE field for the
 * total. For every field that BillingHelper.filterItems returns for ACCT_AMT, it builds a
 * BillSummaryItem by looking up the sibling ACCT_NBR and SERV_FOR fields. It then hands the list
 * to BillSummaryAdapter2 inside the nested RecyclerView. All view holders share one lazily created
 * GroupBillModule.
 */
package app.billing.delegate

import app.misc.CursorCountMapper
import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing.util.BillingHelper
import app.bill.data.BillHistoryField
import app.bill.data.BillHistoryItem
import app.currency.CurrencyFormatter
import app.observers.BillSummaryAdapter2
import app.click.TextBuilder
import com.pelnelio.sdgeemr.R
import view.decoration.SpacingDecoration
import java.util.ArrayList

class GroupBillDelegate : AdapterDelegate<Any>() {

    private val moduleLazy = lazy { GroupBillModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is GroupBillModule.GroupBillModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {

        val data = (items as List<*>)[position] as GroupBillModule.GroupBillModuleData
        val module = (holder as GroupBillViewHolder).module

        module.totalAmountView = holder.itemView.findViewById(R.id.txtTotalAmountDueValue)
        module.groupRecycler = holder.itemView.findViewById(R.id.group_bill_rcv)

        val billItem: BillHistoryItem? = data.data

        // The name match ignores case and stops at the first hit. If printFields is null or has no
        // such field, the total shows as the formatted amount of "0".
        var totalAmtDue: BillHistoryField? = null
        val list = billItem?.printFields
        if (list != null) {
            for (i in list.indices) {
                if ("TTL_AMT_DUE".equals(list[i].name, ignoreCase = true)) {
                    totalAmtDue = list[i]
                    break
                }
            }
        }

        module.totalAmountView?.text = CurrencyFormatter.formatAmount(totalAmtDue?.value ?: "0", 2)

        // Recycler setup runs on every bind. Any decoration at index 0 is removed before one
        // SpacingDecoration is added, so rebinding the same view keeps a single spacing decoration
        // instead of stacking them.
        module.groupRecycler?.setHasFixedSize(true)
        module.groupRecycler?.layoutManager = LinearLayoutManager(module.groupRecycler?.context)
        module.groupRecycler?.let { it.overScrollMode = android.view.View.OVER_SCROLL_NEVER }
        if ((module.groupRecycler?.itemDecorationCount ?: 0) > 0) {
            module.groupRecycler?.removeItemDecorationAt(0)
        }
        val marginDimension = CursorCountMapper.getDimensionValue(R.dimen.margin_1dp)

        module.groupRecycler?.addItemDecoration(
            SpacingDecoration(marginDimension.toInt())
        )
        val accountBill = billItem?.printFields
        if (accountBill != null) {
            module.groupRecycler?.let { itemView ->
                val context = itemView.context
                val filterList = BillingHelper.filterItems(accountBill, "ACCT_AMT")

                val itemList = ArrayList<GroupBillModule.BillSummaryItem>()
                for (i in filterList.indices) {
                    // Sibling names are made by replacing ACCT_AMT in the amount field's name, so
                    // ACCT_AMT_2 looks up ACCT_NBR_2 and SERV_FOR_2. A missing sibling becomes an
                    // empty string.
                    val actNumber = BillingHelper.findItem(
                        filterList[i].name.replace("ACCT_AMT", "ACCT_NBR", false),
                        accountBill
                    )
                    val servFor = BillingHelper.findItem(
                        filterList[i].name.replace("ACCT_AMT", "SERV_FOR", false),
                        accountBill
                    )
                    // The amount field's value is asserted non-null, so an ACCT_AMT field with a
                    // null value throws here.
                    val item = GroupBillModule.BillSummaryItem(
                        actNumber?.value ?: "",
                        servFor?.value ?: "",
                        filterList[i].value!!

                    )
                    itemList.add(item)
                }

                // A new adapter is set on every bind, replacing the account list of whatever row
                // used this view before.
                itemView.adapter = BillSummaryAdapter2(context, itemList)

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return GroupBillViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.group_bill_cell_item, parent, false), moduleLazy.value
        )
    }

    class GroupBillModule : ViewModule() {
        var totalAmountView: TextView? = null
        var groupRecycler: RecyclerView? = null


        /**
         * The constructor parameters are copied into mutable nullable properties in init. The
         * empty-string initializers are overwritten at once.
         */
        class BillSummaryItem(
            accountNumber: String?,
            serviceFor: String?, amount: String
        ) {
            var accountNumber: String? = ""
            var serviceFor: String? = ""
            var amount: String? = ""


            init {
                this.accountNumber = accountNumber
                this.serviceFor = serviceFor
                this.amount = amount

            }
        }

        data class GroupBillModuleData(
            var data: BillHistoryItem
        ): DelegateItem {
            override fun toString(): String = "ModuleData(data=$data)"
        }
    }

    class GroupBillViewHolder(view: View, val module: GroupBillModule) : BaseViewHolder(view)
}
