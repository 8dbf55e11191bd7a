package app.biometric

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class CryptographyManager : KeyManager {


    /**
     * Gets the key [keyName] from the Android key store, or generates it, and then initializes
     * the Cipher with the key in [ENCRYPT_MODE][Cipher.ENCRYPT_MODE].
     */
    fun createCipher(keyName: String,password:String): Cipher {

        // This must match the GCM mode and absence of padding set in createKey, or init rejects
        // the key.
        val transformation = "AES/GCM/NoPadding"
        val cipher =  Cipher.getInstance(transformation)

        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // AndroidKeyStore must be loaded before any lookup, or getKey throws KeyStoreException.
        keyStore.load(null)
        val secretKey: Key? =
            keyStore.getKey(keyName, password.toCharArray())

        // A missing alias generates a new key and uses it. A stored key that is not a SecretKey
        // makes the cast throw.
        cipher.init(Cipher.ENCRYPT_MODE, (secretKey as SecretKey?) ?: createKey(keyName))

        return cipher
    }

    /**
     * Generates an instance of SecretKey and stores it in [KeyStore].
     */
    override fun createKey(keyName: String): SecretKey {
        val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        val builder = KeyGenParameterSpec.Builder(keyName, purposes).run {
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            setKeySize(256)
            // This creates a 256-bit key that the cipher can only use after the user
            // authenticates.
            setUserAuthenticationRequired(true)
        }

        val keyGenParams = builder.build()
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore"
        )
        keyGenerator.init(keyGenParams)
        // Generating under an existing alias replaces the old key.
        return keyGenerator.generateKey()
    }



}
