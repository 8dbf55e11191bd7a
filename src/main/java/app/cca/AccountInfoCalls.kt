package app.cca

import app.account.AccountInfo

/** The contract account number, as the header code asks the account for it. */
fun AccountInfo.getUtilityAccountNumber(): String = utilityAccountNumber
