package app.notification.preferences

import app.click.BaseFragment2
import app.click.ToolbarData

/** The page toolbar (back icon, centred title), under the name the preference screen calls. */
fun BaseFragment2.buildToolbarData(title: String): ToolbarData = buildPageToolbar(title)

/** Hides the loading dialog. */
fun BaseFragment2.dismissProgress() = dismissDialog()
