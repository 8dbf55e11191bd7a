/*
 * Single-module host that supplies JalsaFenFragment as its screen; all other behaviour comes from
 * SingleModuleActivity.
 */
package com.pelnelio.scm.module.jalsafen.waystosavesubmodule.view

import app.click.SingleModuleActivity
import jalsafen.JalsaFenFragment

/** Hosts the ways-to-save tabs: programs, rebates and tips (module WAYS_TO_SAVE). */
class JalsaFenTabActivity : SingleModuleActivity("WAYS_TO_SAVE") {
    override fun createScreen() = JalsaFenFragment()
}
