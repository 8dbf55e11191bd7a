package app.util2

/** Text checks (hasValue): one class, StringHelper, under the name the result observer imports. */
typealias TextUtil = StringHelper
