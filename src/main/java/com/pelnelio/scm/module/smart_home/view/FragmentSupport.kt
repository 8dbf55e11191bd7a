package com.pelnelio.scm.module.smart_home.view

import app.click.BaseFragment2
import app.click.ToolbarData

/** The page toolbar (back icon and centred title) the thermostat screens add their icons to. */
fun BaseFragment2.toolbarData(title: String): ToolbarData = buildPageToolbar(title)
