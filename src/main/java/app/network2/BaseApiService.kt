/*
 * Builds and sends API requests for subclasses, which supply the response parser through
 * createService. The public entry points sendRequest, get and post first read the stored login
 * flag. Logged-in calls go straight to executeRequest or dispatchRequest. Logged-out calls first
 * ask RecaptchaManager for a token. Then, unless the tag counts as pre-login, they fetch a
 * pre-login id and send the real request from that call's callback. dispatchRequest maps a method
 * code to the shared apiClient and runs body parameters through encryptParams, while post first
 * attaches device and user-behaviour JSON to mutable bodies.
 */
package app.network2

import android.os.Build
import android.util.Base64
import app.util2.SharedAccountHolder
import app.account.AccountInfo
import upload.ApiCallback
import app.api2.ApiResponseParser
import app.cache.tasks.LoadLoginUsersTask
import login.LoginResponseParser
import logging.ErrorLogger
import app.cache.PreferenceStore
import app.util2.SessionUtils
import app.util2.RecaptchaManager
import app.util2.RecaptchaManager.RecaptchaCallback
import app.util2.SessionHolder
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.sharedconstants.SecureConstant
import app.state.ValueHolder
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

abstract class BaseApiService(val callback: ApiCallback) {

    companion object {
        /**
         * HTTP 401 (Unauthorized) is the only status code listed.
         */
        val UNAUTHORIZED_CODES = arrayOf(401)
    }

    // Lazily created response parser and progress-aware callback
    private val service: ApiResponseParser by lazy { createService() }
    /**
     * Built on first use and handed to apiClient only when a request asks for progress; otherwise
     * null goes in its place, while service is passed on every request.
     */
    private val client: ApiCallback by lazy { ServiceResponseCallback(this) }

    /**
     * Called once, on the first request that reads the lazy service property; each subclass
     * decides how responses are parsed.
     */
    abstract fun createService(): ApiResponseParser

    /**
     * Returns either the trimmed parameters or a two-entry map holding the encrypted query; a null
     * input is treated as an empty map.
     */
    fun encryptParams(params: Map<String, Any>?, shouldEncrypt: Boolean): Map<String, Any> {
        val safeParams = params ?: mapOf()
        // Keys are trimmed into a fresh HashMap, so the caller's map is never changed; if two keys
        // trim to the same text, only one value survives.
        val trimmedParams = safeParams.mapKeysTo(HashMap<String, Any>()) { it.key.trim() }

        if (shouldEncrypt) {
            val query = StringBuffer()
            // Sorting by key keeps the query order stable, e.g. {" b ": 2, "a": "x y"} becomes
            // a=x+y&b=2, since URLEncoder turns a space into '+'.
            for ((key, value) in trimmedParams.toSortedMap()) {
                // If encoding throws, the exception is logged and nothing is appended for that
                // pair, so it is left out of the query.
                try {
                    val stringValue = if (value is String) value else value?.toString() ?: ""
                    val encodedValue = URLEncoder.encode(stringValue, "UTF-8")
                    query.append("$key=")
                    query.append("$encodedValue&")
                } catch (e: UnsupportedEncodingException) {
                    ErrorLogger.log(e)
                }
            }
            // Drop the trailing '&'
            if (query.isNotEmpty()) {
                query.deleteCharAt(query.length - 1)
            }
            var encQuery = query.toString()
            try {
                // The transformation, key algorithm and key text all come from SecureConstant;
                // because the same bytes are key and IV, their length must suit both, or init
                // throws.
                val secureConst = SecureConstant
                val secret = secureConst.alae
                val cipher = Cipher.getInstance(secureConst.alpad)
                // The key bytes also serve as the IV
                val keyBytes = secret.toByteArray(Charset.forName("UTF-8"))
                val secretKey = SecretKeySpec(keyBytes, secureConst.edk)
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(keyBytes))
                val encryptedBytes = cipher.doFinal(encQuery.toByteArray(Charset.forName("UTF-8")))
                // Base64.DEFAULT inserts line breaks, so EncQuery can contain newline characters.
                encQuery = Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            // In the encrypted form, every original field is replaced by just these two entries.
            return mapOf(
                "encType" to "A",
                "EncQuery" to encQuery
            )
        }
        // Unencrypted path: values under cvv or SecurityCode, matched case-insensitively, are
        // turned into strings, and other values are written back unchanged. Only existing keys are
        // replaced, so the map keeps its size while it is iterated.
        for ((key, value) in trimmedParams) {
            if (key.equals("cvv", ignoreCase = true) || key.equals("SecurityCode", ignoreCase = true)) {
                trimmedParams[key] = value.toString()
            } else {
                trimmedParams[key] = value
            }
        }
        return trimmedParams
    }

