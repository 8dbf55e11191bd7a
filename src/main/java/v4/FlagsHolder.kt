/*
 * Global slot for the flag supplier; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package v4

/**
 * Holds the supplier of the app's flags; it must be set before a flag is read.
 */
object FlagsHolder {
    @JvmStatic
    lateinit var supplier: FlagSupplier
}
