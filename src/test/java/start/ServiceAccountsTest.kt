/*
 * Signs in, opens the service accounts module directly through ModuleRouter, and clicks the switch
 * link on the 48 Mesa Rd card. The home screen kept from the sign-in must then show the second
 * account's 41.07 instead of 84.32. The file also holds cardOf, the row finder that the account
 * tests share.
 */
package start

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.util2.ModuleRouter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ServiceAccountsTest {

    @Test
    fun `switching to the second account shows its balance on the home screen`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            // The home activity is kept because the balance check after switching reads that
            // activity's own window, not the current activity's.
            val home = run.signIn()!!
            assertTrue(run.runUntil { run.screenText().any { it.contains("84.32") } })
            ModuleRouter.launchModule(run.activity, "SERVICE_ACCOUNTS", Bundle())
            // follow moves run onto the activity that the router started.
            run.follow()
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("48 Mesa Rd") } })
            // The "switch" link on the second account's card.
            switchLink(cardOf(run, run.activity.window.decorView, "48 Mesa Rd")!!)!!.performClick()
            // The switch must update the home screen that stayed behind the accounts list.
            assertTrue(run.runUntil { run.texts(home.window.decorView).any { it.contains("41.07") } })
        }
    }

    /**
     * Searches the children before the view itself and returns the first shown view with the
     * txtSwitchAccount id. A hidden link is passed over.
     */
    private fun switchLink(view: View): View? {
        if (view is ViewGroup) for (i in 0 until view.childCount) switchLink(view.getChildAt(i))?.let { return it }
        val id = view.resources.getIdentifier("txtSwitchAccount", "id", view.context.packageName)
        return if (view.id == id && view.isShown) view else null
    }
}

/** The card of a list (a RecyclerView's row) under [view] that shows [text]; the account tests open accounts by it. */
internal fun cardOf(run: AppRun, view: View, text: String): View? {
    // A ViewGroup whose parent is a RecyclerView is treated as a row. It is returned only if one
    // of its texts contains text, and its children are not searched, so a row that does not match
    // ends that branch with null.
    if (view is ViewGroup && view.parent is androidx.recyclerview.widget.RecyclerView)
        return view.takeIf { run.texts(it).any { t -> t.contains(text) } }
    if (view is ViewGroup) for (i in 0 until view.childCount) cardOf(run, view.getChildAt(i), text)?.let { return it }
    return null
}
