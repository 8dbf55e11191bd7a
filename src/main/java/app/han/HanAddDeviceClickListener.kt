/*
 * Click listener that, on every click, launches the in-app browser for the URL held by the
 * add-device response; the fragment only supplies the localized title, and the last argument is
 * always empty.
 */
package app.han

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.handevice.AddHanDeviceResponse
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R

/**
 * Opens SCMBrowserActivity with the URL from the add-device response.
 */
class HanAddDeviceClickListener(
    val activity: FragmentActivity,
    val addDeviceResponse: AddHanDeviceResponse,
    val fragment: HanFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        SCMBrowserActivity.launch(
            activity,
            addDeviceResponse.url,
            fragment.getLocalizedString(R.string.ML_SDGE),
            ""
        )
    }
}
