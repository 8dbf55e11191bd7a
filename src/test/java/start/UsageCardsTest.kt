package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the home list lays out the usage cards below the bill.
@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class UsageCardsTest {

    @Test
    fun `the home screen shows the compare, peak and projected usage cards, which lead to the usage tab`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Compare Usage", "Peak Usage", "Projected Usage")) })
            // After a rotation the restored cards' info icon still opens the info panel.
            run.recreate()
            assertTrue(run.runUntil { run.screenText().contains("Compare Usage") })
            run.click("tvHeaderRightIcon")
            assertTrue(run.runUntil { run.find("llInfoWindow").visibility == android.view.View.VISIBLE })
            run.click("llViewUsageLayout")
            assertTrue(run.runUntil { run.screenText().contains("Electric - 1100-457-2201") })
        }
    }
}
