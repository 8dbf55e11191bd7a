/*
 * Collects app-wide helpers in one companion object: resource lookups, session and account reads,
 * request parameter and header building, lenient number parsing, fragment transactions, and
 * opening links and PDFs. Account and feature data load lazily. Each load runs a cache task on a
 * one-off single-thread executor and blocks on its future, so the first call to getUserName,
 * getUserId or isPreLoginTag can stall the calling thread. Request building is split in two:
 * addDeviceParams fills query values, and addAuthHeaders fills headers from login state, stored
 * tokens and the preLoginTags and moveInTags lists. Shared state lives in loginAttempts,
 * sessionCount, SharedAccountHolder.cachedAccount and ServiceCache.recentKeys. LinkClickSpan backs
 * setClickableLink.
 */
package app.util2

import com.google.firebase.FirebaseApp
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.state.ValueHolder
import com.google.gson.Gson
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.sharedconstants.SecureConstant
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.sdgeemr.R
import app.click.ActivityClickListener
import app.account.AccountInfo
import app.account.Feature
import org.json.JSONObject
import app.pdf.PdfViewModel
import serviceaccount.ServiceAccount
import app.cache.PreferenceStore
import app.cache.ServiceCache
import app.cache.tasks.LoadHideShowTask
import app.cache.tasks.LoadLoginUsersTask
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import text.StringUtils
import logging.ErrorLogger
import okio.ByteString.Companion.encode

class SessionUtils {

    companion object Helpers {
        /** Reset to 0 by the sign-in screen when it opens. */
        @JvmField
        var sessionCount = 0
        /**
         * Only canAttemptLogin reads or writes this counter. It resets to 0 whenever that method
         * sees the user logged out.
         */
        var loginAttempts = 0

        private val serviceCache = HashMap<String, Any>(1000)

        /**
         * The lookup goes through the global context's resources, so an id that does not exist
         * throws Resources.NotFoundException.
         */
        fun getStringResource(res: Int): String {
            return GlobalAccess.getContext().resources.getString(res)
        }

        /** The same as [getStringResource], under the name the gas appliance success screen calls. */
        fun getString(res: Int): String = getStringResource(res)

        fun getIntegerRes(res: Int): Int {
            return GlobalAccess.getContext().resources.getInteger(res)
        }

        /**
         * The input is compared with the localized labels, so only text in the current language
         * matches. For example, the spouse label gives "ZSPO", while an unmatched value such as
         * "Friend" comes back unchanged.
         */
        fun mapRelationCode(relation: String): String {
            return when (relation) {
                getStringRes(R.string.ML_DOMESTIC_PARTNER) -> "ZDMP"
                getStringRes(R.string.ML_PARTNER) -> "ZPAR"
                getStringRes(R.string.ML_ROOMMATE) -> "ZROM"
                getStringRes(R.string.ML_SPOUSE) -> "ZSPO"
                getStringRes(R.string.ML_EX_SPOUSE) -> "ZXSP"
                else -> relation
            }
        }

        /**
         * A null view is ignored. The raw event type constant is passed straight to the view.
         */
        fun sendAccessibilityFocus(view: View?) {
            view?.sendAccessibilityEvent(8)
        }

        /**
         * Starts from the current time and shifts it by -24 in the Calendar field numbered 2. The
         * return type is nullable, but a calendar is always returned.
         */
        fun getStartDateCalendar(): Calendar? {
            val c: Calendar = Calendar.getInstance()
            c.add(2, -24)
            return c
        }

        /**
         * When the login flag is false, this returns "" without touching the account cache.
         * Otherwise the account is loaded once and read from SharedAccountHolder.
         */
        fun getUserName(): String {
            if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                return ""
            }
            ensureAccountLoaded()
            return app.util2.SharedAccountHolder.cachedAccount!!.userName
        }

