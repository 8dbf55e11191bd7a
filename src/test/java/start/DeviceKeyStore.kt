/*
 * Registers a security provider named AndroidKeyStore with a KeyStore service and an AES
 * KeyGenerator service, both backed by one shared map from alias to key. Keys enter the map when
 * the generator makes them under its spec's alias, or when a key entry is set. The store reads
 * them from the same map, so a key made through the generator can later be loaded by alias.
 * install must run before any code asks for the provider, and a second call does nothing.
 */
package start

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Stand-in for the phone's "AndroidKeyStore" (a device facility the JVM lacks): an in-memory key store and an AES
 * key generator that keeps each key under its KeyGenParameterSpec alias, so that EncryptedSharedPreferences'
 * master key (app.cache.PreferenceStore) can be made and used.
 */
object DeviceKeyStore {

    /**
     * Shared by every Generator and Store instance and guarded by synchronizing on the map itself.
     * Keys live only in memory and are never written out.
     */
    private val keys = HashMap<String, Key>()

    fun install() {
        // Returning early makes repeated install calls a no-op once the name is registered.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "In-memory device key store") {
            init {
                // Each Service overrides newInstance to construct its class directly, so the class
                // name given is not used to create instances.
                putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = Store()
                })
                putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = Generator()
                })
            }
        })
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * 256 bits unless changed: engineInit with a key size, or a spec with a positive keySize,
         * replaces it.
         */
        private var size = 256

        /**
         * Initialising with only a random source keeps the earlier alias and size.
         */
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // A parameter of any other type throws ClassCastException here.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            if (spec.keySize > 0) size = spec.keySize
        }

        override fun engineGenerateKey(): SecretKey {
            // The key itself comes from the JDK's SunJCE AES generator at the chosen size. Storing
            // it replaces any earlier key under the same alias.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            synchronized(keys) { keys[alias] = key }
            return key
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = synchronized(keys) { keys[alias] }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No creation time is kept, so an existing alias reports the moment of the call.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (engineContainsAlias(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            synchronized(keys) { keys[alias] = key }
        }
        /**
         * Only Key objects can be stored; raw encoded key bytes always throw.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("encoded keys")
        /**
         * Certificates are never kept, so every certificate query answers null or false.
         */
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) {}
        override fun engineDeleteEntry(alias: String) { synchronized(keys) { keys.remove(alias) } }
        /**
         * The aliases are copied under the lock, so the enumeration does not change when the map
         * does.
         */
        override fun engineAliases(): java.util.Enumeration<String> = synchronized(keys) { Collections.enumeration(keys.keys.toList()) }
        override fun engineContainsAlias(alias: String): Boolean = synchronized(keys) { alias in keys }
        override fun engineSize(): Int = synchronized(keys) { keys.size }
        override fun engineIsKeyEntry(alias: String): Boolean = engineContainsAlias(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Loading and storing do nothing because the map is the only storage. load still has to be
         * callable, since KeyStore requires it before use.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }
}
