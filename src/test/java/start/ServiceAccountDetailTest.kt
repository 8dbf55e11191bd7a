package start

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ServiceAccountDetailTest {

    @Test
    fun `an account's detail shows its meters and a new nickname is saved`() {
        AppRun().use { run ->
            run.openModule("SERVICE_ACCOUNTS")
            assertTrue(run.runUntil { run.screenText().any { it.contains("48 Mesa Rd") } })
            cardOf(run, run.activity.window.decorView, "48 Mesa Rd")!!.performClick()
            // Account 3002's gas meter, from Usage/GetAccountMeters.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("G23-800-1734") } })
            run.clickText("Account Nick Name")
            run.runUntil { run.screenText().contains("Save") }
            run.typeInDialog("eltTextField", "Mesa cabin")
            run.clickInDialog("btnSubmit")
            assertTrue(run.runUntil { run.texts(run.find("rcvDetailList")).contains("Mesa cabin") })
            val accounts = run.server.state().getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("Accounts")
            assertEquals("Mesa cabin", accounts[1].asJsonObject.get("NickName").asString)
        }
    }

    private fun cardOf(run: AppRun, view: View, text: String): View? {
        if (view is ViewGroup && view.parent is androidx.recyclerview.widget.RecyclerView)
            return view.takeIf { run.texts(it).any { t -> t.contains(text) } }
        if (view is ViewGroup) for (i in 0 until view.childCount) cardOf(run, view.getChildAt(i), text)?.let { return it }
        return null
    }
}
