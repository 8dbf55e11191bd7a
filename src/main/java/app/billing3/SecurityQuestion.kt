/*
 * A plain holder; the id starts at 0 and the question text empty until filled.
 */
package app.billing3

/**
 * One security question offered at registration (GET_SECURITY_QUESTION_TAG reply).
 */
class SecurityQuestion {
    var securityQuestionId = 0
    var question = ""
}
