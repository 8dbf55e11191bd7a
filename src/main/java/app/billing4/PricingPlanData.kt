package app.billing4

/** The plan being enrolled (EnrollPricingPlanFragment.planData), under the name the enrollment observer imports. */
typealias PricingPlanData = EnrolmentRate