    /**
     * Stores the token holder as JSON for three specific tags, compared case-sensitively; a null
     * or other tag stores nothing. The first key is written with setPreference and the other two
     * with setEncryptedPreference.
     */
    fun saveTokenDetail(tag: String?, data: ValueHolder) {
        if (tag.equals("VALIDATE_SINGLE_PAGE_REG_TAG", false)) {
            PreferenceStore.setPreference(
                "com.pelnelio.scm.SAVE_VALIDATE_FIRST_PAGE_REG_TOKEN_DETAIL_KEY",
                SessionUtils.Helpers.toJson(data)
            )
        }
        if (tag.equals("SEARCH_BP_TAG", false)) {
            PreferenceStore.setEncryptedPreference(
                "com.pelnelio.scm.SEARCH_BP_TOKEN_DETAIL_KEY",
                SessionUtils.Helpers.toJson(data)
            )
        }
        if (tag.equals("SEARCH_AND_CREATE_BP_TAG", false)) {
            PreferenceStore.setEncryptedPreference(
                "com.pelnelio.scm.SEARCH_AND_CREATE_BP_DETAIL_KEY",
                SessionUtils.Helpers.toJson(data)
            )
        }
    }

    /**
     * Sends a ready-made body through apiClient.execute, with no encryption step. Auth headers for
     * the tag go into a new map when none are given, or straight into the caller's map when it is
     * a HashMap, which changes that map.
     */
    fun executeRequest(apiUrl: String,tag: String?, params: Any?, queryParams: Map<String, Any>, files: Map<String, File>, withProgress: Boolean, timeout: Int, headers: Map<String, String>, cache: Boolean) {
        val updatedHeaders = if (headers.isEmpty()) {
            HashMap<String, String>().also { SessionUtils.Helpers.addAuthHeaders(it, tag) }
        } else if (headers is HashMap) {
            headers.also { SessionUtils.Helpers.addAuthHeaders(it, tag) }
        } else {
            mapOf()
        }
        GlobalAccess.getInstance()?.apiClient?.execute(apiUrl,params, files, queryParams, if (withProgress) this.client else null, tag, this.service, timeout, updatedHeaders, cache )
    }

    /**
     * Adds auth headers the same way as executeRequest, then picks the apiClient call from the
     * method code.
     */
    fun dispatchRequest(apiUrl:String, tag: String?, params: Map<String, Any>, queryParams: Map<String, Any>, files: Map<String, File>, shouldEncrypt: Boolean, withProgress: Boolean, method: Int, timeout: Int, customHeaders: Map<String, String>, cache: Boolean) {
        val updatedHeaders = if (customHeaders.isEmpty()) {
            HashMap<String, String>().also { SessionUtils.Helpers.addAuthHeaders(it, tag) }
        } else if (customHeaders is HashMap) {
            customHeaders.also { SessionUtils.Helpers.addAuthHeaders(it, tag) }
        } else {
            mapOf()
        }

        // method 1 is GET and 2 is POST
        when (method) {
            // GET sends only queryParams, so params, files and shouldEncrypt have no effect on it.
            1 -> GlobalAccess.getInstance()?.apiClient?.get(apiUrl, queryParams, if (withProgress) this.client else null, tag, this.service, timeout, updatedHeaders, cache)
            2 -> GlobalAccess.getInstance()?.apiClient?.post(apiUrl, encryptParams(params, shouldEncrypt),files, queryParams, if (withProgress) this.client else null, tag, this.service, timeout, updatedHeaders, cache)
            // Codes 3 and 4 map to DELETE and PUT, with the same arguments as POST; any other code
            // matches no branch, and no request is made.
            3 -> GlobalAccess.getInstance()?.apiClient?.delete(apiUrl, encryptParams(params, shouldEncrypt),files, queryParams, if (withProgress) this.client else null, tag, this.service, timeout, updatedHeaders, cache)
            4 -> GlobalAccess.getInstance()?.apiClient?.put(apiUrl, encryptParams(params, shouldEncrypt),files, queryParams, if (withProgress) this.client else null, tag, this.service, timeout, updatedHeaders, cache)
        }
    }

