/*
 * Checks that the home screen shows the trail messages that suit the signed-in account, and that
 * one tile opens its module. A HAN device is put into the server state for the account's meter
 * between launch and sign-in. Because of that device, the tiles fetched after sign-in must leave
 * out the HAN tile. The Compare plans tile must then start the pricing plan screen.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An extra-tall screen, so that every tile is laid out without scrolling.
 */
@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class HomePromotionTilesTest {

    @Test
    fun `the home screen shows the account's trail messages and a tile opens its module`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            // The device is added before signIn, so the tile answer fetched after sign-in already
            // sees it.
            run.server.state().getAsJsonObject("hanDevices").add("1100-457-2202", com.google.gson.JsonObject())
            run.signIn()
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("A plan may lower your yearly cost") })
            // The account's meter 1100-457-2202 has a HAN device, so the HAN tile is not among them.
            assertFalse(run.screenText().contains("See your use live on an in-home display"))
            run.clickText("Compare plans")
            assertEquals("PricingPlanActivity", run.follow()?.javaClass?.simpleName)
        }
    }
}
