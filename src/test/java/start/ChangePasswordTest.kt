package start

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @Test
    fun `a changed password is the one that signs in next`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.clickText("More")
            assertTrue(run.runUntil { run.screenText().contains("My profile") })
            run.clickText("My profile")
            run.follow(5_000)
            assertTrue(run.runUntil { run.screenText().contains("Password") })
            run.clickText("Password")
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            typeInDialog(run, "eltCurrentPassword", "Winter#2026")
            typeInDialog(run, "eltNewPassword", "Spring#2027")
            typeInDialog(run, "eltConfirmPassword", "Spring#2027")
            run.clickInDialog("btnSubmit")
            val user = run.server.state().getAsJsonArray("users")[0].asJsonObject
            assertTrue(run.runUntil { user.get("Password").asString == "Spring#2027" })
            assertTrue(run.screenText().toString(), run.runUntil { ShadowDialog.getLatestDialog()?.isShowing != true })

            run.click("tvSignOut")
            assertTrue(run.runUntil { run.screenText().contains("Yes") })
            run.clickText("Yes")
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
            assertEquals(null, run.signIn(timeoutMillis = 5_000))
            run.type("eltPassword", "Spring#2027")
            run.click("btnLogin")
            assertTrue(run.runUntil { shadowOf(run.activity).peekNextStartedActivity()?.component?.className?.endsWith("DashboardActivity") == true })
        }
    }

    private fun typeInDialog(run: AppRun, idName: String, text: String) {
        val id = run.activity.resources.getIdentifier(idName, "id", run.activity.packageName)
        firstEdit(ShadowDialog.getLatestDialog().findViewById(id))!!.setText(text)
    }

    private fun firstEdit(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstEdit(view.getChildAt(i))?.let { return it }
        return null
    }
}
