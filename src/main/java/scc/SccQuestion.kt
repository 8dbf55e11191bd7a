package scc

/** An eligibility question of the pricing-plan survey: one class, app.billing4.Question. */
typealias SccQuestion = app.billing4.Question
