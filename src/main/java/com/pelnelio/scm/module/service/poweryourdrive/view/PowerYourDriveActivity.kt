/*
 * Hosts the Power Your Drive flow in one activity whose screens are fragments placed in a single
 * container. onCreate reads a module id from the intent extras and passes it to openModule.
 * openModule maps that id string to a new fragment and gives it the caller's bundle as its
 * arguments. When a launched screen returns an edited mailing address, onActivityResult turns it
 * into JSON and moves on to the email verification screen through the same openModule path.
 */
package com.pelnelio.scm.module.service.poweryourdrive.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.click.BaseActivity
import app.util2.SessionUtils
import app.account.AccountInfo
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import site.access.PowerYourDriveFragment
import site.access.ReviewFragment
import site.access.SiteAccessCodeFragment
import site.access.VerifyEmailFragment
import site.access.YourInformationFragment

class PowerYourDriveActivity : BaseActivity(), ModuleHost{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_power_you_drive)
        // A missing key gives POWER_YOUR_DRIVE_SERVICE. With no extras at all the id is SERVICES,
        // which matches no branch below, so no fragment is added.
        openModule(intent?.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "POWER_YOUR_DRIVE_SERVICE") ?: "SERVICES", intent?.extras)
    }


    /**
     * Each branch builds a fresh fragment, attaches the bundle unchanged (it may be null) and adds
     * it under a fixed tag. For example, YOUR_INFORMATION is tagged
     * ServiceYourInformationFragment. An id with no branch does nothing.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "POWER_YOUR_DRIVE_SERVICE" ->
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                        PowerYourDriveFragment().also { it.arguments =
                                bundle }, "PowerYourDriveFragment", false, true)

            "SITE_ACCESS_CODE" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                        SiteAccessCodeFragment().also { it.arguments =
                                bundle }, "SiteAccessCodeFragment", false, true)
            }

            "REVIEW_PYD" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                        ReviewFragment().also { it.arguments =
                                bundle }, "ReviewFragment", false, true)
            }

            "YOUR_INFORMATION" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    YourInformationFragment().also { it.arguments =bundle }, "ServiceYourInformationFragment", false, true)

            }

            "EDIT_MAILING_ADDRESS" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                        EditMailingAddressFragment.newInstance(bundle), "EditMailingAddressFragment", false, true)
            }
            "VERIFY_EMAIL_ADDRESS" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                        VerifyEmailFragment().also { it.arguments =
                                bundle }, "VerifyEmailAddressFragment", false, true)
            }
        }
    }

    override fun initViewModels() {

    }

    override fun observeViewModels() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1001 is handled. A null intent, or an address that
        // does not parse, leaves the current screen in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            val address:AccountInfo? = data?.let { EditMailingAddressFragment.parseAddressFromIntent(it) }
            address?.let {
                // The address travels as JSON under the key data, which is the only entry in the
                // new bundle, so the original extras are not passed on.
                val bundle = Bundle().apply { putString("data", SessionUtils.Helpers.toJson(it)) }
                openModule("VERIFY_EMAIL_ADDRESS", bundle)
            }
        }
    }
}
