package start

import android.os.Bundle
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class LevelPayTest {

    @Test
    fun `Level Pay enrols the account at its amount and unenrols it`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            ModuleRouter.launchModule(run.activity, "BILLING_LEVEL_PAY", Bundle())
            assertEquals("SelvaNiaActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().any { it.startsWith("Level Pay Unenrolled Description") } })
            run.click("stepLayout")
            run.clickText("Enroll")
            assertTrue(run.runUntil { plan(run).get("Enrolled").asBoolean })
            run.runUntil { run.screenText().contains("Ok") }
            run.clickText("Ok")
            assertTrue(run.runUntil { run.screenText().contains("$78.50") })
            run.click("tvUnEnroll")
            run.runUntil { run.screenText().contains("Unenroll") }
            run.clickText("Unenroll")
            assertTrue(run.runUntil { !plan(run).get("Enrolled").asBoolean })
        }
    }

    private fun plan(run: AppRun) = run.server.state().getAsJsonObject("levelPay").getAsJsonObject("3001")
}
