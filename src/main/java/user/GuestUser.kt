/*
 * Holds a guest user's role, name and status, with mutable id, email, access period and service
 * address that have defaults.
 */
package user

import app.account.ServiceAddress

data class GuestUser(val userRole: Int,
                     val name: String, val status: Int,
                     var userId: String = "",
                     var email: String = "",
                     var accessPeriod: String = "12/31/2020 11:59:59 pm",
                     var serviceAccount: ServiceAddress? = null)
