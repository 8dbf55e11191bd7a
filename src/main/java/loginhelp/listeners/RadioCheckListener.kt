/*
 * Asks the owner fragment to refresh which fields are visible whenever the checked radio button
 * changes, whichever one it is.
 */
package loginhelp.listeners

import android.widget.RadioGroup
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment

internal class RadioCheckListener(private val owner: LoginHelpFragment) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        owner.updateFieldVisibility()
    }

}
