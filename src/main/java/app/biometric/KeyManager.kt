/*
 * A single-method contract that returns a SecretKey created under the given key name.
 */
package app.biometric

import javax.crypto.SecretKey

/**
 * Makes the key store key that the biometric prompt's cipher uses (CryptographyManager).
 */
interface KeyManager {
    fun createKey(keyName: String): SecretKey
}
