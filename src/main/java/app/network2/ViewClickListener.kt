package app.network2

/** The level pay "unenroll" link: ClickDispatcher kind 10 asks to confirm the unenrolment. */
typealias ViewClickListener = ClickDispatcher
