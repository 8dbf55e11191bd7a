// Stand-in for Google Places SDK com.google.android.libraries.places.widget.Autocomplete (library
// not available): only the members the app's callers use. The picker result carries the Place
// (or the error Status code) as intent extras.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    const val EXTRA_PLACE = "places/selected_place"
    const val EXTRA_STATUS = "places/status"
    const val EXTRA_MODE = "places/mode"
    const val EXTRA_FIELDS = "places/fields"
    const val EXTRA_TYPE_FILTER = "places/type_filter"

    /**
     * Reads the place back as a Serializable extra, whereas the Places SDK's Place is Parcelable.
     */
    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place = intent.getSerializableExtra(EXTRA_PLACE) as Place

    @JvmStatic
    fun getStatusFromIntent(intent: Intent): Status =
        Status(intent.getIntExtra(EXTRA_STATUS, CommonStatusCodes.ERROR))

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        private var typeFilter: TypeFilter? = null

        fun setTypeFilter(filter: TypeFilter?): IntentBuilder {
            typeFilter = filter
            return this
        }

        fun build(context: Context): Intent {
            val intent = Intent(context, AutocompleteActivity::class.java)
            intent.putExtra(EXTRA_MODE, mode.name)
            intent.putExtra(EXTRA_FIELDS, ArrayList(fields.map { it.name }))
            typeFilter?.let { intent.putExtra(EXTRA_TYPE_FILTER, it.name) }
            return intent
        }
    }
}
