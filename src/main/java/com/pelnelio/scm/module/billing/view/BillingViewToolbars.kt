package com.pelnelio.scm.module.billing.view

import app.cca.CcaImageUtils
import app.click.BaseFragment2
import app.click.ToolbarData

// The pay-bill screen's toolbar under the names it calls. The CCA colours of a usage type are the
// header block's gradient (CcaImageUtils.getDetailGradient); the screen draws that block itself
// with loadImagePath, so the toolbar carries the title and the back icon.

/** The CCA header colours for the toolbar of a usage type (1 electric). */
fun CcaImageUtils.Companion.getHeaderIcon(usageType: Int): Pair<String, String> = getDetailGradient(usageType)

/** The page toolbar of a screen whose header shows the CCA colours given. */
fun BaseFragment2.createToolbarData(title: String, image: Pair<String, String>?): ToolbarData = buildPageToolbar(title)
