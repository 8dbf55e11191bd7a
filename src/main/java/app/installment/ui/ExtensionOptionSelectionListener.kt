/*
 * Makes the choice single-select: it stores the picked option on the owning fragment, flags every
 * option whose title matches it (ignoring case), clears the rest and redraws the list.
 */
package app.installment.ui

import app.payment.ExtensionOption

class ExtensionOptionSelectionListener(val owner: ExtensionSelectionFragment) :
    ItemSelectionListener {
    override fun onResult(option: ExtensionOption) {
        owner.selectedOption = option

        for (i in owner.extensionOptions?.indices!!) {
            owner.extensionOptions!![i].isSelected = option.getTitle().equals(
                owner.extensionOptions!![i].getTitle(),
                ignoreCase = true
            )
        }

        owner.adapter?.notifyDataSetChanged()
    }
}
