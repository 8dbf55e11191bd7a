/*
 * Backs a single-choice address list with one row per FilterItem, whose _type picks the row kind:
 * account address (1), other address (2) or current location (3). Selection lives in each item's
 * isSelected flag. Click handlers call selectItem and then notifyDataSetChanged, so every bound
 * row reruns updateSelectionState and restyles itself. Tapping the other-address row does not
 * select it directly; that happens only when PlaceSelectionCallback receives a place.
 */
package app.draletro

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.sdgeemr.R
import serviceaccount.ServiceAccount
import app.callback.GeoDecodeAddress
import app.model4.FilterItem
import app.model4.ReportOutageOtherAddress
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.hasText
import drawable.DrawableBuilder
import selection.ItemSelectionCallback
import textinput.TextFieldBuilder

// <editor-fold desc="Adapter class">
class AddressAdapter(
    var context: Context,
    var addresses: ArrayList<FilterItem>, val listener: ItemSelectionCallback?
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {
    /**
     * Built once from the constructor context and reused for every row in onCreateViewHolder.
     */
    var inflater: LayoutInflater = LayoutInflater.from(context)
    /** addresses under the name the filter dialog's confirm branch reads. */
    val items: ArrayList<FilterItem> get() = addresses
    /**
     * Built once in init; the same Drawable instance is set on the container of every selected
     * row.
     */
    val selectedBackground: Drawable
    val unselectedBackground: Drawable

    init {
        val formatter = PhoneFormatter

        selectedBackground = DrawableBuilder().apply {
            rectangle()
            // Color.parseColor throws IllegalArgumentException if newAppThemeColor is not a valid
            // color string.
            solidColor(Color.parseColor(formatter.newAppThemeColor))
            cornerRadius(formatter.dpToPx(R.dimen.card_corner_radius))
        }.build()

        unselectedBackground = formatter.createBackgroundDrawable(context)
    }

    /**
     * Sets isSelected true only at position and false everywhere else, so at most one item is
     * selected. With three items and position 1, the flags become false, true, false; a position
     * outside the list, such as -1, clears them all. It does not notify the adapter, so callers
     * follow it with notifyDataSetChanged.
     */
    fun selectItem(position: Int) {
        for (i in addresses.indices) {
            addresses[i].isSelected = (i == position)
        }
    }

    /**
     * A selected row gets white text and the shared selected background; an unselected row gets
     * the theme's secondary color and the unselected background. The selected branch calls
     * listener.onItemSelected on every bind of that row, not only on a tap, so each
     * notifyDataSetChanged reports its position again.
     */
    fun updateSelectionState(item: FilterItem, holder: AddressViewHolder, position: Int) {
        holder.container.background = null
        holder.radioButton.isChecked = item.isSelected

        if (item.isSelected) {
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    GlobalAccess.getAppContext(),
                    R.color.white
                )
            )
            holder.subtitleView.setTextColor(
                ContextCompat.getColor(
                    GlobalAccess.getAppContext(),
                    R.color.white
                )
            )
            holder.container.background = selectedBackground
            listener?.onItemSelected(position)
        } else {
            // Resolve the secondary text color from the theme, falling back to white
            val titleColor = TypedValue()
            // The type range covers only color int forms; a failed lookup or any other resolved
            // type takes -1.
            context.theme.resolveAttribute(R.attr.scmTextColorSecondary, titleColor, true)
            holder.titleView.setTextColor(
                if (titleColor.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) titleColor.data else -1
            )
            // Resolves the same attribute as the title, so title and subtitle always share one
            // color when unselected.
            val subtitleColor = TypedValue()
            context.theme.resolveAttribute(R.attr.scmTextColorSecondary, subtitleColor, true)
            holder.subtitleView.setTextColor(
                if (subtitleColor.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) subtitleColor.data else -1
            )
            holder.container.background = unselectedBackground
        }
    }

    /**
     * The same _type picks the layout in onCreateViewHolder and the branch in onBindViewHolder; a
     * type other than 1, 2 or 3 gets the service layout but is matched by no bind branch.
     */
    override fun getItemViewType(position: Int): Int = addresses[position]._type

    override fun onBindViewHolder(holderBase: AddressViewHolder, position: Int) {
        if (addresses[position]._type == 1) {
            // The cast holds because onCreateViewHolder builds this holder for type 1. item
            // must be a ServiceAccount or the cast throws.
            val holder = holderBase as ServiceAddressViewHolder
            val item = addresses[position]
            val serviceAccount = item.item as ServiceAccount

            holder.titleView.text =
                "${SessionUtils.getStringRes(R.string.ML_ACCOUNT)} ${serviceAccount.accountNumber}"
            holder.subtitleView.text = serviceAccount.displayAddress()
            updateSelectionState(item, holder, position)

            // Action type 0 makes GenericClickListener select this position and rebind every row.
            holder.container.setOnClickListener(GenericClickListener(this, position, 0))
        } else if (addresses[position]._type == 2) {
            val holder = holderBase as OtherAddressViewHolder
            val item = addresses[position]
            holder.titleView.text = SessionUtils.getStringRes(R.string.ML_OTHER_ADDRESS)

            val otherAddress = item.item
            // When item holds no ReportOutageOtherAddress, a new empty instance is used,
            // and it is not stored back into the item.
            val addressData = if (otherAddress is ReportOutageOtherAddress) {
                otherAddress
            } else {
                ReportOutageOtherAddress()
            }
            // Spaces and commas are stripped only for this test, so an address such as " , "
            // reduces to an empty string before the hasText check. A null address or nested
            // address leaves addressTest null. The subtitle shows the unstripped text.
            val addressTest = addressData.address?.address?.replace(" ", "")?.replace(",", "")
            if (addressTest.hasText()) {
                holder.subtitleView.text = addressData.address?.address
            } else {
                holder.subtitleView.text = SessionUtils.getStringResource(R.string.enter_address)
            }
            holder.addressField.apply {
                setText(addressData.suffix)
                addTextWatcher(OtherAddressTextWatcher(addressData))
            }
            updateSelectionState(item, holder, position)
            // The llOtherAddress panel shows only under the selected row; GONE also removes its
            // space from the layout.
            holder.otherAddressView.visibility = if (item.isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // This tap opens place search; the row becomes selected only once
            // PlaceSelectionCallback gets a place for this position.
            holder.container.setOnClickListener(OtherAddressClickListener(holder, addressData, this, position))
        } else if (addresses[position]._type == 3) {
            val holder = holderBase as CurrentLocationViewHolder
            val item = addresses[position]
            // item must be a GeoDecodeAddress or the cast throws.
            val geoAddress = item.item as GeoDecodeAddress
            holder.titleView.text = SessionUtils.getStringRes(R.string.ML_CURRENT_LOCATION)
            holder.subtitleView.text = geoAddress.formattedAddress
            updateSelectionState(item, holder, position)
            holder.container.setOnClickListener(AddressSelectListener(this, position))
        }
    }

    /**
     * Types 1 and 3 and any unknown type share the service cell layout; only type 2 inflates the
     * other-address cell, which must also hold llOtherAddress and eltAptSuitBuilding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.report_outage_service_address_cell, parent, false)
                ServiceAddressViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.report_outage_other_service_address_cell, parent, false)
                OtherAddressViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.report_outage_service_address_cell, parent, false)
                CurrentLocationViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.report_outage_service_address_cell, parent, false)
                ServiceAddressViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = addresses.size

    /**
     * Every row layout must contain rbOption, tvTitle, tvSubTitle and itemContainer. If one is
     * missing, findViewById returns null and the non-null property throws NullPointerException
     * when the holder is built.
     */
    open class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: SCMRadioButton = view.findViewById(R.id.rbOption)
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val subtitleView: TextView = view.findViewById(R.id.tvSubTitle)
        val container: CardView = view.findViewById(R.id.itemContainer)
    }

    /**
     * This class and CurrentLocationViewHolder add no views; being separate classes ties each
     * holder to the cast in its own onBindViewHolder branch.
     */
    inner class ServiceAddressViewHolder(view: View) : AddressViewHolder(view)

    inner class OtherAddressViewHolder(view: View) : AddressViewHolder(view) {
        val otherAddressView: View = view.findViewById(R.id.llOtherAddress)

        /**
         * Reads the adapter's context, which is why this holder is an inner class.
         */
        val addressField: TextFieldBuilder =
            TextFieldBuilder(context, view.findViewById(R.id.eltAptSuitBuilding)).apply {
                applyInputType(1)
            }
    }

    inner class CurrentLocationViewHolder(view: View) : AddressViewHolder(view)
}
