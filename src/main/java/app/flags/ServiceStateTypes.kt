package app.flags

/** ServiceState.pricing holds the applicant's details entered on the "your information" screen. */
typealias PricingInfo = ContactInfo

/** ServiceState.rates holds the additional account holder entered on the add-holder screen. */
typealias RateInfo = CoApplicant
