/*
 * Extension names that alias fields of ContactsResponse, ServiceRequestStatusInfo, ContractRecord
 * and AccountInfo. Each one reads or writes an existing field and holds no state of its own.
 * Several names share one field: bpNumber and bpToken both return userId, statusInfoList and
 * statusInfos both return contacts, and value and contractNumber both return contractAccount.
 */
package com.pelnelio.scm.module.registration.view

import app.account4.ContactsResponse
import app.account4.ContractRecord
import app.account4.ServiceRequestStatusInfo
import com.pelnelio.scm.module.registration.model.RegistrationData
import org.json.JSONObject

// The stop-service search result (SEARCH_BP_DATA_KEY, the raw JSON of a ContactsResponse) and the
// stop-service record, under the names the two verification screens of this package use.

/** Parses the search result that the identity check passed on as SEARCH_BP_DATA_KEY. */
fun ContactsResponse.Companion.parse(json: JSONObject): ContactsResponse = fromJson(json)

/** The user id of the found business partner ("UserID" of Table2), sent as the TFA user. */
val ContactsResponse.bpNumber: String
    get() = userId

/** The same user id, sent as the TFASessionKey on verification. */
val ContactsResponse.bpToken: String
    get() = userId

/** The found contacts, one per contract account ("Table1"). */
val ContactsResponse.statusInfoList: ArrayList<ServiceRequestStatusInfo>?
    get() = contacts

/**
 * Returns the same list reference as statusInfoList, so a change through one shows through the
 * other.
 */
val ContactsResponse.statusInfos: ArrayList<ServiceRequestStatusInfo>?
    get() = contacts

/** The raw search result, passed on to the verify screen. */
val ContactsResponse.json: String
    get() = rawJson

/** The contact's contract account. */
val ServiceRequestStatusInfo.value: String
    get() = contractAccount

/**
 * Same value as value above: the contact's contractAccount.
 */
val ServiceRequestStatusInfo.contractNumber: String
    get() = contractAccount

/** The registration data of the person whose service is stopped. */
var ContractRecord.registrationData: RegistrationData?
    get() = registration
    set(value) {
        // Stores the reference itself, so later edits to that RegistrationData show here.
        registration = value
    }

/** The contract account being stopped: that of the chosen contact. */
var ContractRecord.contractNumber: String
    get() = contact?.contractAccount ?: ""
    set(value) {
        // Writes through to the chosen contact. With no contact the assignment is dropped, and the
        // getter still gives "".
        contact?.contractAccount = value
    }

/** The chosen contact of the account being stopped. */
var ContractRecord.statusInfo: ServiceRequestStatusInfo?
    get() = contact
    set(value) {
        // Replacing the contact also changes contractNumber, which reads through it.
        contact = value
    }

// The signed-in user's two-step verification keys, under the names the verification screens read
// on login: the user id (a positive number) first, else the session token.

/** The TFA session key on login: the user's id. */
val app.account.AccountInfo.tfaSessionKey: String?
    get() = userId

/** The fallback session key on login: the session token of the sign-in. */
val app.account.AccountInfo.sessionKey: String?
    get() = sessionToken

/**
 * Same value as tfaSessionKey, but declared as a non-null String.
 */
fun app.account.AccountInfo.getTfaSessionId(): String = userId

/**
 * A null session token gives "" here, whereas sessionKey returns the null.
 */
fun app.account.AccountInfo.getSessionId(): String = sessionToken ?: ""
