/*
 * Checks the usage overview tab. It fetches today's usage summary straight from the stub server
 * and requires the screen to show the amount to date and both ends of the forecast range.
 */
package start

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class UsageOverviewTest {

    @Test
    fun `the usage overview tab shows the charges to date and the projected bill from the server`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            run.clickText("Usage")
            assertTrue(run.runUntil { run.screenText().contains("Usage Overview") })
            run.clickText("Usage Overview")
            // Today is taken in UTC, so the query date does not depend on the machine's time zone.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            val reply = URL("${run.server.baseUrl()}/v1/Usage/GetUsageSummary?AccountNumber=3001&SummaryDate=$today").readText()
            val content = JsonParser.parseString(reply).asJsonObject["result"].asJsonObject["Data"].asJsonObject["content"].asJsonArray[0].asJsonObject
            // The range text has the form "low to high". The destructuring expects exactly two
            // parts, so a range in any other form throws.
            val (low, high) = content["CAForecastRange"].asString.split(" to ")
            assertTrue(run.runUntil { run.screenText().contains("Bill projected to be") })
            val screen = run.screenText()
            assertTrue(screen.toString(), screen.any { it.contains(content["CAToDateAmt"].asString) })
            // Both ends must show on the same screen line.
            assertTrue(screen.toString(), screen.any { it.contains(low) && it.contains(high) })
        }
    }
}
