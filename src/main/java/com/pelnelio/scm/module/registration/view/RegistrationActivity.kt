/*
 * Hosts the registration flow, where each step or two-factor screen is a fragment added to one
 * container and picked by a string module id. createIntent packs the id and any extra parameters
 * into one intent. onCreate reads the id back, defaulting to the first step, and passes all extras
 * to openModule. openModule hands those extras to the chosen fragment as its arguments, and an id
 * with no matching branch adds nothing.
 */
package com.pelnelio.scm.module.registration.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.click.BaseActivity
import app.registration.RegistrationStep3Fragment
import app.registration.RegistrationStep4Fragment
import app.registration.RegistrationStep5Fragment
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

class RegistrationActivity : BaseActivity(), ModuleHost {

    companion object {
        /**
         * Extra key for the module id; PricingPlanActivity reads the same key string, so both
         * activities can be started with the same extra.
         */
        const val KEY_MODULE_ID = "com.pelnelio.scm.KEY_MODULE_ID"
        @JvmStatic
        fun createIntent(context: Context, moduleId: String?, params: Bundle?): Intent {
            return Intent(context, RegistrationActivity::class.java).apply {
                putExtra(KEY_MODULE_ID, moduleId)
                params?.let { putExtras(it) }
            }
        }
    }

    override fun onModuleStarted() {

    }

    override fun onModuleStopped() {
    }

    /**
     * Each branch builds a new fragment and adds it under a fixed tag. Only step one passes false
     * as the last addFragment flag; every other branch passes true.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "REG_STEP_ONE" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer, RegistrationStep1Fragment().apply {
                    bundle?.let {
                        arguments = bundle
                    }
                }, "RegistrationStep1Fragment", false, false
            )
            "REG_STEP_TWO" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer, RegistrationFragment().apply {
                    bundle?.let {
                        arguments = bundle
                    }
                }, "RegistrationStep2Fragment", false, true
            )
            "REG_STEP_THREE" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer, RegistrationStep3Fragment().apply {
                    bundle?.let {
                        arguments = bundle
                    }
                }, "RegistrationStep3Fragment", false, true
            )
            "REG_STEP_FOUR" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer, RegistrationStep4Fragment().apply {
                    bundle?.let {
                        arguments = bundle
                    }
                }, "RegistrationStep4Fragment", false, true
            )
            "REG_STEP_FIVE" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer, RegistrationStep5Fragment().apply {
                    bundle?.let {
                        arguments = bundle
                    }
                }, "RegistrationStep5Fragment", false, true
            )

            "REG_TFA_SEND_VERIFICATION_CODE" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                TfaSendVerificationCodeFragment.newInstance(bundle),
                "TwoFactorAuthenticationSendCodeFragment",
                false,
                true
            )
            "REG_TFA_VERIFY_CODE" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                TfaVerifyCodeFragment.newInstance(bundle),
                "TwoFactorAuthenticationVerifyCode",
                false,
                true
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // Skipped on recreation because the fragment manager restores the fragment already shown;
        // opening it again would add a second copy on top.
        if (savedInstanceState == null) {
            openModule(intent?.getStringExtra(KEY_MODULE_ID) ?: "REG_STEP_ONE", intent?.extras)
        }
    }
}
