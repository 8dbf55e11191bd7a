/*
 * Checks Ways to save for a residential account: it opens the landing list's first row, then
 * checks that each tab shows its own residential entry and that business entries and other tabs'
 * entries are absent.
 */
package start

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the menu shows its "Ways to save" row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class WaysToSaveTest {

    @Test
    fun `Ways to save shows the account type's programs, rebates and tips by tab`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("JalsaFenActivity", run.openFromMenu("Ways to save")?.javaClass?.simpleName)
            // The landing page's first row (the title above it reads the same).
            assertTrue(run.runUntil { (run.find("rcvJalsaFen") as RecyclerView).childCount == 2 })
            (run.find("rcvJalsaFen") as RecyclerView).getChildAt(0).performClick()
            assertEquals("JalsaFenTabActivity", run.follow()?.javaClass?.simpleName)

            // The residential account 3001 gets the residential entries only; Programs is shown first.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Smart thermostat program") })
            // A business entry would mean the list was not narrowed to the account's type.
            assertFalse(run.screenText().contains("Business lighting retrofit"))
            run.clickText("Rebates")
            // The programs entry must disappear, so the tab really changed and did not just add
            // rows.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Heat pump rebate") && "Smart thermostat program" !in run.screenText() })
            run.clickText("Tips")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Wash in cold water") })
        }
    }
}
