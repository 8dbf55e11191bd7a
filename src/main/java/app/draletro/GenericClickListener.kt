package app.draletro

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils
import jalsafen.JalsaFenAdapter

class GenericClickListener(
    private val target: RecyclerView.Adapter<*>,
    private val position: Int,
    private val actionType: Int
) : View.OnClickListener {

    /**
     * Action type 0 expects an AddressAdapter and selects the row. Any other value expects a
     * JalsaFenAdapter and opens that item's URL. A target of the wrong type throws
     * ClassCastException.
     */
    override fun onClick(view: View) {
        if (actionType == 0) {
            (target as AddressAdapter).selectItem(position)
            target.notifyDataSetChanged()
        } else {
            target as JalsaFenAdapter
            SCMBrowserActivity.launch(
                target.context,
                target.jalsaFenDataList[position].getUrl(),
                SessionUtils.getStringRes(R.string.ML_WAYS_TO_SAVE),
                ""
            )
        }
    }
}
