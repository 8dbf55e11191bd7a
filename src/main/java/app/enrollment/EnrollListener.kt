package app.enrollment

/** Proceed button of the pricing-plan disclaimer: opens enrolment in the chosen rate. */
internal typealias EnrollListener = PlanEnrollClickListener