    /**
     * Entry point for raw bodies. Logged-out callers first request a token, and TokenRetryCallback
     * continues through sendWithPreLoginBody whether the token call succeeds or fails.
     */
    fun sendRequest(
        apiUrl: String,
        tag: String?,
        body: Any? = null,
        queryParams: Map<String, Any> = emptyMap(),
        files: Map<String, File> = emptyMap(),
        shouldEncrypt: Boolean = false,
        withProgress: Boolean = true,
        timeout: Int = 1,
        headers: Map<String, String> = emptyMap(),
        cache: Boolean = GlobalAccess.getInstance()?.cacheEnabled!!
    ) {
        if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            // Retrieve and set token
            RecaptchaManager.execute(
                tag.orEmpty(),
                TokenRetryCallback(this, apiUrl, tag, body, queryParams, files, shouldEncrypt, withProgress, timeout, headers, cache)
            )
        } else {
            // Proceed directly with the API request if the user is logged in
            executeRequest(apiUrl,tag, body, queryParams, files, withProgress, timeout, headers, cache)
        }
    }

    /**
     * Same login split as sendRequest, but for parameter maps that end in dispatchRequest with a
     * method code.
     */
    fun requestWithLoginCheck(
        apiUrl: String,
        tag: String?,
        params: Map<String, Any>,
        queryParams: Map<String, Any>,
        files: Map<String, File>,
        shouldEncrypt: Boolean,
        withProgress: Boolean,
        method: Int,
        timeout: Int,
        customHeaders: Map<String, String>,
        cache: Boolean
    ) {
        val isLoggedIn = PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")

        if (!isLoggedIn) {
            // Retrieve and set token if the user is not logged in
            RecaptchaManager.execute(tag.orEmpty(), object : RecaptchaCallback {
                // The token is saved before the request continues, so the later steps can read it
                // from preferences.
                override fun onSuccess(token: String) {
                    // Save the token
                    PreferenceStore.setEncryptedPreference("com.pelnelio.scm.G_TOKEN_KEY", token)
                    // Send the actual request
                    sendWithPreLoginToken(apiUrl,tag, params, queryParams, files, shouldEncrypt, withProgress, method, timeout, customHeaders, cache)
                }

                // A failed token fetch skips the save but still sends the request.
                override fun onError(exception: Throwable) {
                    // Handle token fetch error and proceed with the actual request
                    sendWithPreLoginToken(apiUrl, tag, params, queryParams, files, shouldEncrypt, withProgress, method, timeout, customHeaders, cache)
                }
            })
        } else {
            // If already logged in, proceed directly with the request
            dispatchRequest(apiUrl,tag, params, queryParams, files, shouldEncrypt, withProgress, method, timeout, customHeaders, cache)
        }
    }

    /**
     * Pre-login tags are dispatched at once. Any other tag first calls the GetId endpoint with a
     * fresh random UUID, and PreLoginCallback dispatches the real request only after that call
     * responds.
     */
    private fun sendWithPreLoginToken(
        apiUrl: String,
        tag: String?,
        params: Map<String, Any>,
        queryParams: Map<String, Any>,
        files: Map<String, File>,
        shouldEncrypt: Boolean,
        withProgress: Boolean,
        method: Int,
        timeout: Int,
        customHeaders: Map<String, String>,
        cache: Boolean
    ) {
        if (SessionUtils.Helpers.isPreLoginTag(tag.orEmpty())) {
            dispatchRequest(apiUrl,tag, params, queryParams, files, shouldEncrypt, withProgress, method, timeout, customHeaders, cache)
        } else {
            var preLoginPath = "https://api.example/api/v1/UserLogin/GetId"
            val guid = UUID.randomUUID().toString()
            if (ViewUtils.hasText(guid)) {
                preLoginPath = "$preLoginPath/$guid"
            }
            // The original arguments travel inside PreLoginCallback, because the real request is
            // sent from its onResponse rather than here.
            GlobalAccess.getInstance()?.apiClient?.send(
                preLoginPath,
                mapOf(),
                PreLoginCallback(guid, this, tag, apiUrl, params, queryParams, files, shouldEncrypt, withProgress, method, timeout, customHeaders, cache),
                "PRE_LOGIN_TOKEN_TAG",
                LoginResponseParser(),
                1,
                HashMap<String, String>()
            )
        }
    }

    /**
     * Raw-body counterpart of sendWithPreLoginToken: pre-login tags go straight to executeRequest,
     * and the others first fetch an id, handing the request arguments to PreLoginRequest.
     */
    fun sendWithPreLoginBody(apiUrl: String, tag: String?, body: Any?, queryParams: Map<String, Any>, files: Map<String, File>, shouldEncrypt: Boolean, withProgress: Boolean, timeout: Int, customHeaders: Map<String, String>, cache: Boolean) {
        if (SessionUtils.Helpers.isPreLoginTag(tag.orEmpty())) {
           executeRequest(apiUrl, tag, body, queryParams, files, withProgress, timeout, customHeaders, cache)
        } else {
            var preLoginPath = "https://api.example/api/v1/UserLogin/GetId"
            val guid = UUID.randomUUID().toString()
            if (ViewUtils.hasText(guid)) {
                preLoginPath = "$preLoginPath/$guid"
            }
            GlobalAccess.getInstance()?.apiClient?.send(
                preLoginPath,
               mapOf(),
               PreLoginRequest(guid, this, tag, apiUrl, body, queryParams, files, shouldEncrypt, withProgress, timeout, customHeaders, cache),
                "PRE_LOGIN_TOKEN_TAG",
                LoginResponseParser(),
                1,
                HashMap<String, String>()
            )
        }
    }

    /**
     * Declared as an operator, so service[url, tag] issues a GET; it passes empty params and files
     * with method code 1.
     */
    operator fun get(
        apiUrl: String, tag: String?, queryParams: Map<String, Any> = mapOf(), shouldEncrypt: Boolean = false, withProgress: Boolean = true, timeout: Int = 1, headers: Map<String, String> = mapOf(), cache: Boolean = GlobalAccess.getInstance()?.cacheEnabled!!
    ) {
      requestWithLoginCheck(apiUrl,tag, mapOf(), queryParams, mapOf(), shouldEncrypt, withProgress, 1, timeout, headers, cache)
    }

    /**
     * When params is a HashMap, ClientMachine and UserBehaviour JSON objects are written into that
     * caller-owned map before sending. Read-only maps, including the default, are sent as given.
     */
    fun post(
        apiUrl: String, tag: String?, params: Map<String, Any> = mapOf(), queryParams: Map<String, Any> = mapOf(), files:  Map<String, File> = mapOf(), shouldEncrypt: Boolean = false, withProgress: Boolean = true, timeout: Int = 1, headers: Map<String, String> = mapOf(), cache: Boolean = GlobalAccess.getInstance()?.cacheEnabled!!
    ) {
        // Mutable request bodies get client device and user behaviour details attached
        if (params is HashMap) {
            val helpers = SessionUtils.Helpers
            val clientMachine = JSONObject()
            var bpNumber = ""
            clientMachine.put("SessionId", "")
            clientMachine.put("Os", "Android")
            clientMachine.put("OsVersion", Build.VERSION.RELEASE)
            clientMachine.put("ScreenResolution", "")
            clientMachine.put("Browser", "")
            clientMachine.put("IpAddress", PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", ""))
            clientMachine.put("Device", helpers.getDeviceModel())
            clientMachine.put("Country", "")
            clientMachine.put("IntrectionBy", 0)
            clientMachine.put("Persona", "Mobile")
            clientMachine.put("DeviceType", "Android")
            clientMachine.put("MobileDeviceID", helpers.getDeviceId())
            params["ClientMachine"] = clientMachine

            val userBehaviour = JSONObject()
            // Timestamps use UTC and Locale.US with the pattern yyyy-MM-dd'T'HH:mm:ss, with no
            // zone suffix.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            userBehaviour.put("InDatetime", format.format(Date()))
            userBehaviour.put("OutDatetime", "")
            userBehaviour.put("SourceUrl", "")
            userBehaviour.put("DestinationUrl", "")
            userBehaviour.put("ScreenName", "")
            userBehaviour.put("ModuleName", "")
            userBehaviour.put("ActionType", "")
            if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                // Accounts are loaded only when none is cached, and the chosen one is kept in
                // SharedAccountHolder for later posts.
                if (SharedAccountHolder.cachedAccount == null) {
                    // Load the stored accounts on a background thread and wait for them
                    var result: Any = ArrayList<AccountInfo>()
                    val executor = Executors.newSingleThreadExecutor()
                    // shutdown only blocks new submissions, so the task still runs; future.get
                    // then blocks the calling thread until it finishes.
                    val future = executor.submit(LoadLoginUsersTask)
                    executor.shutdown()
                    try {
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    // If loading threw or was interrupted, result is still the empty list, so no
                    // account is cached and BPNumber stays empty.
                    val accounts = result as ArrayList<AccountInfo>
                    SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                        // The account flagged as default is used, otherwise the first in the list.
                        accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
                    } else {
                        null
                    }
                }
                bpNumber = SharedAccountHolder.cachedAccount?.bpNumber ?: ""
            }
            userBehaviour.put("BPNumber", bpNumber)
            // Only the outage tag, matched case-insensitively, adds the active account number and
            // user id.
            if (tag != null && tag.equals("REPORT_OUTAGE_TAG", ignoreCase = true)) {
                userBehaviour.put("AccountNumber", SessionHolder.activeAccount.accountNumber)
                userBehaviour.put("UserId", helpers.getUserId())
            }
            // IsPreLogin is the inverse of the stored login flag at this moment.
            userBehaviour.put("IsPreLogin", !PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login"))
            params["UserBehaviour"] = userBehaviour
            helpers.addDeviceParams(params)
        }
        // Method code 2 routes the body through encryptParams and apiClient.post once the login
        // check passes.
        requestWithLoginCheck(apiUrl,tag, params, queryParams, files, shouldEncrypt, withProgress, 2, timeout, headers, cache)
    }

}
