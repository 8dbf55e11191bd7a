/*
 * Receives row callbacks from InstallmentAdapter and turns them into changes on the plan list,
 * then has the fragment's RecyclerView rebind all rows.
 */
package app.installment.ui

import app.payment.InstallmentData
import text.StringUtils

internal class InstallmentSelectionController(private val fragment: SelectInstallmentFragment, private val installments: ArrayList<InstallmentData>, private val visibleInstallments: ArrayList<InstallmentData>): InstallmentCallback  {
    override fun onItemSelected(installment: InstallmentData, position: Int) {
        // Flips dirty on the row at position and clears every other row, so at most one plan is
        // expanded at a time.
        visibleInstallments.forEachIndexed {index,action ->
            if (index == position) {
                action.dirty = !visibleInstallments[index].dirty
            } else {
                action.dirty = false
            }
        }
        fragment.binding.rcvinstallmentList.adapter?.notifyDataSetChanged()
    }

    override fun onItemRemoved(installment: InstallmentData) {
        fragment.selectedInstallment = installment
        // Every plan whose instPlanType matches the tapped one, ignoring case, becomes selected
        // and all others are cleared, so plans sharing a type are selected together.
        installments.forEachIndexed { index, action ->
            if (StringUtils.equalsIgnoreCase(installment.instPlanType, installments[index].instPlanType, true)) {
                installments[index].isSelected = true
            }
            else {
                installments[index].isSelected = false
            }
        }
        fragment.binding.rcvinstallmentList.adapter?.notifyDataSetChanged()
    }
}
