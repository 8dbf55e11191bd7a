/*
 * Pairs a support row's type code with its displayed title.
 */
package supportdata

/** One contact-and-support row: type 1 opens the FAQ, 2 Contact us, any other the company site. */
class SupportItem(val type: Int, val title: String)

typealias ContactSupportData = SupportItem
