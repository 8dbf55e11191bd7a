package start

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeNotificationsTest {

    @Test
    fun `the home screen shows the signed-in account's notification from the server`() {
        AppRun().use { run ->
            // A notification for jsmith's default account 3001 (the seed has none, so the other tests' home screens stay as they were).
            run.server.state().getAsJsonArray("notifications").add(JsonParser.parseString(
                """{"AccountNumber": "3001", "NotificationCode": "BILL_READY", "NotificationTitle": "Your bill is ready",
                   "NotificationDetail": "Your December bill of ${'$'}84.32 is due 01/05/2027.", "ColorCode": "#0B5FA5", "Index": 1}"""))
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Your bill is ready") })
            assertTrue(run.screenText().toString(), run.screenText().contains("Your December bill of \$84.32 is due 01/05/2027."))
        }
    }
}
