package start

import android.view.View
import android.view.ViewGroup
import app.util2.SessionHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class MakeDefaultAccountTest {

    @Test
    fun `making the second account the default moves the default on the server and in the session`() {
        AppRun().use { run ->
            run.openModule("SERVICE_ACCOUNTS")
            assertTrue(run.runUntil { run.screenText().any { it.contains("48 Mesa Rd") } })
            cardOf(run, run.activity.window.decorView, "48 Mesa Rd")!!.performClick()
            assertTrue(run.runUntil { run.find("btnSetDefault").isShown })
            run.click("btnSetDefault")
            assertTrue(run.runUntil { run.find("btnSetDefault").visibility == View.GONE })
            val accounts = run.server.state().getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("Accounts")
            assertEquals(false, accounts[0].asJsonObject.get("IsDefaultAccount").asBoolean)
            assertEquals(true, accounts[1].asJsonObject.get("IsDefaultAccount").asBoolean)
            assertEquals("3002", SessionHolder.activeAccount.accountNumber)
            assertTrue(SessionHolder.activeAccount.isDefaultAccount)
        }
    }

    private fun cardOf(run: AppRun, view: View, text: String): View? {
        if (view is ViewGroup && view.parent is androidx.recyclerview.widget.RecyclerView)
            return view.takeIf { run.texts(it).any { t -> t.contains(text) } }
        if (view is ViewGroup) for (i in 0 until view.childCount) cardOf(run, view.getChildAt(i), text)?.let { return it }
        return null
    }
}
