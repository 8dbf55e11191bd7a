/*
 * Looks a question up by exact id; when ids repeat, the first match in list order wins.
 */
package helpers

import app.billing4.Question

/**
 * The survey question with the given id, or null when the list has none.
 */
fun findQuestion(questionId: String, questions: List<Question>): Question? {
    return questions.firstOrNull { it.questionId == questionId }
}
