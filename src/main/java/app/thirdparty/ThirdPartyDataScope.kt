/*
 * Holds a scope's three string fields, each empty until assigned.
 */
package app.thirdparty

/**
 * One data scope of a third-party authorization (an entry of ThirdPartyDataScopes).
 */
class ThirdPartyDataScope {
    var dataScope: String = ""
    var dataScopeId: String = ""
    var thirdPartyDataScopeId: String = ""
}
