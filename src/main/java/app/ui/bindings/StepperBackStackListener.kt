/*
 * After any back-stack change, records the fragment now in fragmentContainer as the stepper's
 * current fragment, which may be null, then refreshes its steps.
 */
package app.ui.bindings

import androidx.fragment.app.FragmentManager
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.sdgeemr.R

class StepperBackStackListener(
  private val stepper: SCMStepper
) : FragmentManager.OnBackStackChangedListener {
  override fun onBackStackChanged() {
    stepper.currentFragment =
      stepper.fragmentManager?.findFragmentById(R.id.fragmentContainer)
    stepper.refreshSteps()
  }
}
