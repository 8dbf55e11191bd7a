/*
 * Dispatches a click by the kind fixed at construction. target is cast to
 * ServiceAccountDetailFragment only for kind 27, and any other kind is ignored.
 */
package app.click

import android.view.View
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment

/**
 * Click listener built as (target, kind). Kind 27 is the confirm button of the cancel-paperless
 * dialog on the service account detail screen: it unenrols the account from paperless billing.
 */
class ClickForwarder(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            27 -> (target as ServiceAccountDetailFragment).updatePaperlessBill(false)
        }
    }
}
