/*
 * Provisions a HAN device through the module that openModule opens by its code. The test waits for
 * the first meter's row and clicks it, then does the same for the second, confirms with the
 * dialog's Done, checks the terms box and submits. The fake server's state must then hold the
 * device under the second meter with the expected account number. Finally, the confirmation's Ok
 * must lead to the in-app browser.
 */
package start

import android.widget.CompoundButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class HanDevicesTest {

    @Test
    fun `a HAN device is provisioned on the chosen electric meter`() {
        AppRun().use { run ->
            assertEquals("HANActivity", run.openModule("PROVISION_DEPROISION_HAN")?.javaClass?.simpleName)
            // Meter rows carry a prefix before the number, so the wait matches the end of any text
            // on screen; the screen text becomes the failure message.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.endsWith("1100-457-2201") } })
            run.clickText("Electric 1100-457-2201")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.endsWith("1100-457-2202") } })
            run.clickText("Electric 1100-457-2202")
            run.clickInDialog("btnDone")
            (run.find("chkTC") as CompoundButton).isChecked = true
            run.click("btnSubmit")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Confirmation") })
            // The server keeps HAN devices keyed by meter number, so if nothing was provisioned on
            // that meter, this lookup gives null and the next line fails.
            val device = run.server.state().getAsJsonObject("hanDevices").getAsJsonObject("1100-457-2202")
            assertEquals("0000300100", device.get("AccountNumber").asString)
            run.clickText("Ok")
            assertEquals("SCMBrowserActivity", run.follow()?.javaClass?.simpleName)
        }
    }
}
