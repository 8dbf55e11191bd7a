/*
 * Handles the reply to the security-question request made by SecurityQuestionFragment. onResult
 * first dismisses and clears the shared loading dialog. On success it turns each SecurityQuestion
 * into a TextOptionItem keyed by its id, appends it to fragment.questions and selects the entry
 * matching fragment.selectedQuestionId. On failure it shows the message in an alert if the
 * fragment still has an activity.
 */
package app.securityquestion

import app.billing3.SecurityQuestion
import upload.ApiCallback
import result.ApiResult
import app.selection.TextOptionItem
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog

internal class SecurityQuestionCallback(
    val fragment: SecurityQuestionFragment
) : ApiCallback {

    override fun onResult(tag: String, response: ApiResult<out Any>) {

        LoadingDialog.loadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // The reference is cleared whether or not the dialog was showing, so no stale dialog
        // reference remains.
        LoadingDialog.loadingDialog = null

        when (response) {
            is ApiResult.Success -> {
                val questionList =
                    response.data as ArrayList<SecurityQuestion>

                for (sq in questionList) {
                    fragment.questions.add(
                        TextOptionItem(sq.securityQuestionId.toString(), sq.question)
                    )
                }

                if (fragment.questions.size > 0) {
                    // The comparison ignores case, and the last match wins. With no match the
                    // first question is used: for example, selectedQuestionId "0" checked against
                    // ids "1" and "2" selects "1".
                    for (i in fragment.questions.indices) {
                        if (
                            fragment.selectedQuestionId.equals(
                                fragment.questions[i].optionId,
                                true
                            )
                        ) {
                            fragment.selectedQuestion = fragment.questions[i]
                        }
                    }
                    if (fragment.selectedQuestion == null) {
                        fragment.selectedQuestion = fragment.questions[0]
                    }
                    fragment.selectQuestion(fragment.selectedQuestion)
                }
            }

            is ApiResult.Failure -> {
                fragment.activity?.let {
                    ScmAlertDialog.showDialog(
                        response.message,
                        it
                    )
                }
            }

            else -> {}
        }
    }
}
