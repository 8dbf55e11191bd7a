/*
 * Opens the dialog that edits a tapped preference row. A level 1 row is checked first and opens
 * quiet hours; otherwise the mode picks the preference list, usage alert or ProgressFragment
 * dialog. Each dialog gets the fragment's current preference. When its callback fires, it is
 * dismissed and the fragment reloads. A row that matches no branch does nothing.
 */
package app.notification.preferences

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.notification.model.PrefListItem

class PreferenceEventHandler(val fragment: NotificationPreferenceFragment): PrefListAdapter.PrefItemClickListener {

    override fun onItemClick(item: PrefListItem) {

        // Quiet hours row
        if (item.level == 1) {
            // Level wins over mode: any level 1 row opens quiet hours whatever its mode, and the
            // return skips the mode checks. The times are passed as well as the whole preference.
            val args = Bundle().apply {
                putString("START_TIME", fragment.preference.settings.hoursFrom)
                putString("END_TIME", fragment.preference.settings.hoursTo)
                putParcelable("PREFERENCE_DATA_KEY", fragment.preference)
            }
            val dialog = QuietHourFragment().apply {
                listener = object : QuietHourFragment.Callback {
                    override fun onManagerReady(dialog: DialogFragment?) {
                        // The dialog may be null here; the dismiss is then skipped, but the reload
                        // still runs.
                        dialog?.dismiss()
                        fragment.loadNotificationPreference()
                    }
                }
            }
            dialog.arguments = args
            // The dialog is shown through the child fragment manager, so it is tied to this
            // fragment.
            dialog.show(fragment.childFragmentManager, "QuietHourDialog")
            return
        }


        // Rows edited in the preference list dialog
        if (item.mode == 2 ||
            item.mode == 5 ||
            item.mode == 3) {
            val args = Bundle().apply {
                // The mode tells the shared dialog which row it edits; a tap on a mode 5 row puts
                // 5 here.
                putInt("ITEM_ID_KEY", item.mode)
                putParcelable("PREFERENCE_DATA_KEY", fragment.preference)
            }
            val dialog = NotificationPreferenceFragment2().apply {
                listener = object : NotificationPreferenceFragment2.ResultListener {
                    override fun onResult(dialog: DialogFragment) {
                        dialog.dismiss()
                        fragment.loadNotificationPreference()
                    }
                }
            }
            dialog.arguments = args
            dialog.show(fragment.childFragmentManager, "PreferenceListDialog")
            return
        }


        // Mode 4 opens the usage alert dialog with only the preference as its argument.
        if (item.mode == 4) {
            val args = Bundle().apply {
                putParcelable("PREFERENCE_DATA_KEY", fragment.preference)
            }
            val dialog = UsageAlertFragment().apply {
                listener = object : UsageAlertFragment.OnFragmentReadyListener {
                    override fun onFragmentReady(dialog: DialogFragment) {
                        dialog.dismiss()
                        fragment.loadNotificationPreference()
                    }
                }
            }
            dialog.arguments = args
            dialog.show(fragment.childFragmentManager, "UsageDialog")
            return
        }

        // Mode 6 opens ProgressFragment under the tag MarketingDialog.
        if (item.mode == 6) {
            val args = Bundle().apply {
                putParcelable("PREFERENCE_DATA_KEY", fragment.preference)
            }
            val dialog = ProgressFragment().apply {
                listener = object : ProgressFragment.DialogCallback {
                    override fun onDialogReady(dialog: DialogFragment) {
                        dialog.dismiss()
                        fragment.loadNotificationPreference()
                    }
                }
            }
            dialog.arguments = args
            dialog.show(fragment.childFragmentManager, "MarketingDialog")
            return
        }
    }
}
