/*
 * Single-module host that supplies InfoFragment as its screen; all other behaviour comes from
 * SingleModuleActivity.
 */
package com.pelnelio.scm.module.jalsafen.view

import app.click.SingleModuleActivity
import app.ui.jalsafen.InfoFragment

/** Hosts the ways-to-save list, whose rows open the ways-to-save tabs and Green Button (module WAYS_TO_SAVE_LIST). */
class JalsaFenActivity : SingleModuleActivity("WAYS_TO_SAVE_LIST") {
    override fun createScreen() = InfoFragment()
}
