/*
 * Turns strings returned by the native functions of native-lib into plain text. Each public
 * property calls its external function and passes the result through decrypt. Nothing is cached,
 * so every read decrypts again. decrypt XORs the two Base64-decoded parts from
 * SessionUtils.buildEncodedKey into one key, then XORs the Base64-decoded input with that key,
 * repeating the key as needed.
 */
package com.pelnelio.scm.application.sharedconstants

import android.util.Base64
import app.util2.SessionUtils

object SecureConstant {

    init {
        // Runs when the object is first touched, so the library is loaded before any external
        // function is called.
        System.loadLibrary("native-lib")
    }

    val alae: String
        get() = decrypt(ALAE())

    val alpad: String
        get() = decrypt(ALPAD())

    val alsh: String
        get() = decrypt(ALSH())

    val edk: String
        get() = decrypt(edk())

    val kal: String
        get() = decrypt(KAL())

    val kpa: String
        get() = decrypt(KPA())

    private external fun ALAE(): String
    private external fun ALPAD(): String
    private external fun ALSH(): String
    private external fun edk(): String
    private external fun KAL(): String
    private external fun KPA(): String

    // XORs the Base64-decoded input with a key built from two Base64-encoded key parts
    fun decrypt(encryptedString: String): String {
        val keyByteArray = SessionUtils.buildEncodedKey()
        val keyByteArrayFirstPart = Base64.decode(keyByteArray[0], Base64.DEFAULT)
        val intermediateKey = Base64.decode(SessionUtils.buildEncodedKey()[1], Base64.DEFAULT)
        val keyByteArrayDecoded = ByteArray(keyByteArrayFirstPart.count())
        intermediateKey.forEachIndexed { index, element ->
            keyByteArrayDecoded[index] = (keyByteArrayFirstPart[index].toInt() xor intermediateKey[index].toInt()).toByte()
        }
        val encryptedStringByteArray = Base64.decode(encryptedString, Base64.DEFAULT)
        // The key repeats by index modulo its length: with a 4-byte key, input byte 6 is XORed
        // with key byte 2.
        encryptedStringByteArray.forEachIndexed { index, byte ->
            encryptedStringByteArray[index] = (keyByteArrayDecoded[index % keyByteArrayDecoded.count()].toInt() xor byte.toInt()).toByte()
        }
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        return String(encryptedStringByteArray)
    }
}
