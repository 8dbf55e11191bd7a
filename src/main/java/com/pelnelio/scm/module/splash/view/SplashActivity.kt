/*
 * Runs the launch screen: it blocks the app on devices that show signs of root, and otherwise
 * moves a few stored preferences into encrypted storage and schedules the next step after a delay.
 * Root detection in onCreate is a chain of checks, and each one runs only while every earlier
 * check found nothing, so the first positive result skips the rest. decideNextStep picks at most
 * one request tag from the order of its date checks, and dispatchApiCall turns that tag into a
 * repository call under the same tag string. When none of those checks applies, it opens the login
 * screen instead. Results and messages come back to the activity through the observers registered
 * on the two view models.
 */
package com.pelnelio.scm.module.splash.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.AppConfig
import app.api2.ErrorResponse
import app.cache.PreferenceStore
import app.cache.tasks.UtilityLoader
import app.click.BaseActivity
import app.click.GuardedClickListener
import app.greenbutton.download.FragmentObserver
import app.maintenance2.MaintenanceViewModel
import app.observers.ChangeHandler
import app.observers.ChangeObserver
import app.observers.ChangeObserver2
import app.observers.DispatchingObserver2
import app.observers.LiveDataDispatcher
import app.observers.LiveDataObserver
import app.observers.OutageDataObserver
import app.observers.TaggedObserver
import app.startup.StartupViewModel
import app.util2.LoadingDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.scottyab.rootbeer.RootBeerNative
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.sdgeemr.R
import logging.RootCheckLogger
import maintenance.MaintenanceDialogFragment
import logging.ErrorLogger
import rootcheck.ViewFinder
import solleza.RootDetector
import splashflow.NextStepRunnable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Scanner
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future

class SplashActivity : BaseActivity() {

    /**
     * Delay in milliseconds between the end of the update check and running NextStepRunnable.
     */
    private val splashDelayMillis: Long = 2000
    private lateinit var splashViewModel: StartupViewModel
    private lateinit var maintenanceViewModel: MaintenanceViewModel

    /**
     * A single observer instance is shared by the message streams of both view models, so messages
     * from either one are handled the same way.
     */
    private val resultObserver: Observer<Any> = TaggedObserver(this, 9)

    override fun initViewModels() {
        splashViewModel = ViewModelProvider(this).get(StartupViewModel::class.java)
        maintenanceViewModel =
            ViewModelProvider(this).get(MaintenanceViewModel::class.java)
    }

