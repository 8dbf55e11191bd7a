/*
 * Provides ScmTextInputLayout with its input view by inflating cell_input_edit_text.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.pelnelio.sdgeemr.R
import textinput.ScmTextInputLayout

class SCMEditTextLayout(context: Context, attrs: AttributeSet?) :
           ScmTextInputLayout(context, attrs) {

    override fun getInputView(): View {
        // Passing this as the parent with attachToRoot false gives the view layout parameters for
        // this container without adding it as a child.
        return LayoutInflater.from(context).inflate(R.layout.cell_input_edit_text, this, false)
    }
}
