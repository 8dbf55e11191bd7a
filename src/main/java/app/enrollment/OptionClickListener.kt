/*
 * Records a tapped option as the answer to the adapter's question, then either rebuilds the
 * visible follow-up questions or just redraws the option rows. For question "35", questions "37"
 * and "38" are first removed from the fragment's filteredQuestions and then added back according
 * to the chosen option id: "113" adds both, "114" adds only "37", and any other id adds neither.
 * The fragment then redraws the current question. For any other question, only the adapter is
 * refreshed so that the new highlight shows.
 */
package app.enrollment

import android.view.View
import app.billing4.QuestionOption
import helpers.findQuestion

class OptionClickListener(private val adapter: PricingQuestionnaireFragment.OptionAdapter,private val option: QuestionOption, private val fragment: PricingQuestionnaireFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val questions = adapter.question 
        // OptionAdapter highlights the row whose optionId equals questionAttribute, so this
        // assignment is what marks the tapped option as selected.
        questions.questionAttribute = option.optionId
        val question = adapter.question

        // The answer to question 35 decides which follow-up questions (37, 38) are shown
        if (question.questionId.equals("35", true)) {
            // questionList must be non-null here, or `!!` throws. Removing both follow-ups first
            // means tapping "113" twice does not add duplicates.
            fragment.questionList!!.let {
                val findQuestion = findQuestion("37", it)
                if (findQuestion != null) {
                    fragment.filteredQuestions?.remove(findQuestion)

                }
            }
            fragment.questionList!!.let {
                val findQuestion = findQuestion("38", it)
                if (findQuestion != null) {
                    fragment.filteredQuestions?.remove(findQuestion)
                }
            }

            // Re-added questions are appended to the end of filteredQuestions. For example,
            // choosing "113" appends "37" and then "38".
            if (adapter.question.questionAttribute.equals("113", ignoreCase = true)) {
                fragment.questionList!!.let {
                    val findQuestion = findQuestion("37", it)
                    if (findQuestion != null) {
                        fragment.filteredQuestions?.add(findQuestion)
                    }
                }
                fragment.questionList!!.let {
                    val findQuestion = findQuestion("38", it)
                    if (findQuestion != null) {
                        fragment.filteredQuestions?.add(findQuestion)
                    }
                }
            } else if (adapter.question.questionAttribute.equals(
                    "114",
                    ignoreCase = true
                )
            ) {
                fragment.questionList!!.let {
                    val findQuestion = findQuestion("37", it)
                    if (findQuestion != null) {
                        fragment.filteredQuestions?.add(findQuestion)
                    }
                }
            }
            // showCurrentQuestion installs a fresh adapter, which is why this branch needs no
            // notifyDataSetChanged.
            fragment.showCurrentQuestion()
        } else {
            adapter.notifyDataSetChanged()
        }

    }
}
