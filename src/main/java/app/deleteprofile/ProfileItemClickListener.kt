package app.deleteprofile

import android.os.Bundle
import app.changepassword.ChangePasswordFragment
import app.securityquestion.SecurityQuestionFragment
import app.util2.StringUtils
import account2.SecurityQuestionField
import review.InputDialog
import com.pelnelio.sdgeemr.R

internal class ProfileItemClickListener(private val fragment: MyProfileFragment) :
    ProfileListAdapter.ItemClickListener {


    override fun onItemClick(item: SecurityQuestionField) {
        when (item.count) {
            4 -> {
                val enableTwoFactor = !item.isChecked
                fragment.showProgress()
                val viewModel = fragment.viewModel
                val userId = fragment.loadCurrentAccount().userId
                viewModel.repository.postTwoFAEnableDisable(
                    userId,
                    enableTwoFactor,
                    "UPDATE_TFA_STATUS_TAG"
                )
            }
              12 -> {
                  val baseFragment = fragment.commCallback
                  if (baseFragment != null) {
                      val b = Bundle()
                      baseFragment.openModule("DELETE_PROFILE",b)
                  }
            }
            7 -> {
                val fm = fragment.childFragmentManager
                val args = Bundle()
                val passwordChangeListener = PasswordChangeListener(fragment, item)
                val dialog =
                    ChangePasswordFragment()
                dialog.passwordChangeListener = passwordChangeListener
                dialog.arguments = args
                dialog.D(fm, "ChangePasswordDialog")
            }
            8 -> {
                val fm = fragment.childFragmentManager
                val selectedQueId = item.selectedQuestionId
                val args = Bundle()
                args.putString("SELECTED_QUESTION_ID_KEY", selectedQueId)
                val submitListener = SecurityQuestionListener(fragment)
                val dialog = SecurityQuestionFragment()
                dialog.submitListener = submitListener
                dialog.arguments = args
                dialog.D(fm, "ChangeSecQueDialog")
            }
            else -> {
                val builder = InputDialog.Builder()
                builder.setTitle(item.title)
                builder.setValue(if (StringUtils.isEmpty(item.subTitle)) "" else item.subTitle)
                builder.cancelable = false
                builder.manualDismiss = true
                val fieldType = when (item.count) {
                    0 -> InputDialog.FieldType.TEXT
                    5 -> InputDialog.FieldType.EMAIL
                    6 -> InputDialog.FieldType.SECONDARY_EMAIL
                    2 -> InputDialog.FieldType.PHONE
                    3 -> InputDialog.FieldType.HOME_PHONE
                    10 -> InputDialog.FieldType.WORK_PHONE
                    else -> InputDialog.FieldType.TEXT
                }
                builder.setFieldType(fieldType)
                builder.setHint(item.hint)
                builder.setErrorMessage(item.errorMessage)
                if (item.count == 0) {
                    builder.setLengthLimits(
                        6,
                        64,
                        fragment.getLocalizedString(R.string.ML_USERNAME_INVALID_MIN_LENGTH),
                        fragment.getLocalizedString(R.string.ML_USERNAME_INVALID_MAX_LENGTH)
                    )
                    builder.restrictCharacters = true
                    builder.allowAlphaNumeric = true
                    builder.allowedSpecialChars = "+-_@."
                    builder.setTitle(fragment.getLocalizedString(R.string.ML_USERNAME_OR_EMAIL))
                }
                val fm = fragment.childFragmentManager
                builder.show(fm, ProfileEditListener(fragment, item))
            }


        }
    }
}
