/*
 * Builds the reply shape the tracker expects from account records: the list itself holds the
 * accounts, and results is built once in the constructor with one ServiceAccount per account, in
 * the same order. Each ServiceAccount gets exactly one ServiceAddress, and its address text and
 * the address's fullAddress come from the same toDisplayString call, so they match. Example: three
 * accounts give a list of size 3 and three serviceAccountDetails entries.
 */
package app.requesttracker

import app.flags.ServiceAddress
import app.model.IxveViaRecord
import serviceaccount.ServiceAccount

/**
 * The service addresses of the business partner's accounts (GetMoveOutServiceAddressByBP), as the
 * request tracker reads them: one service account per contract account, each holding its service
 * address. A parsed reply carries no status or error message.
 */
class ServicesResponse(accounts: List<app.account4.AccountInfo>) : ArrayList<app.account4.AccountInfo>(accounts) {
    /**
     * Both are vals with nothing else assigning them, so they are always empty.
     */
    val statusMessage: String = ""
    val errorMessage: String? = ""
    /**
     * Results() is built with both constructor values null, so results is never null here, its
     * serviceAddress and request stay null, and only serviceAccountDetails gets filled.
     */
    val results: Results? = Results().apply {
        for (account in accounts) {
            val serviceAccount = ServiceAccount()
            serviceAccount.accountNumber = account.accountNumber
            serviceAccount.utilityAccountNumber = account.contractAccount
            serviceAccount.premiseId = account.premise
            serviceAccount.address = account.toDisplayString()
            val address = ServiceAddress()
            address.fullAddress = account.toDisplayString()
            address.address = account.address1
            address.address2 = account.address2
            address.city = account.cityName
            address.zipCode = account.zipCode
            address.stateCode = account.stateCode
            address.country = account.country
            address.premise = account.premise
            serviceAccount.serviceAddress = arrayListOf(address)
            serviceAccountDetails.add(serviceAccount)
        }
    }

    /**
     * The reply's accounts; as a tracker row, one service address paired with the pending request
     * recorded for it.
     */
    class Results(val serviceAddress: ServiceAddress? = null, val request: IxveViaRecord? = null) {
        val serviceAccountDetails = ArrayList<ServiceAccount>()
    }
}
