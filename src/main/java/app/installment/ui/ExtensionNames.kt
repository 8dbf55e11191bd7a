package app.installment.ui

import app.payment.EligibleExtensionParser
import app.payment.ExtensionOption

/*
 * Extension-flow data under the names the review step reads.
 */

/** The option title (getTitle). */
val ExtensionOption.title: String?
    get() = getTitle()

/** The option amount: its subtitle, the formatted balance it extends. */
val ExtensionOption.amount: String
    get() = getSubtitle()

/** The parsed eligible extensions (results). */
val EligibleExtensionParser.eligibleExtensions
    get() = results
