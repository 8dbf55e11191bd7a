/*
 * Caches the option views of one list row; each is nullable because a row layout can lack any of
 * them. The lazy value is built from the row view's context on the first read of its value and is
 * reused afterwards.
 */
package app.selection

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.PhoneFormatter
import com.pelnelio.sdgeemr.R

class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val radioButton: RadioButton? = view.findViewById(R.id.rbOption)
    val titleView: TextView? = view.findViewById(R.id.tvOptionTitle)
    val subtitleView: TextView? = view.findViewById(R.id.tvSubtitle)
    val checkBox: CheckBox? = view.findViewById(R.id.chkOption)
    var optionListener: ItemSelectListener? = null

    val contextLazy = lazy { PhoneFormatter.createCardDrawable(view.context) }
}
