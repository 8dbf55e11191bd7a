package switch_account.callbacks

import app.click.BaseFragment2
import app.click.ToolbarData

/** The page toolbar (back icon, centred title), under the name the service-address screen calls. */
fun BaseFragment2.buildToolbar(title: String): ToolbarData = buildPageToolbar(title)
