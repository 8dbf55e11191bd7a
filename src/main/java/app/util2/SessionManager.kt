package app.util2

/** SessionHolder under the name the quiet-hour and stop-service screens import. */
typealias SessionManager = SessionHolder
