/*
 * Single-module host that supplies ContactSupportFragment as its screen; all other behaviour comes
 * from SingleModuleActivity.
 */
package com.pelnelio.scm.module.contact_support.view

import app.click.SingleModuleActivity
import app.support.ContactSupportFragment

/** Hosts the contact and support screen (module CONTACT_SUPPORT). */
class ContactSupportActivity : SingleModuleActivity("CONTACT_SUPPORT") {
    override fun createScreen() = ContactSupportFragment()
}
