package settings

/**
 * The authenticator settings read by app.util3.mapAuthenticators: a type of 2 means that kind of
 * authenticator is allowed.
 */
class AppSettingsData(
    @JvmField val authenticatorType: Int,
    @JvmField val secondaryAuthenticatorType: Int,
)
