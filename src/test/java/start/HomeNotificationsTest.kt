/*
 * Seeds the fake server with two entries before launch: an unplanned-outage notification whose
 * detail holds an HTML link, and an open service request. The test then signs in and checks the
 * home screen. The request card's View Request button must start the tracker. The link span in the
 * outage text must start the outage screen. The close icon must hide the alert strip. Views are
 * looked up in the home activity that signIn returns, because other screens have been started in
 * front of it by then.
 */
package start

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class HomeNotificationsTest {

    @Test
    fun `the server's cards show on the home screen, an outage card's link opens the outage screen, a service request card its tracker, the close icon hides them`() {
        AppRun().use { run ->
            // An unplanned-outage notification (its code is the card's subject) whose text holds a link.
            run.server.state().getAsJsonArray("notifications").add(JsonParser.parseString(
                """{"AccountNumber": "3001", "NotificationCode": "Unplanned", "NotificationTitle": "Power outage in your area",
                   "NotificationDetail": "Crews are on site. <a href=\"https://www.example.com/outages\">See the outage map</a>", "ColorCode": "#B00020", "Index": 1}"""))
            // And an open service request, shown as its own card with a "View Request" button.
            run.server.state().add("notificationServiceRequests", JsonParser.parseString(
                """{"3001": {"ServiceTitle": "Start service", "ServiceDetail": "We received your request.", "CurrentStep": 1, "TotalServiceStep": ["Received", "In progress", "Done"]}}"""))
            run.launch()
            run.follow()
            val home = run.signIn()!!
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Power outage in your area") })
            run.clickText("View Request")
            assertEquals("RequestTrackerActivity", run.follow()?.javaClass?.simpleName)
            val message = run.find("txtMessage", home) as TextView
            // The HTML anchor becomes a ClickableSpan in the message text; single() fails if there
            // is no link or more than one.
            val link = (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single()
            // Calling onClick directly runs the link's action without having to locate the link's
            // position in the text layout.
            link.onClick(message)
            assertEquals("OutageActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Icon Bullet List") })
            // Back on the home screen, the close icon hides the alert strip.
            run.find("iconClose", home).performClick()
            // The visibility is checked straight after the click, with no wait in between.
            assertEquals(View.GONE, run.find("llToolbarDialogForMultipleMessage", home).visibility)
        }
    }
}