    override fun observeViewModels() {

        // Each response stream gets its own observer bound to this activity. The second
        // constructor argument is passed as given.
        splashViewModel.masterUrls.observe(this, DispatchingObserver2(this, 14))
        splashViewModel.allUrlInfo.observe(this, LiveDataObserver(this, 13))
        splashViewModel.labelList.observe(this, ChangeObserver2(this, 9))

        splashViewModel.maintenanceData.observe(this, LiveDataDispatcher(this, 7))
        splashViewModel.hideShowList.observe(this, ChangeObserver(this, 8))
        splashViewModel.ipAddress.observe(this, FragmentObserver(this, 7))
        splashViewModel.dynamicUrls.observe(this, OutageDataObserver(this, 8))
        maintenanceViewModel.maintenanceLiveData.observe(this, ChangeHandler(this, 7))
        splashViewModel.messages.observe(this, resultObserver)
        maintenanceViewModel.messages.observe(this, resultObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_act_splash)

        // A second launcher tap on an already running task would otherwise stack another splash
        // screen; finishing returns the user to the existing task, and its session, instead.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action!!.contains(
                Intent.ACTION_MAIN
            )
        ) {
            finish()
            return
        }

        // Runs on every splash start that passes the task guard, before any root check, so a
        // relaunch always begins with the login flag cleared and no cached account.
        PreferenceStore.setPreference("com.pelnelio.scm.is_login", false)
        SharedAccountHolder.cachedAccount = null
        // The same detector instance is reused at the end of the chain for the magisk binary
        // check.
        val rootBeer = RootDetector(this)
        // The three checks short-circuit with ||, so a match in the first package list skips the
        // second list and the su binary lookup.
        var isRooted = rootBeer.hasRootManagementApp(ArrayList(ViewFinder.rootAppPackages.toMutableList())) || rootBeer.hasRootManagementApp(
            ArrayList(
                ViewFinder.dangerousAppPackages.toMutableList()
            )
        ) || rootBeer.hasSuBinary(SU_BINARY)

        // System properties that indicate a debuggable or insecure build
        if (!isRooted) {
            val dangerousProps = hashMapOf("ro.debuggable" to "1", "ro.secure" to "0")
            var props: List<String>? = null
            try {
                val inputStream = Runtime.getRuntime().exec("getprop").inputStream
                if (inputStream != null) {
                    // The "\\A" delimiter makes Scanner return the whole stream as one token. An
                    // empty stream throws NoSuchElementException, which is caught and leaves props
                    // null, so this check is skipped. dropLastWhile removes the empty strings left
                    // by trailing newlines.
                    props = Scanner(inputStream).useDelimiter("\\A").next().split("\n").dropLastWhile { it.isEmpty() }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
            }
            if (props != null) {
                var propFound = false
                // getprop prints lines such as "[ro.debuggable]: [1]". That line contains the key
                // and "[1]", so it counts as a hit, while "[ro.secure]: [1]" does not, because
                // only "[0]" is flagged for that key.
                for (line in props) {
                    for (key in dangerousProps.keys) {
                        if (line.contains(key)) {
                            val badValue = "[" + dangerousProps[key] + "]"
                            if (line.contains(badValue)) {
                                RootCheckLogger.info("$key = $badValue detected!")
                                propFound = true
                            }
                        }
                    }
                }
                // This assignment is reached only while isRooted is still false, so it cannot
                // clear an earlier positive result.
                isRooted = propFound
            }
        }

        // System paths that should never be mounted read-write
        if (!isRooted) {
            var mountLines: List<String>?
            try {
                val inputStream = Runtime.getRuntime().exec("mount").inputStream
                mountLines = if (inputStream != null) {
                    // This uses the same whole-stream read as getprop. A failed command or empty
                    // output sets mountLines to null, and the check is skipped.
                    Scanner(inputStream).useDelimiter("\\A").next().split("\n").dropLastWhile { it.isEmpty() }
                } else {
                    null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                mountLines = null
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
                mountLines = null
            }
            if (mountLines != null) {
                val sdkVersion = Build.VERSION.SDK_INT
                for (line in mountLines) {
                    val parts = line.split(" ").dropLastWhile { it.isEmpty() }
                    // Lines with too few fields for the current layout are logged and skipped
                    // instead of being indexed, which avoids an IndexOutOfBoundsException.
                    if (sdkVersion <= 23 && parts.size < 4 || sdkVersion > 23 && parts.size < 6) {
                        RootCheckLogger.error("Error formatting mount line: $line")
                    } else {
                        val mountPoint: String
                        var mountOptions: String
                        // Newer output looks like "dev on /system type ext4 (ro,seclabel)", with
                        // the mount point at index 2 and the options at index 5. The older layout
                        // "dev /system ext4 ro,seclabel" puts them at indexes 1 and 3.
                        if (sdkVersion > 23) {
                            mountPoint = parts[2]
                            mountOptions = parts[5]
                        } else {
                            mountPoint = parts[1]
                            mountOptions = parts[3]
                        }
                        for (path in ViewFinder.nonWritablePaths) {
                            if (mountPoint.equals(path, ignoreCase = true)) {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    // M is API 23, so this matches the sdkVersion > 23 layout.
                                    // "(ro,seclabel)" becomes "ro,seclabel" before it is split on
                                    // commas.
                                    mountOptions = mountOptions.replace("(", "").replace(")", "")
                                }
                                for (option in mountOptions.split(",")) {
                                    if (option.equals("rw", ignoreCase = true)) {
                                        RootCheckLogger.info("$path path is mounted with rw permissions! $line")
                                        isRooted = true
                                        // This break leaves only the option loop. The remaining
                                        // protected paths and mount lines are still scanned and
                                        // logged.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!isRooted) {
            val buildTags = Build.TAGS
            // "test-keys" in the build tags marks a build signed with test keys instead of release
            // keys.
            isRooted = buildTags != null && buildTags.contains("test-keys")
        }

        if (!isRooted) {
            var process: Process? = null
            isRooted = try {
                process = Runtime.getRuntime().exec(arrayOf("which", "su"))
                // A non-null first line means which printed a path for su. Any Throwable,
                // including a missing which command, counts as not rooted, and the process is
                // destroyed in both cases.
                BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
            } catch (e: Throwable) {
                false
            } finally {
                process?.destroy()
            }
        }

        if (!isRooted) {
            // If the native library failed to load, the native check is skipped and only logged,
            // and the chain continues with the magisk check.
            if (!RootBeerNative().wasNativeLibraryLoaded()) {
                RootCheckLogger.error("We could not load the native library to test for root")
            } else {
                val searchPaths = ViewFinder.suSearchPaths()
                // Each search path is joined with SU_BINARY, so the native code receives full
                // candidate paths to the su file.
                val suPaths = Array(searchPaths.size) { index -> searchPaths[index] + SU_BINARY }
                val rootBeerNative = RootBeerNative()
                isRooted = try {
                    rootBeerNative.setLogDebugMessages(true)
                    // A count above zero means the native code found at least one su path. An
                    // UnsatisfiedLinkError at call time is treated as not rooted.
                    rootBeerNative.checkForRoot(suPaths) > 0
                } catch (e: UnsatisfiedLinkError) {
                    false
                }
            }
        }

        if (!isRooted) {
            isRooted = rootBeer.hasSuBinary("magisk")
        }

        // On a rooted device, only an indefinite snackbar is shown. No update check and no delayed
        // step are scheduled, so the flow stops here.
        if (isRooted) {

            val message = "This device is Rooted" + ", " + "So you can't " + "proceed" + " . "
            SnackbarHelper.show(this, message, Snackbar.LENGTH_INDEFINITE, "Ok",
                GuardedClickListener(this, 14))
        } else {
            // The flag is set before runAfterUpdateCheck is called, so the update check started by
            // that call runs in its enforcing mode.
            forceUpdateEnabled = true
            runAfterUpdateCheck {

                // Each of the three keys gets the same migration: a non-blank plain value is
                // written as an encrypted preference under the same key, and only then is the
                // plain entry removed, so the value is never lost in between. On later launches
                // the plain value is blank and the block is skipped.
                if (!ViewUtils.isBlankText((PreferenceStore.getPreference("com.pelnelio.scm.G_TOKEN_KEY", "") as String))) {
                    PreferenceStore.setEncryptedPreference(
                        "com.pelnelio.scm.G_TOKEN_KEY",
                        (PreferenceStore.getPreference("com.pelnelio.scm.G_TOKEN_KEY", "") as String)
                    )
                    PreferenceStore.removePreference("com.pelnelio.scm.G_TOKEN_KEY")
                }
                if (!ViewUtils.isBlankText((PreferenceStore.getPreference("SUB_HEADER_DETAIL_KEY", "") as String))) {
                    PreferenceStore.setEncryptedPreference(
                        "SUB_HEADER_DETAIL_KEY",
                        (PreferenceStore.getPreference("SUB_HEADER_DETAIL_KEY", "") as String)
                    )
                    PreferenceStore.removePreference("SUB_HEADER_DETAIL_KEY")
                }
                if (!ViewUtils.isBlankText((PreferenceStore.getPreference("USERNAME", "") as String))) {
                    PreferenceStore.setEncryptedPreference(
                        "USERNAME",
                        (PreferenceStore.getPreference("USERNAME", "") as String)
                    )
                    PreferenceStore.removePreference("USERNAME")
                }
                try {
                    val handler = Handler()
                    // The Handler is bound to the looper of the thread running this block, and the
                    // runnable is posted to run splashDelayMillis later.
                    handler.postDelayed(
                        NextStepRunnable(this), splashDelayMillis
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }


    }

    /**
     * Sends the maintenance request with a maintenance=true flag plus the device parameters that
     * SessionUtils adds to the same map. The response is reported under the
     * GET_MAINTENANCE_DATA_TAG tag.
     */
    private fun fetchMaintenanceData() {
        LoadingDialog.showLoading(this@SplashActivity)

        val repository = maintenanceViewModel.repositoryLazy.value
        val requestParams: HashMap<String, Any> = HashMap()
        requestParams["maintenance"] = true
        SessionUtils.addDeviceParams(requestParams)
        repository.get(
            "https://service.example/ScheduledMaintenanceAPI/api/v1/ScheduledMaintenance",
            "GET_MAINTENANCE_DATA_TAG",
            requestParams
        )
    }

    /**
     * Shows the loader and requests the public IP address. The result is tagged GET_PUBLIC_IP_TAG
     * for the ipAddress observer.
     */
    private fun fetchPublicIpAddress() {
        LoadingDialog.showLoading(this@SplashActivity)
        splashViewModel.repository.get(
            "https://service.example/utility-api/v1/Configuration/GetPublicIPAddress",
            "GET_PUBLIC_IP_TAG"
        )

    }

    /**
     * finish() removes the splash screen from the back stack, so pressing back on the login screen
     * does not return here.
     */
    private fun navigateToLogin() {

        val bundle = Bundle()
        val intent =
            Intent(this@SplashActivity, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Lets the maintenance dialog retry the request. As a nested class it holds the activity
     * explicitly and can still call its private fetchMaintenanceData.
     */
    class MaintenanceCallback(private val activity: SplashActivity) :
        MaintenanceDialogFragment.RetryListener {
        override fun onRetry() {
            activity.fetchMaintenanceData()
        }
    }
    /**
     * The loader is dismissed first, and dispatchApiCall shows it again if a request follows. The
     * checks run in a fixed priority order: "3", then "1", then "4". The first date that has
     * changed picks the single request sent on this call. When none of these has changed, the
     * result for "8" decides between a multilingual request and going straight to login.
     */
    fun decideNextStep() {
        dismissLoader()
        val tag = when {
            splashViewModel.isApiDateChanged("3") -> "GET_ALL_URL_TAG"
            splashViewModel.isApiDateChanged("1") -> "GET_MAINTENANCE_TAG"
            splashViewModel.isApiDateChanged("4") -> "GET_HIDE_SHOW_TAG"
            else -> {
                splashViewModel.isApiDateChanged("5")
                splashViewModel.isApiDateChanged("6")
                splashViewModel.isApiDateChanged("7")
                if (!splashViewModel.isApiDateChanged("8")) {
                    splashViewModel.isApiDateChanged("9")
                    navigateToLogin()
                    return
                }
                "GET_MULTILINGUAL_TAG"
            }
        }
        dispatchApiCall(tag)
    }

    /**
     * Every tag first shows the loader. An unknown tag matches no branch, so the loader stays
     * shown and no request is sent.
     */
    fun dispatchApiCall(tag: String) {
        LoadingDialog.showLoading(this@SplashActivity)
        when (tag) {
            "GET_MASTER_URL_TAG" -> {
                splashViewModel.repository.post(
                    "https://service.example/utility-api/v1/UserLogin/GetMasterDataStatus",
                    "GET_MASTER_URL_TAG"
                )
            }

            "GET_MULTILINGUAL_TAG" -> {
                splashViewModel.repository.post(
                    "https://service.example/utility-api/v1/Multilingual/LoadApplicationLabels",
                    "GET_MULTILINGUAL_TAG"
                )
            }

            "GET_ALL_URL_TAG" -> {
                splashViewModel.repository.get(
                    "https://service.example/utility-api/v1/UserLogin/GetAllUrlInfo",
                    "GET_ALL_URL_TAG"
                )
            }

            "GET_PUBLIC_IP_TAG" -> {
                fetchPublicIpAddress()
            }

            "GET_MAINTENANCE_DATA_TAG" -> {
                fetchMaintenanceData()
            }

            "GET_MAINTENANCE_TAG" -> {
                val repository = splashViewModel.repository
                var appConfig: Any? = null
                // Load the stored configuration on a background thread and wait for it
                val executor = Executors.newSingleThreadExecutor()
                // future.get() blocks the calling thread until the loader returns. shutdown() only
                // stops new tasks, so the submitted task still runs and the thread is then
                // released. If get() throws, appConfig stays null and the fallback below is used.
                val future: Future<*> = executor.submit(UtilityLoader(0))
                executor.shutdown()
                try {
                    appConfig = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                // The fallback formats the current instant with the device's default zone, so the
                // GMT calendar has no effect on the result. For example, "-0800" becomes "-" +
                // (8*60+0) = "-480", and "+0530" becomes "+330".
                val timeOffset = (appConfig as AppConfig?)?.timeOffset ?: run {
                    val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
                    val currentLocalTime = cal.time
                    val date = SimpleDateFormat("Z", Locale.getDefault())
                    val localTime = date.format(currentLocalTime)
                    (localTime.substring(0, 1) + (localTime.substring(1, 3).toInt() * 60 + localTime.substring(
                        3,
                        5
                    ).toInt()))
                }
                val requestBody: HashMap<String, String> = HashMap()
                requestBody["offset"] = timeOffset
                repository.post(
                    "https://service.example/utility-api/v1/UserLogin/GetSiteStatus",
                    "GET_MAINTENANCE_TAG",
                    requestBody
                )

            }

            "GET_HIDE_SHOW_TAG" -> {
                // The three request fields are sent with the literal values shown.
                val requestBody: HashMap<String, String> = HashMap()
                requestBody["LastUpdatedDate"] = ""
                requestBody["Mode"] = "0"
                requestBody["FeatureId"] = "0"
                splashViewModel.repository.post(
                    "https://service.example/utility-api/v1/UserLogin/GetSetFeature",
                    "GET_HIDE_SHOW_TAG",
                    requestBody
                )
            }
        }
    }

    companion object {
        /**
         * This name is used both for the detector's binary lookup and as the file name appended to
         * each native search path.
         */
        private const val SU_BINARY = "su"
    }
}
