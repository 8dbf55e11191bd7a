/*
 * Looks up the row's radio button, title, subtitle and checkbox once, at construction, so binding
 * code reuses them; a lookup gives null when the layout lacks that ID.
 */
package app.installment.ui

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.PhoneFormatter
import com.pelnelio.sdgeemr.R

/**
 * Recycler view holder for an extension option row.
 */
class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var boundOption: ItemSelectionListener? = null

    val radioButton = view.findViewById<RadioButton>(R.id.rbOption)

    val titleView = view.findViewById<TextView>(R.id.tvOptionTitle)

    val subtitleView = view.findViewById<TextView>(R.id.tvSubtitle)

    val checkBox = view.findViewById<CheckBox>(R.id.chkOption)

    /**
     * Built on first access from the row view's context, then reused for the life of this holder.
     */
    val themeColor by lazy { PhoneFormatter.createCardDrawable(view.context) }

    companion object {
        const val requestCode = 0
    }
}
