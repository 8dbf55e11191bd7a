/*
 * Declares only aliases, so each listener name is the same type as its switch_account.callbacks
 * target, and objects pass freely between the two names. No behaviour is added.
 */
package listeners

// The edit-mailing-address field rules stand in switch_account.callbacks under other names; these
// names let EditMailingAddressFragment's imports reach them.
typealias AddressTypeChangeListener = switch_account.callbacks.AccountTypeRadioListener
typealias StandardStateListener = switch_account.callbacks.PaymentRule
typealias PoBoxStateListener = switch_account.callbacks.MeterRule
typealias MilitaryStateListener = switch_account.callbacks.AccountNumberRule
typealias ForeignStateListener = switch_account.callbacks.InvoiceRule
typealias CountryListener = switch_account.callbacks.ContractRule
