/*
 * Opens the Places full-screen autocomplete, limited to addresses and requesting every
 * Place.Field, when the other-address row is tapped. Before launching, it stores a
 * PlaceSelectionCallback for this row in the single ReportOutageAddressHolder.placeCallback slot,
 * replacing any earlier one. The row's context must be an Activity, or the cast throws
 * ClassCastException.
 */
package app.draletro

import android.app.Activity
import android.view.View
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import app.model4.ReportOutageOtherAddress
import places.ReportOutageAddressHolder

class OtherAddressClickListener(
    private val holder: AddressAdapter.OtherAddressViewHolder,
    private val otherAddress: ReportOutageOtherAddress,
    private val adapter: AddressAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = holder.container.context
        ReportOutageAddressHolder.placeCallback = PlaceSelectionCallback(otherAddress, adapter, position)
        val fields = listOf(*Place.Field.values())
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.FULLSCREEN,
            fields
        ).setTypeFilter(TypeFilter.ADDRESS).build(context)
        (context as Activity).startActivityForResult(intent, 23487)
    }
}
