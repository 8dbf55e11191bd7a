/*
 * Enrolls the account in Level Pay and then unenrolls it through the module's screens. After each
 * step, the test polls the Enrolled flag that the fake server keeps for the account.
 */
package start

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
            assertEquals("SelvaNiaActivity", run.openModule("BILLING_LEVEL_PAY")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().any { it.startsWith("Level Pay Unenrolled Description") } })
            run.clickText("Enroll")
            // Two clicks on the Enroll text are made before the server's flag is awaited.
            run.clickText("Enroll")
            assertTrue(run.runUntil { plan(run).get("Enrolled").asBoolean })
            // The result is not asserted; if Ok never shows, the clickText below fails instead.
            run.runUntil { run.screenText().contains("Ok") }
            run.clickText("Ok")
            assertTrue(run.runUntil { run.screenText().contains("$78.50") })
            run.click("tvUnEnroll")
            run.runUntil { run.screenText().contains("Unenroll") }
            run.clickText("Unenroll")
            assertTrue(run.runUntil { !plan(run).get("Enrolled").asBoolean })
        }
    }

    /**
     * The server's entry for the account is read again on every call, so each poll sees the latest
     * state.
     */
    private fun plan(run: AppRun) = run.server.state().getAsJsonObject("levelPay").getAsJsonObject("3001")
}
