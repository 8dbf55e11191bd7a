/*
 * Whenever a fragment resumes in the watched manager, makes it the stepper's current fragment
 * first and then refreshes the steps.
 */
package app.ui.bindings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pelnelio.scm.application.widget.SCMStepper

class StepperFragmentCallbacks(
  private val stepper: SCMStepper
) : FragmentManager.FragmentLifecycleCallbacks() {
  override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
    stepper.setCurrFragment(f)
    stepper.refreshSteps()
  }
}
