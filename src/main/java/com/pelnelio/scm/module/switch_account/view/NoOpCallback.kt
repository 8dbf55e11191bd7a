/*
 * Implements CancelListener with an empty onCancel, so a cancel triggers no action.
 */
package com.pelnelio.scm.module.switch_account.view

import app.selection.CancelListener

class NoOpCallback : CancelListener {
    override fun onCancel() {

    }
}
