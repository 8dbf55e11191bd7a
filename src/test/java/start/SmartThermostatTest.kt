/*
 * Runs the smart-home module end to end: it opens the module, picks a thermostat from a list, adds
 * it, then picks a room for it and checks that the room shows on the thermostat's row. Each step
 * first waits until the view or text it needs has appeared, because the screens fill in only after
 * the app has run on.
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
class SmartThermostatTest {

    @Test
    fun `a chosen thermostat is added and its room is set`() {
        AppRun().use { run ->
            assertEquals("SmartHomeActivity", run.openModule("SMART_HOME")?.javaClass?.simpleName)
            // find is wrapped in runCatching because it throws while the view is absent, so the
            // wait ends once the view exists.
            run.runUntil { runCatching { run.find("button") }.isSuccess }
            run.click("button")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Ecobee") })
            run.clickText("Ecobee")
            run.clickInDialog("btnDone")
            // The assertion message is the current screen text, so a failure shows what was on
            // screen instead.
            assertTrue(run.screenText().toString(), run.runUntil { runCatching { run.find("btnAddThermostat") }.isSuccess })
            assertTrue(run.screenText().contains("Ecobee"))
            run.click("btnAddThermostat")
            assertTrue(run.screenText().toString(), run.runUntil { runCatching { run.find("rlTempraturePower") }.isSuccess })
            run.click("rlTempraturePower")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Badroom 1") })
            run.clickText("Badroom 1")
            run.clickInDialog("btnDone")
            // Only the txtRoomType view's texts are checked, so the room name has to show on that
            // row and not just anywhere on the screen.
            assertTrue(run.screenText().toString(), run.runUntil { run.texts(run.find("txtRoomType")).contains("Badroom 1") })
        }
    }
}
