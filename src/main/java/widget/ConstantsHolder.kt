/*
 * The add button is looked up once, when the holder is built, so each bind reuses addButton
 * without searching the row again.
 */
package widget

import android.view.View
import android.widget.TextView
import app.adapter.BaseViewHolder
import com.pelnelio.sdgeemr.R

/**
 * Row holder for the add-bank-account cell of the payment method list.
 */
class ConstantsHolder(view: View) : BaseViewHolder(view) {
    val addButton: TextView = view.findViewById(R.id.btnAddNewPaymentMethod)
}
