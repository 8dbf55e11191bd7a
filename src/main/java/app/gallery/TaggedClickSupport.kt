/*
 * Adds extension properties that only forward to existing members, so nothing new is stored. The
 * setOptions overload copies the appliance quantities into a new ListItem list, using an empty
 * list when they are null, and then calls the builder's own setOptions.
 */
package app.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bill.chart.LegendDetail
import app.ixvevia.ApplianceData
import app.ixvevia.ApplianceQuantity
import app.selection.ItemSelectListener
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem

// Members TaggedClickListener reads under names the classes it is given don't declare.

/** A list cell's root view. */
val RecyclerView.ViewHolder.view: View
    get() = itemView

/** The legend row is a CCA row, whose acronym stands in for the charge label. */
val LegendDetail.flag: Boolean
    get() = isCcaRow
val LegendDetail.ccaLabel: String
    get() = ccaAcronymsName
val LegendDetail.label: String
    get() = title

/** The quantity currently chosen for an appliance. */
val ApplianceData.selectedQuantity: ApplianceQuantity?
    get() = quantity

/** The quantity picker: the appliance's quantity options, the current one preselected. */
fun ItemSelectionDialogFragment.Builder.setOptions(
    options: ArrayList<ApplianceQuantity>?,
    selectionListener: ItemSelectListener?,
    initiallySelected: ApplianceQuantity?
): ItemSelectionDialogFragment.Builder =
    setOptions(ArrayList<ListItem>(options ?: ArrayList()), selectionListener, initiallySelected)
