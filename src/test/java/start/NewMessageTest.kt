/*
 * Drives the new-message module from form to confirmation. It opens the form, fills the topic,
 * phone, subject and message, and submits. It then checks that the form started the success screen
 * and finished itself, and that the success screen, once opened from that intent, shows a
 * confirmation number.
 */
package start

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class NewMessageTest {

    @Test
    fun `a filled new message is submitted and the success screen shows its confirmation`() {
        AppRun().use { run ->
            val form = run.openModule("MESSAGE_NEW")!!
            assertTrue(run.runUntil { run.screenText().contains("Submit") })
            run.pick(run.find("eltMessageTopic"), "Meter Reading")
            // The picked topic is read back from the first EditText inside the topic element,
            // where the chosen value shows.
            assertEquals("Meter Reading", run.firstOf(run.find("eltMessageTopic"), EditText::class.java)!!.text.toString())
            run.type("eltPhone", "6195551234")
            run.type("eltSubject", "Meter read")
            run.type("eltMessage", "The meter reading on my last bill looks high.")
            run.click("btnNext")
            // nextStartedActivity only records the intent, so the success screen is not running
            // yet; run.open below starts it from that intent.
            val success = shadowOf(form).nextStartedActivity
            assertEquals("SuccessActivity", success.component?.shortClassName?.substringAfterLast('.'))
            // The form goes back once the success screen is started.
            assertTrue(form.isFinishing)
            run.open(success)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("0000888") } })
        }
    }
}
