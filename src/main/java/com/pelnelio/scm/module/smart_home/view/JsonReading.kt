/*
 * Turns JSON text back into a T with Gson. It returns null for null text and, after printing the
 * stack trace, for any text Gson throws on.
 */
package com.pelnelio.scm.module.smart_home.view

import app.util2.SessionUtils
import com.google.gson.Gson

/**
 * Reads an object of type T back from the JSON text SessionUtils.toJson wrote; null when the text
 * is null or cannot be read as T.
 */
inline fun <reified T> SessionUtils.Helpers.fromJson(json: String?): T? {
    if (json == null) return null
    return try {
        Gson().fromJson(json, T::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
