package start

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class TransferServiceTest {

    @Test
    fun `transferring service records a pending transfer request`() {
        AppRun().use { run ->
            moveHarborDrTo905PalmAve(run)
            assertTrue(run.runUntil { run.screenText().contains("Start Date") })
            nextOnceDated(run)
            assertTrue(run.runUntil { run.screenText().contains("Space heating") })
            run.click("button")
            assertTrue(run.runUntil { runCatching { run.find("llManually") }.isSuccess })
            run.click("llManually")
            // The review names both addresses; its Next sends the transfer.
            assertTrue(run.runUntil { run.screenText().contains("Stop Service Date") && run.screenText().contains("Start Service Date") })
            run.click("btnNext")
            assertTrue(run.runUntil { run.screenText().contains("Transfer service request success message") })
            val requests = run.server.state().getAsJsonObject("serviceRequests").getAsJsonArray("5001")
            assertEquals(1, requests.size())
            val request = requests[0].asJsonObject
            assertEquals("TRANSFER_SERVICE", request["Type"].asString)
            assertEquals("PR-7101", request["Premise"].asString)
            assertEquals("Pending", request["Status"].asString)
            // A second transfer to the same address is refused while that one is pending.
            moveHarborDrTo905PalmAve(run)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("A request to start service at this address is already pending.") })
        }
    }
}

/**
 * Opens Transfer Service from the services screen and moves 12 Harbor Dr's service to 905 Palm Ave: the stop date
 * first, then the address to move to, found by the words typed, and its questions.
 */
private fun moveHarborDrTo905PalmAve(run: AppRun) {
    run.openModule("SERVICES")
    assertEquals("TransferServiceActivity", run.openByText("Transfer Service")?.javaClass?.simpleName)
    assertTrue(run.runUntil { run.screenText().any { it.startsWith("12 Harbor Dr") } })
    run.clickText(run.screenText().first { it.startsWith("12 Harbor Dr") })
    run.runUntil(3_000) { false }
    run.clickText("Next")
    assertTrue(run.runUntil { run.screenText().contains("Stop Date") })
    nextOnceDated(run)
    assertTrue(run.runUntil { runCatching { run.find("eltStreetAddress") }.isSuccess })
    moveInto905PalmAve(run)
}

/** The date page takes Next only once the server's first date has loaded and shows; then it presses Next. */
private fun nextOnceDated(run: AppRun) {
    assertTrue(run.runUntil { (run.find("txtStartDateValue") as TextView).text.isNotEmpty() })
    run.click("btnNext")
}
