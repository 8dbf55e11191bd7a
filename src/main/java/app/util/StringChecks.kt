package app.util

/** text.StringUtils under the name the address-row click handler imports. */
typealias StringChecks = text.StringUtils
