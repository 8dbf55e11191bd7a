/*
 * Tints a SwitchCompat whenever its checked state is set. The thumb is multiplied with the white
 * color resource, and the track with the parsed theme color when checked or a grey resource when
 * not; any exception is printed and ignored.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.pelnelio.sdgeemr.R
import app.util2.PhoneFormatter

class SCMSwitchButton(context: Context, attrs: AttributeSet) : SwitchCompat(context, attrs) {
    override fun setChecked(checked: Boolean) {
        // The state is stored before tinting, so a failure in the tint block leaves the new
        // checked state in place.
        super.setChecked(checked)
        try {
            getThumbDrawable().setColorFilter(
                resources.getColor(R.color.white),
                PorterDuff.Mode.MULTIPLY
            )
            getTrackDrawable().setColorFilter(
                if (checked)
                    Color.parseColor(PhoneFormatter.themeColor) else
                    resources.getColor(R.color.md_grey_400), PorterDuff.Mode.MULTIPLY
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
