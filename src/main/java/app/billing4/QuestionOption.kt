/*
 * A plain holder of one choice; all three fields default to empty strings.
 */
package app.billing4

/**
 * One answer choice of a survey question (QuestionOptoins[] in the GET_QUESTIONS_TAG reply).
 */
class QuestionOption {
    var optionId = ""
    var optionText = ""
    var imageLink = ""
}
