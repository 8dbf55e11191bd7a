/*
 * Builds the action from the ways-to-save list to an entry's detail screen. Only the companion
 * factory can create it, because the action class is private.
 */
package jalsafen

import android.os.Bundle
import androidx.navigation.NavDirections
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import waystosavemodel.JalsaFenData

/**
 * Navigation actions of the ways-to-save list screen, in the form the navigation component's
 * generated directions take.
 */
class JalsaFenFragmentDirections private constructor() {

    /** Opens the detail screen of one entry, passed as JSON under "jalsaFenData". */
    private class ActionJalsaFenFragmentToJalsaFenDetailFragment(val jalsaFenData: JalsaFenData) : NavDirections {
        override val actionId: Int = R.id.action_jalsaFenFragment_to_jalsaFenDetailFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // A new Bundle is built on every read, with the entry turned into a JSON string by
                // SessionUtils.
                putString("jalsaFenData", SessionUtils.toJson(jalsaFenData))
            }
    }

    companion object {
        fun actionJalsaFenFragmentToJalsaFenDetailFragment(jalsaFenData: JalsaFenData): NavDirections =
            ActionJalsaFenFragmentToJalsaFenDetailFragment(jalsaFenData)
    }
}
