package app.service.request

import app.account.AccountInfo

// A mailing address entered on the edit-mailing-address screen travels in AccountInfo (line1,
// line2, lineOptional, city, stateCode, zipCode, countryCode); the service requests name its parts
// by the request's keys.

/** Region: the state code. */
internal val AccountInfo.region: String
    get() = stateCode

/** PostCode1: the ZIP code. */
internal val AccountInfo.postCode1: String
    get() = zipCode

/** Country: the country code. */
internal val AccountInfo.country: String
    get() = countryCode

/** HouseNum1: the first address line (house number, PO box or military line). */
internal val AccountInfo.houseNum1: String
    get() = line1

/** HouseNum2: the optional address line. */
internal val AccountInfo.houseNum2: String
    get() = lineOptional

/** Street: the second address line. */
internal val AccountInfo.street: String
    get() = line2
