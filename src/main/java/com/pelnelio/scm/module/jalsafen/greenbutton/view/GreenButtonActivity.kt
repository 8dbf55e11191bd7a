package com.pelnelio.scm.module.jalsafen.greenbutton.view

import app.click.SingleModuleActivity
import greenbutton.GreenButtonFragment

/** Hosts the Green Button tools (module GREEN_BUTTON). */
class GreenButtonActivity : SingleModuleActivity("GREEN_BUTTON") {
    override fun createScreen() = GreenButtonFragment()
}
