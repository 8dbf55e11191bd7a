package app.billing4

/**
 * One saved survey answer (GET_SURVEY_DATA_TAG reply): the question and the option chosen for it.
 */
class QuestionData {
    var questionId = ""
    var optionId = ""
}
