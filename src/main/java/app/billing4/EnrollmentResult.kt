/*
 * Holds one flag, which stays false until the reply sets it true.
 */
package app.billing4

/**
 * Reply of ENROLL_PRICING_PLAN_TAG: whether the enrolment was accepted.
 */
class EnrollmentResult {
    var enrolled = false
}
