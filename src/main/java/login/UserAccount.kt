package login

// A saved login account is app.account.AccountInfo; this name lets EditMailingAddressFragment's import reach it.
typealias UserAccount = app.account.AccountInfo
