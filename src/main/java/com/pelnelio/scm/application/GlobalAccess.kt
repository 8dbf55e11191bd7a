/*
 * Android creates this class once per process and calls onCreate before any activity. onCreate
 * stores the instance, and every companion accessor reads it. The API client and the database are
 * lazy, so they are built on first use, after onCreate.
 */
package com.pelnelio.scm.application

import android.app.Application
import android.content.Context
import androidx.room.Room
import app.api.ApiClient
import app.util2.SessionHolder
import com.pelnelio.scm.application.data.database.SCMDatabase
import network.ApiRequestHandler

/**
 * The app's Application: reached from anywhere through the companion, it holds the API client
 * every BaseApiService request goes through and the Room database of cached master data.
 */
class GlobalAccess : Application() {

    /** The transport behind BaseApiService; no certificate pin data is set up for it. */
    val apiClient: ApiRequestHandler by lazy { ApiClient(this, null) }

    /** Default of BaseApiService's "cache" flag, which switches the certificate pin check. */
    var cacheEnabled: Boolean = true

    /**
     * Built on the first call to any of the three accessors below; all three return this same
     * instance.
     */
    private val scmDatabase: SCMDatabase by lazy {
        Room.databaseBuilder(this, SCMDatabase::class.java, DATABASE_NAME).build()
    }

    fun database(): SCMDatabase = scmDatabase

    fun getDatabase(): SCMDatabase = scmDatabase

    fun appDatabase(): SCMDatabase = scmDatabase

    override fun onCreate() {
        super.onCreate()
        // Until this line runs, getInstance and every context accessor throw.
        instance = this
    }

    companion object {

        private const val DATABASE_NAME = "scm_database.db"

        /** The running application; null until its onCreate. */
        var instance: GlobalAccess? = null
            private set

        val application: GlobalAccess?
            get() = instance

        /** The signed-in session's holder. */
        val session: SessionHolder?
            get() = SessionHolder

        @get:JvmName("contextValue")
        val context: Context
            get() = getAppContext()

        @JvmStatic
        @JvmName("requireInstance")
        fun getInstance(): GlobalAccess = instance!!

        @JvmStatic
        fun getApp(): GlobalAccess = getInstance()

        @JvmStatic
        fun b(): Context = getAppContext()

        @JvmStatic
        fun getAppContext(): Context = getInstance().applicationContext

        @JvmStatic
        fun getContext(): Context = getAppContext()

        @JvmStatic
        fun appContext(): Context = getAppContext()
    }
}
