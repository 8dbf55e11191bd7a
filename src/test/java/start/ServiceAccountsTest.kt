package start

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
            val home = run.signIn()!!
            assertTrue(run.runUntil { run.screenText().any { it.contains("84.32") } })
            ModuleRouter.launchModule(run.activity, "SERVICE_ACCOUNTS", Bundle())
            run.follow()
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("48 Mesa Rd") } })
            // The "switch" link on the second account's card.
            switchLink(cardOf(run.activity.window.decorView, "48 Mesa Rd")!!)!!.performClick()
            assertTrue(run.runUntil { texts(home).any { it.contains("41.07") } })
        }
    }

    private fun switchLink(view: View): View? {
        if (view is ViewGroup) for (i in 0 until view.childCount) switchLink(view.getChildAt(i))?.let { return it }
        val id = view.resources.getIdentifier("txtSwitchAccount", "id", view.context.packageName)
        return if (view.id == id && view.isShown) view else null
    }

    private fun cardOf(view: View, text: String): View? {
        if (view is ViewGroup && view.parent is androidx.recyclerview.widget.RecyclerView)
            return view.takeIf { texts(it).any { t -> t.contains(text) } }
        if (view is ViewGroup) for (i in 0 until view.childCount) cardOf(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun texts(activity: Activity) = texts(activity.window.decorView)

    private fun texts(root: View): List<String> {
        val into = ArrayList<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView) into += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return into
    }
}
