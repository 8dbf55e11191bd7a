/*
 * Handles a tap on the autopay consent action: when the shared consent flag is set it dismisses
 * the held alert dialog, if any, and enrolls the host; otherwise it shows the not-checked message.
 */
package app.observers

import android.view.View
import app.util2.ScmAlertDialog
import com.pelnelio.sdgeemr.R
import kotlin.jvm.internal.Ref

class ConsentClickListener(
    val consentChecked: Ref.BooleanRef,
    val alert: Ref.ObjectRef<*>,
    val host: AutoPayFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (consentChecked.element) {
            val dialog = alert.element as ScmAlertDialog?
            dialog?.let {
                it.alertDialog.dismiss()
            }
            host.enrollInAutoPay()
        } else {
            host.showMessage(host.getLocalizedString(R.string.ML_E_SIGN_NOT_CHCKED))
        }
    }
}
