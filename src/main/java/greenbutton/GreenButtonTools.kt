/*
 * Lets code outside a Green Button screen reach the launcher that takes a ThirdPartyAuthorization
 * as its input.
 */
package greenbutton

import androidx.activity.result.ActivityResultLauncher
import app.thirdparty.ThirdPartyAuthorization

/** A Green Button tools screen that starts the third-party authorization flow through its launcher. */
interface GreenButtonTools {
    fun getLauncher(): ActivityResultLauncher<ThirdPartyAuthorization>
}
