/*
 * Maps a navigation action id from the pricing-plan screen to the dialog it opens, so callers
 * route by action id and don't build the dialog themselves.
 */
package app.enrollment

import androidx.fragment.app.Fragment
import com.pelnelio.sdgeemr.R

/**
 * Opens the screen an action of the pricing-plan screen leads to: the meter picker, shown over
 * [source] with [args].
 */
fun Fragment.gotoFragment(actionId: Int, source: Fragment, args: ChangeMeterFragment.ArgsHolder) {
    // Any other action id falls through and opens nothing.
    when (actionId) {
        R.id.action_pricePlanFragment_to_changeMeterFragment -> {
            val fragment = ChangeMeterFragment()
            fragment.arguments = args.toBundle()
            // The dialog is shown on source's child fragment manager under a fixed tag, so source
            // owns it and the receiver fragment does not.
            fragment.show(source.childFragmentManager, "ChangeMeterFragment")
        }
    }
}
