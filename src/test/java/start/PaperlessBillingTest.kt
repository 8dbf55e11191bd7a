/*
 * Drives paperless billing end to end through AppRun. It signs in, opens the Billing Programs row
 * from the menu and enrols through the email and terms pages, then checks that the server's state
 * sets IsPaperless on the first user's first account. It then reopens the module through
 * ModuleRouter and unenrols. Each check waits with runUntil because the screens fill from server
 * calls made off the main looper.
 */
package start

import android.os.Bundle
import android.widget.CheckBox
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class PaperlessBillingTest {

    @Test
    fun `paperless billing shows the account's status, enrols it on the server and unenrols it`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.openFromMenu("Billing Programs")
            // The result is ignored: if the row never shows, clickText on the next line fails and
            // names the current screen.
            run.runUntil { run.screenText().contains("Paper less billing") }
            run.clickText("Paper less billing")
            assertEquals("EfficiencyActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Enroll") })
            // screenText holds whole trimmed texts and contains compares them exactly, so "Enroll"
            // here never matches "Unenroll".
            assertTrue(!run.screenText().contains("Unenroll"))
            run.click("btnEnroll")
            // Enrolling starts a second EfficiencyActivity; follow opens it and makes it
            // run.activity for the clicks that come next.
            assertEquals("EfficiencyActivity", run.follow()?.javaClass?.simpleName)
            run.runUntil { run.screenText().contains("sample.user@mail.example") }
            run.click("btnNext")
            run.runUntil { run.screenText().contains("Enroll") }
            // The terms link opens the utility's terms and conditions page.
            run.click("tvTnC")
            // Reading nextStartedActivity takes the terms intent off the queue, so the later
            // follow opens the success screen and not this page.
            assertEquals("https://www.utility.example/terms", shadowOf(run.activity).nextStartedActivity.getStringExtra("com.pelnelio.scm.KEY_LAUNCH_URL"))
            (run.find("cbTnC") as CheckBox).isChecked = true
            run.clickText("Enroll")
            // paperless gives null while the account has no IsPaperless field, so this waits until
            // the enrol call has reached the server.
            assertTrue(run.runUntil { paperless(run) == true })
            assertEquals("SuccessActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("You are enrolled in Paperless Billing for account 0000300100.") })
            // Reopening the module loads the page again, so it shows the status that the server
            // now holds.
            ModuleRouter.launchModule(run.activity, "BILLING_PAPERLESS", Bundle())
            run.follow()
            assertTrue(run.runUntil { run.screenText().contains("Unenroll") })
            assertTrue(!run.screenText().contains("Enroll"))
            run.click("tvUnEnroll")
            assertTrue(run.runUntil { paperless(run) == false })
            assertTrue(run.runUntil { run.screenText().contains("Enroll") })
        }
    }

    /**
     * Reads IsPaperless from the first account of the first user in the server's state; null when
     * that field is absent.
     */
    private fun paperless(run: AppRun) = run.server.state().getAsJsonArray("users")[0].asJsonObject
        .getAsJsonArray("Accounts")[0].asJsonObject.get("IsPaperless")?.asBoolean
}
