package app.util2

/** SessionUtils (its Helpers: strings, integers) under the name the inbox imports. */
typealias ResourceUtils = SessionUtils
