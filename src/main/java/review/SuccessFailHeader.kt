/*
 * Most of these are thin forwarding extensions on the CcaImageUtils companion, passing their
 * arguments through unchanged and in order. E is the exception: it widens the image block of a
 * SuccessFailDialog.
 */
package review

import android.view.View
import android.view.ViewGroup
import app.cca.CcaImageUtils
import app.cca.InfoItem

// The CCA header helpers under the names the success/failure page calls, forwarding to the
// CcaImageUtils members that do the work.

/** The CCA images for the header; the two flags are getCcaImages' skip-new-image and click flags. */
fun CcaImageUtils.Companion.getDefaultItems(showSection: Boolean, showDivider: Boolean): ArrayList<InfoItem> =
    getCcaImages(showSection, showDivider)

/** The header gradient for a usage type (1 electric, 2 orange, 3 blue). */
fun CcaImageUtils.Companion.getIconSet(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

/**
 * showDivider defaults to false and showEntries to true, so a caller can pass just the layout, the
 * gradient and the image list.
 */
fun CcaImageUtils.Companion.setupHeaderImages(
    parentLayout: View,
    gradientData: Pair<String, String>,
    ccaImageList: ArrayList<InfoItem>,
    showDivider: Boolean = false,
    showEntries: Boolean = true
) = setupHeader(parentLayout, gradientData, ccaImageList, showDivider, showEntries)

/** Full-width header: the CCA image block spans the page's whole width. */
internal fun SuccessFailDialog.E() {
    // E acts only when the root already has layout params; otherwise it does nothing.
    val root = binding.imageList.root as View
    root.layoutParams?.let {
        it.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The params must be reassigned: setting them makes the view request a new layout, while
        // changing the width field alone would not.
        root.layoutParams = it
    }
}
