/*
 * Holds the account list under "addresses", which stays null until filled.
 */
package serviceaccount

/** The user's service-account list, passed between the account screens as JSON (Gson). */
class AddressListResponse {
    var addresses: ArrayList<ServiceAccount>? = null
}