        fun getUserId(): String {
            if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                return "0"
            }
            ensureAccountLoaded()
            return app.util2.SharedAccountHolder.cachedAccount!!.userId
        }

        /** The signed-in user's id ("0" when logged out), under the name the Level Pay screen calls. */
        fun getSessionValue(): String = getUserId()

        /**
         * This runs only while cachedAccount is null. It blocks on LoadLoginUsersTask, picks an
         * account and caches it, so getUserName and getUserId read the same account afterwards.
         */
        private fun ensureAccountLoaded() {
            if (app.util2.SharedAccountHolder.cachedAccount == null) {
                var result: Any? = ArrayList<AccountInfo>()
                val service = Executors.newSingleThreadExecutor()
                val f = service.submit(LoadLoginUsersTask)
                service.shutdown()
                try {
                    // get() blocks until the task finishes. If it is interrupted or the task
                    // fails, the error is logged and result stays the empty list.
                    result = f.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e2: ExecutionException) {
                    ErrorLogger.log(e2)
                }
                // The cast is unchecked. An empty or failed load leaves account null, so
                // cachedAccount stays null and the next call loads again.
                val accounts = result as ArrayList<AccountInfo>
                var account: AccountInfo? = null
                if (accounts.isNotEmpty()) {
                    // Prefer the default account, otherwise take the first one
                    account = accounts.find { it.isDefaultAccount } ?: accounts[0]
                }
                app.util2.SharedAccountHolder.cachedAccount = account
            }
        }

        fun replaceCompanyName(
            isElectricCompany: Boolean,
            replacementTextSameCompany: String,
            replacementTextOtherCompany: String,
            currentString: String
        ): String {
            // "CCA" is replaced first, then the SDGE label. For example, with isElectricCompany
            // false, every "CCA" becomes replacementTextOtherCompany and the short SDGE label
            // becomes the full company name; with true, the label is replaced by itself.
            return currentString.replace(
                "CCA",
                if (isElectricCompany) replacementTextSameCompany else replacementTextOtherCompany
            ).replace(
                getStringRes(R.string.ML_SDGE),
                if (isElectricCompany) getStringRes(R.string.ML_SDGE) else getStringRes(R.string.ML_SAN_DIEGO_GAS_ELECTRIC)
            )
        }

        /**
         * rawOffset is in milliseconds and leaves out daylight saving. Dividing by 60000 gives
         * minutes, so UTC-8 (-28,800,000 ms) gives "-480".
         */
        fun getTimeZoneOffset(): String {
            val defaultTimeZone = Calendar.getInstance().timeZone
            return ((defaultTimeZone.rawOffset.toLong()) / 60000L).toString()
        }

        /**
         * The service account's fields are copied onto the session's active account, and the
         * result is persisted.
         */
        fun updateAccount(serviceAccount: ServiceAccount, setAsDefault: Boolean) {
            val account = SessionHolder.activeAccount
            account.setAddress(serviceAccount.getAddress())
            account.setAccountNumber(serviceAccount.accountNumber)
            account.setUtilityAccountNumber(serviceAccount.utilityAccountNumber)
            account.setRoleId(serviceAccount.roleId)
            // setAsDefault true forces the account to default. Otherwise the service account's own
            // flag is kept.
            account.setDefaultAccount(if (setAsDefault) true else serviceAccount.isDefaultAccount)
            account.setBpNumber(serviceAccount.bpNumber)
            account.setPydAccount(serviceAccount.pydAccount)
            // Same object as account, since it comes from SessionHolder.activeAccount again.
            SessionHolder.activeAccount.setNickName(serviceAccount.nickName)
            val accounts = ArrayList<AccountInfo>()
            accounts.add(account)
            // saveAccounts receives a one-element list holding only the updated account.
            SharedAccountHolder.saveAccounts(accounts)
        }

        @SuppressLint("HardwareIds")
        fun getDeviceId(): String {
            // Reads the Settings.Secure value stored under "android_id" through the global
            // context's content resolver.
            return Settings.Secure.getString(
                GlobalAccess.getContext().contentResolver,
                "android_id"
            )
        }

        fun getCurrencySymbol(): String {
            return if (StringUtils.isEmpty("")) "$" else ""
        }

        fun getNameOrDefault(name: String?, useAccountDefault: Boolean): String {
            // A non-empty name wins. Otherwise useAccountDefault picks the localized ML_ACCOUNT
            // label or "".
            return if (StringUtils.isNotEmpty(name)) name!! else if (useAccountDefault) getStringRes(R.string.ML_ACCOUNT) else ""
        }

        /**
         * Hashes the UTF-8 bytes of the URL with the algorithm SecureConstant supplies. It returns
         * "/" + hex digest + "." + extension, so the same URL always maps to the same cache name;
         * isPdfCached relies on this.
         */
        fun hashUrlToFileName(url: String, extension: String): String {
            val digest = MessageDigest.getInstance(SecureConstant.getHashAlgorithm())
            digest.reset()
            digest.update(url.toByteArray(Charsets.UTF_8))
            // BigInteger(1, …) treats the digest as positive. %040x pads with leading zeros to at
            // least 40 hex digits, and a longer digest prints all of its digits.
            return "/${
                String.format(
                    "%040x",
                    BigInteger(1, digest.digest())
                )
            }.$extension"
        }

        fun getDeviceModel(): String {
            return "${Build.MANUFACTURER} ${Build.MODEL}"
        }

        /**
         * isAdd chooses add, which keeps the current fragments in the container, over replace,
         * which removes them.
         */
        fun addFragment(
            fragmentManager: FragmentManager,
            containerViewId: Int,
            fragment: Fragment,
            tag: String,
            isAdd: Boolean = false,
            addToBackStack: Boolean = false
        ) {
            val transaction = fragmentManager.beginTransaction()
            if (isAdd) {
                transaction.add(containerViewId, fragment, tag)
            } else {
                transaction.replace(containerViewId, fragment, tag)
            }
            // The back stack entry is added only if the manager already holds a fragment, so the
            // first fragment shown can't be popped off with back.
            if (fragmentManager.fragments
                    .isNotEmpty() && addToBackStack
            ) transaction.addToBackStack(tag)
            // commit() only schedules the transaction; the fragment is attached later on the main
            // thread. Committing after the host's state is saved throws IllegalStateException.
            transaction.commit()
        }

        /**
         * addFragment with the flags two hosts name: the transaction adds no transition animation
         * and logs no screen view, so [shouldLogActivity] and [showAnimation] leave it as it is.
         */
        fun addFragment(
            fragmentManager: FragmentManager,
            containerViewId: Int,
            fragment: Fragment,
            tag: String,
            isAdd: Boolean = false,
            addToBackStack: Boolean = false,
            shouldLogActivity: Boolean = true,
            showAnimation: Boolean = true
        ) = addFragment(fragmentManager, containerViewId, fragment, tag, isAdd, addToBackStack)

        /** The digits of [value] as a number (a house number "123A" gives 123); 0 when it has none. */
        fun toNumber(value: String): Long = value.filter { it.isDigit() }.toLongOrNull() ?: 0L

        fun setClickableLink(
            termsConditionText: TextView,
            text: String,
            listener: View.OnClickListener?
        ) {
            // Without LinkMovementMethod, the TextView does not pass taps on to ClickableSpan.
            termsConditionText.movementMethod = LinkMovementMethod.getInstance()
            val span = SpannableStringBuilder(text)
            val bullet = getStringRes(R.string.ML_TERMS_CONDITION)
            // Only the first occurrence of the localized terms phrase is linked. The text must
            // contain the phrase, because a missing phrase makes indexOf return -1 and the span
            // range would start below zero.
            val index = text.indexOf(bullet) + bullet.length

            val static = LinkClickSpan(listener, termsConditionText)
            span.setSpan(static, index - bullet.length, index, 18)
            termsConditionText.text = span
        }

        fun showLogoutDialog(activity: Activity) {
            // Yes is wired to an ActivityClickListener built from the activity and code 2. No gets
            // no listener in this call.
            ScmAlertDialog.showDialog(
                Helpers.getStringRes(R.string.ML_LOG_OUT_MESSAGE),
                activity,
                getStringRes(R.string.ML_LOGOUT),
                false,
                Helpers.getStringRes(R.string.ML_YES),
                ActivityClickListener(activity, 2),
                Helpers.getStringRes(R.string.ML_NO)
            )
        }

        fun getStringRes(id: Int): String {
            return getStringResource(id)
        }

        /**
         * Loads the feature names into ServiceCache only the first time, while the set is empty;
         * later calls skip the blocking load. True when the feature list names the tag.
         */
        fun isPreLoginTag(tag: String): Boolean {
            // The check is on whether the set is empty, not on a load flag. A load that returned
            // nothing is therefore retried on the next call.
            if (ServiceCache.recentKeys.size <= 0) {
                var result: Any? = ArrayList<Feature>()
                val service = Executors.newSingleThreadExecutor()
                val f = service.submit(LoadHideShowTask)
                service.shutdown()
                try {
                    result = f.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e2: ExecutionException) {
                    ErrorLogger.log(e2)
                }
                // If the task was interrupted or failed, result is still the initial empty list,
                // so nothing is added.
                val features = result as ArrayList<*>
                for (i in 0 until features.size) {
                    ServiceCache.recentKeys.add((features[i] as Feature).featureName)
                }
            }
            // The lookup uses the loaded feature names in ServiceCache.recentKeys, not the
            // preLoginTags list below.
            return ServiceCache.recentKeys.contains(tag)
        }

        fun openExternalUrl(context: Context, url: String): Boolean {
            // Intent.parseUri throws URISyntaxException for a malformed URL, and this method does
            // not catch it.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // With component and selector cleared, the target is chosen only by resolving the URI
            // among activities in the browsable category.
            intent.component = null
            intent.selector = null
            intent.addFlags(268435456)
            // Returns false without starting anything when no activity resolves the intent.
            if (context.packageManager.resolveActivity(
                    intent,
                    131072
                ) == null
            ) {
                return false
            }
            context.startActivity(intent)
            return true
        }

        /**
         * isAuthFreeTag uses this list to decide which request tags get no Authorization header.
         */
        val preLoginTags: ArrayList<String> = arrayListOf(
            "PRE_LOGIN_TOKEN_TAG",
            "GET_PUBLIC_IP_TAG",
            "GET_MAINTENANCE_DATA_TAG"
        )

        /**
         * For these tags, addAuthHeaders folds the Premise and BusinessPartner headers into the
         * Basic credential.
         */
        val moveInTags: ArrayList<String> = arrayListOf(
            "CHECK_MOVE_IN_ELIGIBILITY_TAG",
            "GET_METER_DETAIL_BY_PREMISE_TAG",
            "CREATE_START_SERVICE_REQUEST_TAG",
            "MOVE_In_DATE_SELECTION_TAG",
            "SEARCH_AND_CREATE_BP_TAG"
        )

        fun isAuthFreeTag(tag: String?): Boolean {
            // A null or empty tag is treated as needing auth.
            return if (StringUtils.isNotEmpty(tag)) preLoginTags.contains(tag) else false
        }

        /**
         * OSType, IPAddress and TimeOffSet are always overwritten. A LanguageCode the caller set
         * is kept, otherwise the saved one is used, defaulting to "EN". IPAddress is "" when no
         * public address was saved.
         */
        fun addDeviceParams(queryParams: HashMap<String, Any>) {
            queryParams["OSType"] = "3"
            val savedPublicAddressKey =
                PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String
            queryParams["IPAddress"] = savedPublicAddressKey
            if (!queryParams.containsKey("LanguageCode")) {
                val languageCode =
                    PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
                queryParams["LanguageCode"] = languageCode
            }
            queryParams["TimeOffSet"] = getTimeZoneOffset()
        }

        /**
         * Works in two independent steps. Recaptcha headers are added for logged-out requests,
         * then an Authorization header is added unless the tag is auth-free. Callers must put
         * Premise and BusinessPartner into headers before calling for move-in tags.
         */
        fun addAuthHeaders(headers: HashMap<String, String>, tag: String?) {
            // Recaptcha headers go out only while logged out and only for tags outside
            // RecaptchaManager.skipTags. The tag itself becomes the action name, or "" when null.
            if (!SessionHolder.isLoggedIn() && !RecaptchaManager.skipTags.contains(tag)) {
                headers["GToken"] =
                    PreferenceStore.getEncryptedPreference("com.pelnelio.scm.G_TOKEN_KEY", "") as String
                headers["PlatformType"] = "2"
                headers["RecaptchaAction"] = tag ?: ""
            }
            if (!isAuthFreeTag(tag)) {
                var authToken = ""
                var keyToken = ""
                val source: String
                if (SessionHolder.isLoggedIn()) {
                    val account = SessionHolder.activeAccount
                    authToken = account.getUserName()
                    keyToken = account.getPassword() ?: ""
                    // The Latin-1 bytes of "user:password" are Base64-encoded with okio. For
                    // example, user "a" and password "b" give "Basic YTpi".
                    val base64Auth = "Basic ${"$authToken:$keyToken".encode(Charsets.ISO_8859_1).base64()}"
                    // For a move-in tag, the credential becomes user:password:premise:bp, and a
                    // missing header appears as the text "null".
                    if (moveInTags.contains(tag)) {
                        val premiseNumber = headers["Premise"]
                        val bpNumber = headers["BusinessPartner"]
                        val moveInAuth =
                            "Basic ${"${account.getUserName()}:${account.getPassword()}:$premiseNumber:$bpNumber".encode(Charsets.ISO_8859_1).base64()}"
                        // The two headers are removed so they travel only inside the Authorization
                        // value.
                        headers.remove("Premise")
                        headers.remove("BusinessPartner")
                        headers["Authorization"] = moveInAuth
                    } else {
                        headers["Authorization"] = base64Auth
                    }
                    source = "1"
                } else {
                    val tokenJson =
                        PreferenceStore.getEncryptedPreference("com.pelnelio.scm.PRE_LOGIN_TOKE_DETAIL_KEY", "") as String
                    // The stored pre-login token JSON is parsed into ValueHolder, using value as
                    // the user part and lable as the key part. A missing or unparseable token
                    // yields empty parts, so the header becomes "Basic Og==", which is ":"
                    // encoded.
                    val tokenObject = try {
                        if (StringUtils.isEmpty(tokenJson)) null
                        else Gson().fromJson(tokenJson, ValueHolder::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    val token = tokenObject?.value ?: ""
                    keyToken = tokenObject?.lable ?: ""

                    var base64Auth =
                        "Basic ${"$token:$keyToken".encode(Charsets.ISO_8859_1).base64()}"
                    if (moveInTags.contains(tag)) {
                        val premiseNumber = headers["Premise"]
                        val bpNumber = headers["BusinessPartner"]
                        base64Auth = "Basic ${"${tokenObject?.value}:${tokenObject?.lable}:$premiseNumber:$bpNumber".encode(Charsets.ISO_8859_1).base64()}"
                        headers.remove("Premise")
                        headers.remove("BusinessPartner")
                    }
                    headers["Authorization"] = base64Auth
                    source = "0"
                }
                // SourceType is "1" for signed-in credentials and "0" for pre-login token
                // credentials. It is set only when an Authorization header was set.
                headers["SourceType"] = source
            }
        }

        fun parseFloatSafe(string: String): Float {
            // "12.5" gives 12.5f. An empty or non-numeric string is caught and gives 0.0f, so a
            // real zero and a bad value look the same to the caller.
            return try {
                string.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0f
            }
        }

        fun parseDoubleSafe(string: String): Double {
            return try {
                string.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
        }

        fun parseIntSafe(string: String): Int {
            return try {
                string.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        fun parseBooleanSafe(input: String?): Boolean {
            return try {
                (input ?: "false").toBoolean()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        fun toJson(obj: Any?): String {
            var json = ""
            // Null input returns "" without calling Gson. A serialization failure also returns "",
            // so the caller can't tell the two apart.
            if (obj == null) return ""

            try {
                json = Gson().toJson(obj)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        fun buildDeviceInfo(): JSONObject {

            // All values come from device and stored state. The IP is "" when no public address
            // was saved.
            val obj = JSONObject()
            obj.put("deviceId", getDeviceId())
            obj.put(
                "ip",
                PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String
            )
            val appVersion: String
            // If the package lookup throws, this fallback stays as the reported version.
            var v2 = "1.0.1"
            try {
                val pInfo = GlobalAccess.getContext().packageManager.getPackageInfo(
                    GlobalAccess.getContext().packageName, 0
                )
                appVersion = pInfo.versionName
                v2 = appVersion
            } catch (e: Exception) {
                e.printStackTrace()
            }
            obj.put("version", v2)
            obj.put("os", "Android")
            obj.put("client", "3")
            return obj
        }

        /**
         * FirebaseApp.getInstance() returns the default app both times and throws
         * IllegalStateException if it has not been initialised. The key text joins the sender id,
         * application id and a string resource, and two Base64 strings are returned.
         */
        fun buildEncodedKey(): Array<String> {
            val firstApp = FirebaseApp.getInstance()
            val firstPart = StringUtils.orEmpty(firstApp.options.gcmSenderId)
            val secondApp = FirebaseApp.getInstance()
            val secondPart = StringUtils.orEmpty(secondApp.options.applicationId)
            val ratingConstant = GlobalAccess.application!!.resources.getString(R.string.Android_App_RatingConstant_File)
            val keyText = firstPart + secondPart + ratingConstant

            val deviceInfoDecrypt = arrayOfNulls<String>(2)
            val encodedValue = ByteArray(keyText.length)
            val key = ByteArray(keyText.length)
            val base64 = keyText.toByteArray(Charsets.UTF_8)
            // Each key byte is XOR-ed against an all-zero pad
            for (i in 0 until keyText.length) {
                encodedValue[i] = 0.toByte()
                key[i] = (encodedValue[i].toInt() xor base64[i].toInt()).toByte()
            }
            deviceInfoDecrypt[0] = Base64.encodeToString(encodedValue, 0)
            deviceInfoDecrypt[1] = Base64.encodeToString(key, 0)
            return deviceInfoDecrypt.requireNoNulls()
        }

        fun canAttemptLogin(): Boolean {
            // While logged out, this always allows the attempt and resets the counter. While
            // logged in, it allows one attempt: with loginAttempts 0 it returns true and sets it
            // to 1, and every later call returns false until a logged-out call resets it.
            val isLoggedIn = PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")
            if (!isLoggedIn) {
                loginAttempts = 0
                return true
            }
            return if (loginAttempts < 1) {
                loginAttempts++
                true
            } else {
                false
            }
        }

        /**
         * Checks that the Base64 text decodes to PDF data, then hands it to PdfViewModel to write
         * under a cache file name. It waits for either the pdfData or the errorData LiveData.
         */
        fun openPdf(
            context: Context,
            pdfAsString: String,
            title: String = "",
            letterPageCode: String = ""
        ) {
            // The decoded data must start with the "%PDF-1." signature
            val looksLikePdf: Boolean = try {
                val bytes = Base64.decode(pdfAsString, Base64.DEFAULT)
                // For example, data decoding to "%PDF-1.4…" passes. Anything seven bytes or
                // shorter, or whose Base64 fails to decode, is rejected.
                bytes != null && bytes.size > 6 &&
                        bytes[0] == '%'.code.toByte() && bytes[1] == 'P'.code.toByte() &&
                        bytes[2] == 'D'.code.toByte() && bytes[3] == 'F'.code.toByte() &&
                        bytes[4] == '-'.code.toByte() && bytes[5] == '1'.code.toByte() &&
                        bytes[6] == '.'.code.toByte()
            } catch (e: Exception) {
                e.printStackTrace(); false
            }

            if (!looksLikePdf) {
                ScmAlertDialog.showDialog(
                    "Failed to load PDF document.",
                    context as Activity
                )
                return
            }

            // The context must also be a LifecycleOwner and a ViewModelStoreOwner, so the same
            // ViewModel instance is reused for that screen.
            val lifecycleOwner = context as LifecycleOwner
            val storeOwner = context as ViewModelStoreOwner
            val fileNameForCache = if (StringUtils.isEmpty(title)) {
                // A title "Bill" gives "Bill.pdf". With no title, "LOR" gives
                // ProofofResidency.pdf, "LOC" gives LetterofCreditHistory.pdf, and any other code
                // gives SCM-Invoice.pdf.
                when (letterPageCode) { "LOR" -> "ProofofResidency.pdf" ; "LOC" -> "LetterofCreditHistory.pdf" ; else -> "SCM-Invoice.pdf" }
            } else "$title.pdf"

            LoadingDialog.showLoading(context)
            val viewModel =
                ViewModelProvider(storeOwner).get(PdfViewModel::class.java)
            // Both observers ignore values while this flag is false. It is set only after
            // decodeAndSavePdf returns, so a value delivered during that call is skipped.
            var isResponseHandled = false
            lateinit var errorObserver: Observer<Any?>
            val observer = object : Observer<Any?> {
                // On PDF data, both observers are detached before viewModel.openPdf runs, so one
                // request opens at most one document.
                override fun onChanged(result: Any?) {
                    if (isResponseHandled) {
                        viewModel.pdfData.removeObserver(this)
                        viewModel.errorData.removeObserver(errorObserver)
                        viewModel.openPdf(context, result, title, letterPageCode)
                    }
                }
            }

            errorObserver = Observer<Any?> {
                // On an error, both observers are detached and the loading dialog is hidden.
                if (isResponseHandled) {
                    viewModel.pdfData.removeObserver(observer)
                    viewModel.errorData.removeObserver(errorObserver)
                    LoadingDialog.hideLoading()
                }
            }
            viewModel.pdfData.observe(lifecycleOwner, observer)
            viewModel.errorData.observe(lifecycleOwner, errorObserver)

            viewModel.decodeAndSavePdf(pdfAsString, fileNameForCache)
            isResponseHandled = true
        }

        fun findFragmentByTag(
            fragmentManager: FragmentManager,
            tag: String
        ): Fragment? {
            return fragmentManager.findFragmentByTag(tag)
        }

        fun isPdfCached(
            context: Context,
            url: String,
            extension: String = "pdf"
        ): Boolean {
            // File(parent, child) ignores the leading "/" of the generated name, so this checks
            // the file inside cacheDir.
            return File(context.cacheDir, hashUrlToFileName(url, extension)).exists()
        }

        fun fromHtmlText(text: String): Spanned {
            // API 24 and later use the overload that takes a flags value. Older versions use the
            // single-argument form.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, 0)
            } else {
                Html.fromHtml(text)
            }
        }

        /**
         * The two extras carry the pinning flag and message to LoginActivity. Clearing the task
         * leaves the sign-in screen as the only activity in its task.
         */
        fun openLoginWithPinningExpired(
            activity: Activity,
            isPinningExpired: Boolean = false,
            pinningExpireMessage: String = ""
        ) {
            Bundle()
            // Create an intent to navigate to LoginActivity
            val intent = Intent(activity, LoginActivity::class.java)

            // Add the pinning expired flag and the message as extras
            intent.putExtra("IS_PINNING_EXPIRED_KEY", isPinningExpired)
            intent.putExtra("PINNING_EXPIRED_MESSAGE_KEY", pinningExpireMessage)

            // Add the flags to clear the back stack and start the activity as a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // Start the LoginActivity
            activity.startActivity(intent)

            // Finish the current activity
            activity.finish()
        }

    }

    /**
     * Links the matched text to an optional click listener and draws it with the theme's primary
     * color and an underline.
     */
    class LinkClickSpan(private val listener: View.OnClickListener?, private val target: TextView) : ClickableSpan() {

        override fun onClick(widget: View) {
            listener?.onClick(widget)
            // The TextView is redrawn after the click so the span's look is refreshed.
            target.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // ThemeColors.primaryColor() must return a string that Color.parseColor accepts, or
            // drawing throws IllegalArgumentException.
            ds.linkColor = Color.parseColor(ThemeColors.primaryColor())
            ds.isUnderlineText = true
            target.invalidate()
        }
    }

    /**
     * A single-method callback that receives one boolean result.
     */
    interface BooleanCallback {
        fun onResult(result: Boolean)
    }
}
