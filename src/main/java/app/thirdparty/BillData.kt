/*
 * Holds the two tool lists of the tools-data reply, and both start empty rather than null.
 */
package app.thirdparty

/**
 * Reply of GET_TOOLS_DATA_TAG: the user's enrolled tools (AffectedAuthorizations) and the
 * third-party tools available to enrol in (ThirdParties).
 */
class BillData {
    var affectedAuthorizations: ArrayList<ThirdPartyAuthorizationDetail> = ArrayList()
    var thirdParties: ArrayList<ThirdPartyAuthorization> = ArrayList()
}
