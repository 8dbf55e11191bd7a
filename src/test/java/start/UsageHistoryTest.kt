/*
 * Tests the usage chart: the bar values on screen must equal the server's readings for the
 * fragment's meter and bill date. It checks the monthly view, then the daily week view, then one
 * week back and forward again. readings asks the stub server directly with the same parameters,
 * and both sides are sorted so that only the values are compared.
 */
package start

import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.charts.CombinedChart
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usage.chart2.UsageHistoryFragment
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UsageHistoryTest {

    @Test
    fun `the usage tab charts the meter's daily readings and steps to the previous and next week`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            run.clickText("Usage")
            // The lookup runs again on every call, so each poll sees whichever fragment currently
            // holds the tag.
            val history = { (run.activity as FragmentActivity).supportFragmentManager.findFragmentByTag("USAGE")
                ?.childFragmentManager?.findFragmentByTag("UsageHistoryFragment") as UsageHistoryFragment? }
            assertTrue(run.runUntil { history()?.usageRecords?.isNotEmpty() == true })
            assertTrue(run.screenText().contains("Electric - 1100-457-2201"))
            val chart = run.find("chart") as CombinedChart
            // Bars from every data set are flattened and sorted, so the order of data sets and
            // entries makes no difference.
            val bars = { chart.data?.barData?.dataSets?.flatMap { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }.orEmpty().sorted() }
            assertEquals(readings(run, "GetUsageByMonth", history()!!), bars())

            run.click("btnFilter")
            run.clickText("Day")
            run.clickText("Apply filters")
            // Seven bars means the daily view has loaded one week.
            assertTrue(run.runUntil { history()?.usageData != null && bars().size == 7 })
            val week = bars()
            assertEquals(readings(run, "GetUsageByDay", history()!!), week)

            run.click("btnPreviousPeriod")
            // The previous week has to differ from the week saved earlier; otherwise the step back
            // would go unseen.
            assertTrue(run.runUntil { bars().size == 7 && bars() != week })
            assertEquals(readings(run, "GetUsageByDay", history()!!), bars())
            run.click("btnNextPeriod")
            // Stepping forward again gives back exactly the first week's values.
            assertTrue(run.runUntil { bars() == week })
        }
    }

    /** The server's readings for the screen's meter and period, sorted. */
    private fun readings(run: AppRun, method: String, screen: UsageHistoryFragment): List<Float> {
        // The bill date is formatted with Locale.US, so the query date does not depend on the test
        // machine's locale.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(screen.billDate!!)
        val text = URL("${run.server.baseUrl()}/v1/Usage/$method?AccountNumber=3001&MeterNumber=${screen.selectedMeter!!.displayName}&ToDate=$day").readText()
        val data = JsonParser.parseString(text).asJsonObject["result"].asJsonObject["Data"]
        val rows = if (data.isJsonArray) data.asJsonArray else data.asJsonObject["usageelectricd"].asJsonArray
        return rows.map { it.asJsonObject[if (data.isJsonArray) "UsageValue" else "Consumption"].asFloat }.sorted()
    }
}
