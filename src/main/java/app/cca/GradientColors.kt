package app.cca

import app.account.AccountInfo

/**
 * A gradient's two colour strings (start, end). k_2 is the name the header code gives kotlin.Pair
 * (its R8 name), kept here so the header code reads as written.
 */
typealias k_2 = Pair<String, String>

/** The contract account number, as the header code asks the account for it. */
fun AccountInfo.getUtilityAccountNumber(): String = utilityAccountNumber
