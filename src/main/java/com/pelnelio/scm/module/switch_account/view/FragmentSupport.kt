package com.pelnelio.scm.module.switch_account.view

import app.click.BaseFragment2
import app.click.ToolbarData

/** The page toolbar (back icon, centred title), under the name the address screens call. */
fun BaseFragment2.buildToolbar(title: String): ToolbarData = buildPageToolbar(title)
