/*
 * A single activity hosts an appliance appointment flow by swapping fragments in one container and
 * giving them one shared AppointmentData through the DataHost interface. onCreate reads an
 * optional order number from the intent and opens the appliance-selection screen. openModule maps
 * each module id to a fragment and tag and adds it to R.id.fragmentContainer. getData builds the
 * AppointmentData lazily on first call: it loads saved login accounts on a worker thread when none
 * are cached, copies account numbers from the chosen account, and stores the order number. Because
 * the order number is copied only on that first call, onCreate must read it before any fragment
 * calls getData.
 */
package com.pelnelio.scm.module.service.gasappliance.view

import app.account.AccountInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util2.SharedAccountHolder
import androidx.fragment.app.Fragment
import app.datepicker.AddressFormFragment
import app.datepicker.DataHost
import app.datepicker.ApplianceReviewFragment
import app.datepicker.AppointmentDetailFragment
import app.datepicker.SelectApplianceFragment
import app.ixvevia.AppointmentData
import app.click.BaseActivity
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import app.util.ErrorHandler
import logging.ErrorLogger
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class GasApplianceActivity : BaseActivity(), ModuleHost, DataHost {

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun createIntent(context: Context?, moduleId: String?, bundle: Bundle?): Intent {
            // Bundle extras are added after the module id, so a bundle entry under the same key
            // replaces it.
            val intent = ErrorHandler.buildIntent(context, GasApplianceActivity::class.java, "com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }

    /**
     * Created on the first getData call, and the same instance is returned to every later caller.
     */
    private var applianceData: AppointmentData? = null
    /**
     * Defaults to "" and is copied into orderNo only when getData first builds the data, so later
     * changes here are not reflected.
     */
    private var orderNumber: String = ""

    override fun initViewModels() {}

    override fun observeViewModels() {}

    override fun getData(): AppointmentData {
        if (applianceData == null) {
            val data = AppointmentData()
            applianceData = data
            if (SharedAccountHolder.cachedAccount == null) {
                // Load the saved accounts on a worker thread and pick the default one, else the first
                var result: Any? = ArrayList<AccountInfo>()
                // shutdown only stops new submissions; the submitted task still runs. future.get()
                // then blocks the calling thread until the load completes or fails.
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                executor.shutdown()
                try {
                    // If the load is interrupted or fails, result keeps the empty list, so SharedAccountHolder.cachedAccount
                    // ends up null.
                    result = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                // result is either the task's output or the initial empty list, so this cast sees
                // one of those two.
                val users = result as ArrayList<AccountInfo>
                // Example: with users [A, B] where only B is the default, B is chosen. With
                // neither marked as default, A is chosen. An empty list gives null.
                SharedAccountHolder.cachedAccount = if (users.isNotEmpty()) {
                    users.firstOrNull { user ->
                        user.isDefaultAccount
                    } ?: users[0]
                } else {
                    null
                }
            }
            // Leaves the account numbers unset when no saved account could be loaded, because SharedAccountHolder.cachedAccount is still null.
            SharedAccountHolder.cachedAccount?.let { account ->
                data.utilityAccountNumber = account.utilityAccountNumber
            }
            // applianceData was assigned just above, so this block always runs, and `it` is the
            // same object as data.
            applianceData?.let {
                // SharedAccountHolder.cachedAccount was already set above, so this second load is reached only if it was cleared
                // in between.
                if (SharedAccountHolder.cachedAccount == null) {
                    var result: Any? = ArrayList<AccountInfo>()
                    val executor = Executors.newSingleThreadExecutor()
                    val future = executor.submit(LoadLoginUsersTask)
                    executor.shutdown()
                    try {
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    val users = result as ArrayList<AccountInfo>
                    SharedAccountHolder.cachedAccount = if (users.isNotEmpty()) {
                        users.firstOrNull { user ->
                            user.isDefaultAccount
                        } ?: users[0]
                    } else {
                        null
                    }
                }
                SharedAccountHolder.cachedAccount?.let { account ->
                    it.accountNumber = account.accountNumber
                }
            }
            // orderNo receives "" when the intent carried no ORDER_NUMBER extra.
            applianceData?.orderNo = orderNumber
        }
        // applianceData is non-null here, having been assigned either in this call or in an
        // earlier one.
        return applianceData!!
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_common)

        val intent = intent
        if (intent.extras != null) {
            val bundleExtras = intent.extras
            // Both the getString default and the elvis operator give "" when the key or the extras
            // are absent.
            orderNumber = bundleExtras?.getString("ORDER_NUMBER", "") ?: ""
        }

        // This bundle becomes the SelectApplianceFragment's arguments, with OPEN_FRAGMENT_FOR
        // naming the selection screen.
        val bundle2 = Bundle()
        bundle2.putString("OPEN_FRAGMENT_FOR", "SELECT_APPLIANCE")
        openModule("SELECT_APPLIANCE", bundle2)
    }

    /**
     * Next on the appliance selection screen: ClickDispatcher 17 checks the choices and asks for the
     * appointment windows; their answer (DispatchingObserver2 10) opens the appointment screen.
     */
    fun onApplianceSelectionComplete() {
        // The tag matches the one openModule uses for "SELECT_APPLIANCE". If no fragment carries
        // that tag, or it has another type, the method returns without acting.
        val fragment = supportFragmentManager.findFragmentByTag("SelectApplianceFragment") as? SelectApplianceFragment ?: return
        app.observers.ClickDispatcher(fragment, 17).onClick(null)
    }

    /**
     * Unknown module ids return without adding anything. Extras become the fragment's arguments
     * only when non-null. "APPLIANCE_APPOINTMENT" opens an AddressFormFragment under the tag
     * "ApplianceAppointmentFragment".
     */
    override fun openModule(moduleId: String, extras: Bundle?) {
        var fragment: Fragment
        val fragmentTag: String
        when (moduleId) {
            "APPOINTMENT_DETAIL" -> {
                fragment = AppointmentDetailFragment()
                if (extras != null) {
                    fragment.setArguments(extras)
                }
                fragmentTag = "AppointmentDetailFragment"
            }
            "APPLIANCE_REVIEW" -> {
                fragment = ApplianceReviewFragment()
                if (extras != null) {
                    fragment.setArguments(extras)
                }
                fragmentTag = "ApplianceReviewFragment"
            }
            "APPLIANCE_APPOINTMENT" -> {
                fragment = AddressFormFragment()
                if (extras != null) {
                    fragment.setArguments(extras)
                }
                fragmentTag = "ApplianceAppointmentFragment"
            }
            "SELECT_APPLIANCE" -> {
                fragment = SelectApplianceFragment()
                if (extras != null) {
                    fragment.setArguments(extras)
                }
                fragmentTag = "SelectApplianceFragment"
            }
            else -> return
        }
        SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer, fragment, fragmentTag, false, true)
    }
}
