/*
 * An edit text that drops to half opacity when disabled and returns to full opacity when enabled.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

open class SCMInputEditText(context: Context, attrs: AttributeSet?) :
    TextInputEditText(context, attrs) {

    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled){
            1f
        }else{
            0.5f
        }
        // Alpha is set on every call, even when the enabled state does not change.
        super.setEnabled(enabled)
    }
}
