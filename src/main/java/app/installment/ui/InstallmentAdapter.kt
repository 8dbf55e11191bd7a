/*
 * Binds each InstallmentData plan to a row of installment_item_view, with a title holding the
 * installment count, a subtitle built from the plan's amounts and date, a selection radio and an
 * expandable nested list. Row taps and arrow taps go to the InstallmentCallback. That callback
 * changes isSelected or dirty on the same list and then triggers notifyDataSetChanged, so each
 * row's look is rebuilt from those two flags on the next bind.
 */
package app.installment.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.currency.CurrencyFormatter
import app.payment.InstallmentData
import app.util2.SessionUtils
import app.util2.hide
import text.StringUtils
import view.decoration.DividerDecoration
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal class InstallmentAdapter(
    context: Context,
    private val installments: ArrayList<InstallmentData>,
    private val selectionCallback: InstallmentCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        LayoutInflater.from(context)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val installment = holder as InstallmentViewHolder
        val data = installments[position]
        val callback = selectionCallback

        installment.itemView.background = installment.phoneFormatter

        // The radio and the check both mirror the row's selected state, but only the radio is
        // shown.
        installment.itemView.isSelected = data.isSelected
        installment.installmentRadio?.isChecked = installment.itemView.isSelected
        installment.installmentCheck?.isChecked = installment.itemView.isSelected

        installment.installmentRadio?.visibility = View.VISIBLE
        installment.installmentCheck?.visibility = View.GONE

        installment.installmentTitle?.text = "${data.numberOfInstallments} ${SessionUtils.Helpers.getStringRes(R.string.ML_PAYMENTS)}"
        // With 24 installments and a zero down payment, the subtitle is the paid-in-installments
        // text with [numberOfInstallments] filled in; otherwise it is the down-payment amount, the
        // due label and the due date.
        installment.installmentSubtitle?.text = if (data.hasTwentyFourInstallments() && data.isDownPayAmountZero()) {
            StringUtils.replace(SessionUtils.Helpers.getStringRes(R.string.ML_PAIN_IN_INSTALLMENT), "[numberOfInstallments]", data.numberOfInstallments)
        } else {
            val input = data.downPayDate
            // downPayDate is read as yyyyMMdd and shown as MM/dd/yyyy; if parsing fails, date is
            // null, the !! throws inside the second try, and the raw input string is shown
            // instead.
            val inSdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val date = try {
                inSdf.parse(input)
            } catch (e: ParseException) {
                null
            }
            val outSdf = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            val finalString = try {
                outSdf.format(date!!)
            } catch (e: Exception) {
                input
            }

            "${CurrencyFormatter.formatAmount(data.downPayAmount, 2)}  ${SessionUtils.Helpers.getStringRes(R.string.ML_DOWN_PAYMENT_DUE)} $finalString"
        }

        installment.downPaymentText?.hide()

        installment.listener = callback
        // Tapping the row reports it through onItemRemoved, which the selection controller uses to
        // mark this plan as the chosen one.
        installment.itemView.setOnClickListener {
            callback.onItemRemoved(data)
        }

        val recyclerView = installment.installmentsList
        if (!recyclerView.hasFixedSize()) {
            recyclerView.setHasFixedSize(true)
        }
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        // Removing the decoration at index 0 before adding a new one keeps a recycled holder's
        // nested list at a single divider instead of stacking one per bind.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))
        // dirty marks the expanded row: it gets the up arrow and its plan bound into the nested
        // list, while a collapsed row gets the down arrow and null.
        if (data.dirty) {
            installment.expandArrow.setText(R.string.sdge_arrow_up)
            installment.bindInstallments(data, callback)
        } else {
            installment.expandArrow.setText(R.string.sdge_arrow_down)
            installment.bindInstallments(null, callback)
        }
        // position is captured at bind time; the controller rebinds every row after each change,
        // so the captured value stays current.
        installment.expandArrow.setOnClickListener {
            callback.onItemSelected(data, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.installment_item_view, parent, false)
        return InstallmentViewHolder(v)
    }

    override fun getItemCount(): Int {
        return installments.size
    }


}
