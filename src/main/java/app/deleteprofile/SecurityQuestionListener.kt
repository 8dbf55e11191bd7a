/*
 * Forwards the question and answer chosen in the security question dialog to MyProfileFragment and
 * keeps the dialog on the fragment instead of dismissing it.
 */
package app.deleteprofile

import androidx.fragment.app.DialogFragment
import app.securityquestion.SecurityQuestionFragment

internal class SecurityQuestionListener(private val fragment: MyProfileFragment) :
    SecurityQuestionFragment.SubmitListener {
    override fun submit(questionId: String, secAnswer: String, dialogFragment: DialogFragment) {
        fragment.dialogFragment = dialogFragment
        fragment.updateSecurityQuestion(questionId, secAnswer)
    }
}
