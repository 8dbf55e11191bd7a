/*
 * Shows GreenButtonFragment as the module's screen and catches the two enrolment-step ids in
 * openModule, stacking their fragments over it. Any other id falls through to the base class.
 */
package com.pelnelio.scm.module.jalsafen.greenbutton.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.click.SingleModuleActivity
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import greenbutton.EnrollGreenButtonStep1Fragment
import greenbutton.EnrollGreenButtonStep2Fragment
import greenbutton.GreenButtonFragment

/** Hosts the Green Button tools (module GREEN_BUTTON) and the two enrolment steps their rows open. */
class GreenButtonActivity : SingleModuleActivity("GREEN_BUTTON") {
    override fun createScreen() = GreenButtonFragment()

    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "ENROLL_GREEN_BUTTON_STEP1" -> openStep(EnrollGreenButtonStep1Fragment(), bundle)
            "ENROLL_GREEN_BUTTON_STEP2" -> openStep(EnrollGreenButtonStep2Fragment(), bundle)
            else -> super.openModule(moduleId, bundle)
        }
    }

    /** Shows an enrolment step over the tools list; back (or a finished enrolment) returns to it. */
    private fun openStep(screen: Fragment, bundle: Bundle?) {
        // A null bundle leaves the step without arguments.
        screen.arguments = bundle
        // The step is tagged by its simple class name, for example EnrollGreenButtonStep1Fragment,
        // so the two steps carry distinct tags.
        SessionUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, screen, screen.javaClass.simpleName, false, true)
    }
}
