/*
 * Receives the result of the change-password dialog opened from a profile row. It dismisses the
 * dialog and stores the new password with setEncryptedPreference. It then sets the subtitle of the
 * first adapter row whose count equals the clicked row's count and refreshes the whole list.
 */
package app.deleteprofile

import androidx.fragment.app.DialogFragment
import app.changepassword.ChangePasswordFragment
import app.cache.PreferenceStore
import account2.SecurityQuestionField

internal class PasswordChangeListener(
    private val fragment: MyProfileFragment,
    private val item: SecurityQuestionField
) : ChangePasswordFragment.PasswordChangeListener {
    override fun onPasswordChanged(newPassword: String, dialogFragment: DialogFragment) {
        dialogFragment.dismiss()
        PreferenceStore.setEncryptedPreference("com.pelnelio.scm.login_password", newPassword)

        val sq = item.count
        val adapter = fragment.binding.rcvMyAccount.adapter as ProfileListAdapter

        for (i in adapter.items.indices) {
            val fieldItem = adapter.items[i]
            if (fieldItem.count == sq) {
                fieldItem.subTitle = newPassword
                // break stops at the first match, so only one row changes even if counts repeat.
                break
            }
        }
        adapter.notifyDataSetChanged()
    }
}
