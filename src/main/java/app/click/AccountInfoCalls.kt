/*
 * Top-level extension functions that each return one AccountInfo property unchanged, so callers
 * can use Java-style getter calls.
 */
package app.click

import app.account.AccountInfo

// The signed-in account's values under the getter names the click dispatchers of this package call.

fun AccountInfo.getAccountNumber(): String = accountNumber

/** The customer number: the account's BP number. */
fun AccountInfo.getCustomerNumber(): String = bpNumber

fun AccountInfo.getUtilityAccountNumber(): String = utilityAccountNumber
