/*
 * Reads, writes and removes typed key-value settings in two SharedPreferences files, a plain one
 * and one wrapped by EncryptedSharedPreferences. Each getter chooses the typed SharedPreferences
 * getter from the runtime class of the default value, and each setter chooses the typed put from
 * the class of the value. Null values delete the key. Every call resolves the file through the
 * private Context extensions at the bottom, using the application context from GlobalAccess unless
 * a Context is passed in.
 */
package app.cache

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.pelnelio.scm.application.GlobalAccess
import logging.ErrorLogger

object PreferenceStore {

    /**
     * Reads from the encrypted file, not the plain one, with an empty-string default, so a missing
     * key yields "" rather than null.
     */
    @JvmStatic
    fun getStringPreference(key: String) : String? {
        return getEncryptedPreference(key, "") as String
    }

    /**
     * Reads from the plain file; a missing key, or a failed read that gets logged, yields false.
     */
    @JvmStatic
    fun getBooleanPreference(key: String) : Boolean {
        return getPreference(key, false) as Boolean
    }

    /**
     * Removes the key from the plain file only; an entry of the same name in the encrypted file
     * stays.
     */
    @JvmStatic
    fun removePreference(key: String) {
        setPreference(key, null)
    }

    /**
     * The default's type picks the getter. For example, getPreference("k", 0L) calls getLong("k",
     * 0L). If the stored value is a different type, the typed getter throws ClassCastException,
     * which is logged, and the default is returned. An unsupported default type is thrown inside
     * the try, so it is also logged and the default returned instead of reaching the caller.
     */
    @Throws(UnsupportedOperationException::class)
    fun getPreference(key: String, defaultValue: Any, context:Context = GlobalAccess.getAppContext()): Any {
        var returnVal: Any = defaultValue
        try {
            // The ::class of a boxed Int, Long, Float or Boolean compares equal to Int::class and
            // its siblings, so these branches match ordinary Kotlin values.
            returnVal = when (defaultValue::class) {
                Int::class -> {
                    context.applicationContext.getPlainSharedPreferences()
                        .getInt(key, defaultValue as Int)
                }
                Long::class -> {
                    context.applicationContext.getPlainSharedPreferences()
                        .getLong(key, defaultValue as Long)
                }
                Float::class -> {
                    context.applicationContext.getPlainSharedPreferences()
                        .getFloat(key, defaultValue as Float)
                }
                Boolean::class -> {
                    context.applicationContext.getPlainSharedPreferences()
                        .getBoolean(key, defaultValue as Boolean)
                }
                String::class -> {
                    context.getPlainSharedPreferences()
                        .getString(key, defaultValue as String)
                }
                else -> {
                    throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }!!
        } catch (e: java.lang.Exception) {
            ErrorLogger.log(e.localizedMessage)
        }
        return returnVal
    }

    fun setPreference(key: String, value: Any?,context:Context = GlobalAccess.getAppContext()) {
        // Null means delete, so a stored key can be cleared whatever its type.
        if(value == null) {
            context.applicationContext.getPlainSharedPreferences()
                .edit().let {
                    it.remove(key)
                    it
                }.apply()
        }else {
            // Each branch yields the Editor, because also returns its receiver, so the apply below
            // writes the single put. apply updates memory at once and writes to disk in the
            // background.
            when (value::class) {
                Int::class -> {
                    context.getPlainSharedPreferences()
                        .edit().also {
                            it.putInt(key, value as Int)
                        }
                }
                Long::class -> {
                    context.getPlainSharedPreferences()
                        .edit().also {
                            it.putLong(key, value as Long)
                        }
                }
                Float::class -> {
                    context.getPlainSharedPreferences()
                        .edit().also {
                            it.putFloat(key, value as Float)
                        }
                }
                Boolean::class -> {
                    context.getPlainSharedPreferences()
                        .edit().also {
                            it.putBoolean(key, value as Boolean)
                        }
                }
                String::class -> {
                    context.getPlainSharedPreferences()
                        .edit().also {
                            it.putString(key, value as String?)
                        }
                }
                else -> {
                    // No try surrounds this, so unlike the getters, an unsupported value type
                    // reaches the caller and nothing is written.
                    throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }!!.apply()
        }
    }

    /**
     * Works like getPreference, with the same type dispatch, logging and fallback to the default,
     * but reads the encrypted file.
     */
    @Throws(UnsupportedOperationException::class)
    fun getEncryptedPreference(key: String, defVal:Any,
                               context:Context = GlobalAccess.getAppContext()):Any {
        var returnVal:Any = defVal
        try {
            returnVal = when (defVal::class) {
                Int::class -> {
                    context.applicationContext.createEncryptedSharedPreferences()
                        .getInt(key, defVal as Int)
                }
                Long::class -> {
                    context.applicationContext.createEncryptedSharedPreferences()
                        .getLong(key, defVal as Long)
                }
                Float::class -> {
                    context.applicationContext.createEncryptedSharedPreferences()
                        .getFloat(key, defVal as Float)
                }
                Boolean::class -> {
                    context.applicationContext.createEncryptedSharedPreferences()
                        .getBoolean(key, defVal as Boolean)
                }
                String::class -> {
                    context.createEncryptedSharedPreferences()
                        .getString(key,defVal as String)
                }
                else -> {
                    throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }!!
        }catch (e: java.lang.Exception) {
            ErrorLogger.log(e.localizedMessage)
        }
        return returnVal
    }
    /**
     * Works like setPreference against the encrypted file; null removes the key and an unsupported
     * type throws to the caller.
     */
    fun setEncryptedPreference(key: String, value: Any?,
                               context:Context = GlobalAccess.getAppContext()) {
        if(value == null) {
            context.applicationContext.createEncryptedSharedPreferences()
                .edit().let {
                    it.remove(key)
                    it
                }.apply()
        } else {
            when (value::class) {
                Int::class -> {
                    context.createEncryptedSharedPreferences()
                        .edit().also {
                            it.putInt(key, value as Int)
                        }
                }
                Long::class -> {
                    context.createEncryptedSharedPreferences()
                        .edit().also {
                            it.putLong(key, value as Long)
                        }
                }
                Float::class -> {
                    context.createEncryptedSharedPreferences()
                        .edit().also {
                            it.putFloat(key, value as Float)
                        }
                }
                Boolean::class -> {
                    context.createEncryptedSharedPreferences()
                        .edit().also {
                            it.putBoolean(key, value as Boolean)
                        }
                }
                String::class -> {
                    context.createEncryptedSharedPreferences()
                        .edit().also {
                            it.putString(key, value as String?)
                        }
                }
                else -> {
                    throw UnsupportedOperationException("This Preference Type is not supported")
                }
            }!!.apply()
        }
    }

    /**
     * MODE_PRIVATE limits the file to this app's user ID; the same name is used for every plain
     * read and write.
     */
    private fun Context.getPlainSharedPreferences() =
        getSharedPreferences("SCM_SDGE_EMR_shared_pref", Context.MODE_PRIVATE)

    /**
     * Builds a new MasterKey and EncryptedSharedPreferences instance on every call, so each
     * encrypted get or set pays this setup cost.
     */
    private fun Context.createEncryptedSharedPreferences(): SharedPreferences {
        val fileName = "com.pelnelio.scm.pc"
        // The master key is kept in the Android Keystore and reused across calls with the same
        // default alias, so values written earlier remain readable.
        val masterKey = MasterKey.Builder(this)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Keys use deterministic AES256_SIV so that the same plain key always maps to the same
        // stored entry, while values use AES256_GCM.
        return EncryptedSharedPreferences.create(
            this,
            fileName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
