/*
 * Adapts one wrapped object, held untyped in process, to several callback roles: error-event
 * forwarding, locating and reading a cached JSON settings file, Glide image loading and relaying a
 * location task's outcome. Each method casts process to the type it needs (EventLogger, Context,
 * RequestOptions or TaskCompletionSource), so an instance serves only the roles that match what it
 * was built with, and any other call throws ClassCastException. The no-argument constructor
 * supplies RequestOptions, which fits loadImage alone. readCachedSettings gets its path from
 * getSettingsFile.
 */
package app.location

import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.pelnelio.sdgeemr.R
import measurement.ErrorEventListener
import measurement.EventLogger
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream

open class SettingsCache (process: Any) : Continuation<Location, Any?>, ErrorEventListener {
            private val process: Any
            init {
                this.process = process
            }

    override fun onErrorEvent(str: String?, bundle: Bundle?) {
        // A non-empty string leads to prepare and then a thrown NullPointerException, so logEvent
        // is reached only for a null or empty string.
        if (!TextUtils.isEmpty(str)) {
            (process as EventLogger).prepare()
            throw NullPointerException()
        }
        (process as EventLogger).logEvent("auto", "_err", bundle)
    }

    fun getSettingsFile(): File {
        var file: File? = File((process as Context).filesDir, ".com.google.firebase.crashlytics")
        if (!file!!.exists()) {
            if (!file!!.mkdirs()) {
                Log.w("FirebaseCrashlytics", "Couldn't create file", null)
                // With a null parent, File(parent, child) behaves as File(child), so the returned
                // path becomes the bare relative file name.
                file = null
            }
        }
        return File(file, "com.crashlytics.settings.json")
    }

    fun loadImage(param : Uri?,imageView : ImageView) {
        Glide.with(imageView.context).load(param)
            .apply(process as RequestOptions).transition(DrawableTransitionOptions().crossFade(300)).into(imageView)
    }

    fun readCachedSettings(): JSONObject? {
        var fileInputStream : FileInputStream? = null
        var json : JSONObject?= null

        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Reading cached settings...", null)
        }
        try {
            val settingsFile = getSettingsFile()
            if (settingsFile.exists()) {
                fileInputStream = FileInputStream(settingsFile)
                json = JSONObject(CommonUtils.streamToString(fileInputStream))
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "No cached settings found.", null)
                }
                json = null
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, including the missing-file case where the stream was never
            // opened.
            CommonUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.")
        }
        return json

    }

    constructor() : this(
        RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).centerCrop()
    )


    override fun then(task: Task<Location>): Any? {
        val source = process as TaskCompletionSource<Location>
        if (task.isSuccessful) {
            // trySetResult and trySetException leave an already completed source unchanged instead
            // of throwing.
            source.trySetResult(task.result)
        } else {
            source.trySetException(task.exception!!)
        }
        return null
    }
}
