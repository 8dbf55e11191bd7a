/*
 * Click listener chosen by opcode: 0 does nothing, and any other value opens SCMBrowserActivity at
 * AppConstants.changeMailingAddressUrl. The companion holds one shared instance of each kind.
 */
package app.electricvehicle

import android.view.View
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils
import links.AppConstants

class ThirdPartyClickListener(val opcode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (opcode) {
            0 -> {
            }
            else -> {
                // A non-zero opcode requires a non-null view, since its context is taken with !!.
                SCMBrowserActivity.launch(
                    view!!.context,
                    AppConstants.changeMailingAddressUrl,
                    SessionUtils.getStringRes(R.string.ML_SDGE), ""
                )
            }
        }
    }

    companion object {
        val noOpListener = ThirdPartyClickListener(0)
        val browserListener = ThirdPartyClickListener(1)
    }

}
