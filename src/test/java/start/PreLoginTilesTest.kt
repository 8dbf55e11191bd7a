/*
 * Taps the sign-in screen's tiles and checks which screen each one starts, by reading the intent
 * recorded on the activity's shadow instead of following it. tap() clicks a tile's text and
 * returns the first intent recorded within 5_000, or null. Register account only shows a dialog,
 * which is dismissed. Guest pay must also make the server record one interaction in state Prelogin
 * with mode 0.
 */
package start

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PreLoginTilesTest {

    private fun tap(run: AppRun, tile: String): Intent? {
        run.clickText(tile)
        var next: Intent? = null
        // getNextStartedActivity takes the intent off the shadow's queue, so the lambda stores it
        // in next; next stays null if nothing is started in time.
        run.runUntil(5_000) { next = shadowOf(run.activity).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun `the service tiles open their screens, and guest pay logs the interaction and opens the payment page`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("StartServiceActivity", tap(run, "Start service")?.component?.className?.substringAfterLast('.'))
            val stop = tap(run, "Stop service")
            assertEquals("StopServiceActivity", stop?.component?.className?.substringAfterLast('.'))
            // Stop service also passes a module id extra that picks the find-account step.
            assertEquals("STOP_SERVICE_FIND_ACCOUNT", stop?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))
            run.clickText("Register account")
            assertTrue(run.runUntil { run.screenText().contains("Sign up for My Account") })
            ShadowDialog.getLatestDialog().dismiss()
            assertEquals("OutageActivity", tap(run, "Check outage")?.component?.className?.substringAfterLast('.'))

            val pay = tap(run, "Guest pay")
            assertEquals("SCMBrowserActivity", pay?.component?.className?.substringAfterLast('.'))
            // has() keeps the poll false until the interaction list exists; getAsJsonArray on a
            // missing key would give null.
            assertTrue(run.runUntil { run.server.state().has("paymentusInteractions") })
            val interaction = run.server.state().getAsJsonArray("paymentusInteractions")[0].asJsonObject
            // State and mode are joined into one string so a single assert checks both.
            assertEquals("Prelogin 0", interaction.get("State").asString + " " + interaction.get("Mode").asString)
        }
    }
}
