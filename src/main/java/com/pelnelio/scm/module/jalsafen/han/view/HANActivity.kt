/*
 * Single-module host that supplies HanFragment as its screen; all other behaviour comes from
 * SingleModuleActivity.
 */
package com.pelnelio.scm.module.jalsafen.han.view

import app.click.SingleModuleActivity
import app.han.HanFragment

/** Hosts the home area network device screen (module PROVISION_DEPROISION_HAN). */
class HANActivity : SingleModuleActivity("PROVISION_DEPROISION_HAN") {
    override fun createScreen() = HanFragment()
}
