/*
 * Reacts to a tap on a profile row and chooses what to open from the row's count. Some counts act
 * directly, toggling two-factor or opening the delete-profile module. Others open the password or
 * security question dialogs with their listeners. All remaining counts open a single-text edit
 * dialog configured for that field, and its submit goes to ProfileEditListener.
 */
package app.deleteprofile

import android.os.Bundle
import app.changepassword.ChangePasswordFragment
import app.securityquestion.SecurityQuestionFragment
import text.StringUtils
import account2.SecurityQuestionField
import review.SingleTextFieldDialogFragment
import com.pelnelio.sdgeemr.R

internal class ProfileItemClickListener(private val fragment: MyProfileFragment) :
    ProfileListAdapter.ItemClickListener {


    override fun onItemClick(item: SecurityQuestionField) {
        when (item.count) {
            4 -> {
                // Sends the opposite of the row's current state: a selected row sends false and an
                // unselected one sends true. The row itself is not changed here.
                val enableTwoFactor = !item.selected
                fragment.showProgress()
                val viewModel = fragment.viewModel
                // The user id comes from the cached login account, not from SessionHolder.
                val userId = fragment.loadCurrentAccount().userId
                viewModel.repository.postTwoFAEnableDisable(
                    userId,
                    enableTwoFactor,
                    "UPDATE_TFA_STATUS_TAG"
                )
            }
              12 -> {
                  // With no callback the tap does nothing; otherwise the module opens with an
                  // empty Bundle.
                  val baseFragment = fragment.getCommCallback()
                  if (baseFragment != null) {
                      val b = Bundle()
                      baseFragment.openModule("DELETE_PROFILE",b)
                  }
            }
            7 -> {
                val fm = fragment.childFragmentManager
                val args = Bundle()
                // The row is handed over so the listener can find it again by count and show the
                // new value.
                val passwordChangeListener = PasswordChangeListener(fragment, item)
                val dialog =
                    ChangePasswordFragment()
                dialog.passwordChangeListener = passwordChangeListener
                dialog.arguments = args
                dialog.show(fm, "ChangePasswordDialog")
            }
            8 -> {
                val fm = fragment.childFragmentManager
                val selectedQueId = item.quesId
                val args = Bundle()
                // The row's current question id goes to the dialog under SELECTED_QUESTION_ID_KEY.
                args.putString("SELECTED_QUESTION_ID_KEY", selectedQueId)
                val submitListener = SecurityQuestionListener(fragment)
                val dialog = SecurityQuestionFragment()
                dialog.submitListener = submitListener
                dialog.arguments = args
                dialog.show(fm, "ChangeSecQueDialog")
            }
            else -> {
                val builder = SingleTextFieldDialogFragment.SingleTextFieldBuilder()
                builder.setFieldLabel(item.title ?: "")
                // An empty subtitle is normalized to an empty string before it becomes the
                // starting text.
                builder.setFieldValue(if (StringUtils.isEmpty(item.subTitle)) "" else item.subTitle)
                builder.cancelable = false
                // Not cancelable and manually dismissed, so the dialog stays open until
                // ProfileEditListener closes it.
                builder.manualDismiss = true
                // These counts match the branches in ProfileEditListener; any other count gets a
                // plain text field.
                val fieldType = when (item.count) {
                    0 -> SingleTextFieldDialogFragment.FieldType.TEXT
                    5 -> SingleTextFieldDialogFragment.FieldType.EMAIL
                    6 -> SingleTextFieldDialogFragment.FieldType.SECONDARY_EMAIL
                    2 -> SingleTextFieldDialogFragment.FieldType.PHONE
                    3 -> SingleTextFieldDialogFragment.FieldType.HOME_PHONE
                    10 -> SingleTextFieldDialogFragment.FieldType.WORK_PHONE
                    else -> SingleTextFieldDialogFragment.FieldType.TEXT
                }
                builder.setFieldType(fieldType)
                builder.setHint(item.hint)
                builder.setBlankMessage(item.blankErrorMessage).setInvalidMessage(item.invalidErrorMessage)
                if (item.count == 0) {
                    // Username rows get bounds of 6 and 64 with the localized messages for too
                    // short and too long. Restriction is also switched on, allowing alphanumerics
                    // plus "+-_@." as the special characters.
                    builder.setCharacterRange(
                        6,
                        64,
                        fragment.getLocalizedString(R.string.ML_USERNAME_INVALID_MIN_LENGTH),
                        fragment.getLocalizedString(R.string.ML_USERNAME_INVALID_MAX_LENGTH)
                    )
                    builder.restrictCharacters = true
                    builder.allowAlphaNumeric = true
                    builder.allowedSpecialChars = "+-_@."
                    // This label replaces the one set from item.title above, because the later
                    // call wins.
                    builder.setFieldLabel(fragment.getLocalizedString(R.string.ML_USERNAME_OR_EMAIL))
                }
                val fm = fragment.childFragmentManager
                builder.show(fm, ProfileEditListener(fragment, item))
            }


        }
    }
}
