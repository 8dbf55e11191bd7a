package app.han

import app.click.BaseFragment2
import app.click.ToolbarData

/** The page toolbar (back icon and centred title). */
fun BaseFragment2.buildToolbar(title: String): ToolbarData = buildPageToolbar(title)
