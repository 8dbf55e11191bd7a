/*
 * Hands the callback to the base service and supplies one lazily built RegistrationResponseParser
 * through createService.
 */
package app.registration.parser

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class RegistrationRequest(callback: ApiCallback) : BaseApiService(callback) {

    val parser: ApiResponseParser by lazy { RegistrationResponseParser() }
    override fun createService() : ApiResponseParser = parser

}
