package app.installment.ui

import app.cca.CcaImageUtils
import app.click.BaseFragment2
import app.click.ToolbarData

// The payment arrangement screens' toolbar under the names they call. The CCA colours of a usage
// type are the header block's gradient (CcaImageUtils.getDetailGradient); the screen draws that
// block itself with showHeaderImages, so the toolbar carries the title and the back icon.

/** The CCA header colours for the toolbar of a usage type (1 electric). */
fun CcaImageUtils.Companion.getToolbarImages(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

/** The page toolbar of a screen whose header shows the CCA colours given. */
fun BaseFragment2.createToolbarData(title: String, images: Pair<String, String>?): ToolbarData = buildPageToolbar(title)
