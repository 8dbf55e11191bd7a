/*
 * Wraps the root of the included header block and finds the CCA images row below it on each read;
 * bind only wraps the view and does no lookup of its own.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import com.pelnelio.sdgeemr.R

/**
 * The included block includeCCAHeaderImagesLayout, shared by the billing history, pricing plan and DorriNex bindings.
 */
class IncludeCCAHeaderImagesLayoutBinding(val root: View) {
    val ccaImagesHeaderLayout: LinearLayout
        get() = root.findViewById(R.id.ccaImagesHeaderLayout)

    companion object {
        @JvmStatic
        fun bind(view: View): IncludeCCAHeaderImagesLayoutBinding {
            return IncludeCCAHeaderImagesLayoutBinding(view)
        }
    }
}
