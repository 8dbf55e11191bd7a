/*
 * Handles a tap on the two-factor switch by showing one of two dialogs, chosen by
 * showTfaInitialState from ProfileListAdapter. When it is set, a confirmation dialog worded by
 * profileItem.selected sends Confirm through ActionClickListener code 0 to the adapter's listener.
 * Cancel and the close control go to dispatchers tied to the adapter; otherwise an error dialog
 * appears. The switch's context must be an Activity, or the cast throws.
 */
package app.deleteprofile

import account2.SecurityQuestionField
import android.app.Activity
import android.view.View
import app.click.GuardedClickListener
import app.ui.actions.ClickDispatcher
import app.ui.actions.ViewClickListener
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class TfaClickListener(
    var showTfaInitialState: Boolean,
    var profileItem: SecurityQuestionField,
    var holder: ProfileListAdapter.TfaViewHolder,
    val adapter: ProfileListAdapter
    ) : View.OnClickListener {
    override fun onClick(v: View) {

        // SwitchCompat has already flipped its checked state before onClick runs, and nothing here
        // resets it, so the shown state holds until the row is rebound from selected.
        if(showTfaInitialState) {
            ScmAlertDialog.showDialog(
                if (profileItem.selected) {
                    SessionUtils.Helpers.getStringRes(R.string.ML_TURN_OFF_TFA_CONFIRMATION)
                } else {
                    SessionUtils.Helpers.getStringRes(R.string.ML_TURN_ON_TFA_CONFIRMATION)
                },
                (holder.enableTfaButton.context as Activity),
                if (profileItem.selected) {
                    SessionUtils.Helpers.getStringRes(R.string.ML_TURN_OFF_TFA_TITLE)
                } else {
                    SessionUtils.Helpers.getStringRes(R.string.ML_TURN_ON_TFA_TITLE)
                },
                positiveText = SessionUtils.Helpers.getStringRes(R.string.ML_CONFIRM), positiveListener = ActionClickListener(adapter, profileItem,0),
                negativeText = SessionUtils.Helpers.getStringRes(R.string.ML_CANCEL), negativeListener = ClickDispatcher(adapter,11),
                crossListener = ViewClickListener(adapter,10)
            )
        }else{
            ScmAlertDialog.showDialog(
                SessionUtils.Helpers.getStringRes(R.string.ML_TFA_ERROR),
                (holder.enableTfaButton.context as Activity),
                positiveListener = GuardedClickListener(adapter,6)
            )
        }

    }
}
