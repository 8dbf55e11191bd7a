/*
 * Gives several names to two underlying calls. The three CcaImageUtils functions all return the
 * same getDetailGradient pair, and every toolbar builder returns buildPageToolbar(title). The
 * builders never read their colour arguments, so passing null or any pair gives the same toolbar,
 * and a screen that wants the colours must draw them itself.
 */
package app.observers

import app.cca.CcaImageUtils
import app.click.BaseFragment2
import app.click.ToolbarData
import app.util2.ModuleResources

// The page toolbars and CCA header colours of the billing, AutoPay and Text to Pay screens of this
// package, under the names those screens call. The CCA colours of a usage type are the header
// block's gradient (CcaImageUtils.getDetailGradient); the screens draw that block themselves with
// setupHeader, so the toolbar built here carries the title and the back icon.

/** The CCA header colours for the toolbar of a usage type (1 electric). */
fun CcaImageUtils.Companion.getHeaderImage(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

/**
 * Returns the same pair as getHeaderImage for the same usage type.
 */
fun CcaImageUtils.Companion.getImage(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

/**
 * Also identical, so switching between these three names changes nothing.
 */
fun CcaImageUtils.Companion.getCcaImage(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

/** The page toolbar (back icon and centred title). */
fun BaseFragment2.buildToolbar(title: String): ToolbarData = buildPageToolbar(title)

/** The page toolbar of a screen whose header shows the CCA colours given. */
fun BaseFragment2.buildToolbar(title: String, image: Pair<String, String>?): ToolbarData = buildPageToolbar(title)

/** The page toolbar of a screen whose header shows the CCA logo colours given. */
fun BaseFragment2.createHeader(title: String, logoResId: Pair<String, String>?): ToolbarData = buildPageToolbar(title)

/** The page toolbar of a screen whose header shows the CCA colours given. */
fun BaseFragment2.createToolbarData(title: String, ccaImage: Pair<String, String>?): ToolbarData = buildPageToolbar(title)

/** The billing tabs' toolbar: the page toolbar titled with the Billing module's name. */
fun BaseFragment2.defaultToolbarData(): ToolbarData = buildPageToolbar(ModuleResources.getModuleTitle("BILLING"))
