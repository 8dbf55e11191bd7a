/*
 * Signs in and goes from Services to the request tracker. There it reschedules request MO-3902 and
 * cancels MI-3901 through each row's popup menu, checking the server's trackedRequests entry and
 * the screen after each change. request looks up one request in the server state by number, and
 * holding searches a view tree for an exact text. rowMenu combines them: it climbs from the
 * number's text to its row in rcvRequestList, opens that row's menu and clicks the item.
 */
package start

import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// A tall phone, so that the menu and the services list show all their rows without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class RequestTrackerTest {

    /**
     * Takes the requests listed under 5001 and returns the first whose OrderNumber matches. first
     * throws NoSuchElementException when none does.
     */
    private fun request(run: AppRun, number: String): JsonObject =
        run.server.state().getAsJsonObject("trackedRequests").getAsJsonArray("5001")
            .map { it.asJsonObject }.first { it.get("OrderNumber").asString == number }

    /**
     * A depth-first search in child order that returns the first TextView whose whole text equals
     * text. A partial match does not count, and null means no view matched.
     */
    private fun holding(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) holding(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Opens the row menu of the request [number] and picks [item] from the popup. */
    private fun rowMenu(run: AppRun, number: String, item: String) {
        // The number's text view is climbed parent by parent until its parent is rcvRequestList,
        // which leaves row as the list item holding that number.
        var row = holding(run.activity.window.decorView, number)!!
        while ((row.parent as View).id != run.activity.resources.getIdentifier("rcvRequestList", "id", run.activity.packageName))
            row = row.parent as View
        // icMenuIcon is looked up inside row, not the activity, so the menu opened is this
        // request's and not the first row's.
        row.findViewById<View>(run.activity.resources.getIdentifier("icMenuIcon", "id", run.activity.packageName)).performClick()
        // The popup is read from the application's shadow, which records the latest PopupWindow
        // shown.
        val popup = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow
        assertTrue(run.runUntil { holding(popup.contentView, item) != null })
        var choice = holding(popup.contentView, item)!!
        // The matching text may sit in a child that is not clickable, so the search climbs to the
        // nearest clickable ancestor, which receives the click.
        while (!choice.isClickable && choice.parent is View) choice = choice.parent as View
        choice.performClick()
    }

    @Test
    fun `the tracker lists the account's requests, moves one to another date and cancels another`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("ServiceActivity", run.openFromMenu("Services")?.javaClass?.simpleName)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Service tracker") })
            run.clickText("Service tracker")
            // follow is given 5,000 ms for the tracker activity to start.
            assertEquals("RequestTrackerActivity", run.follow(5_000)?.javaClass?.simpleName)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("MI-3901", "MO-3902", "Jan 15, 2027")) })

            rowMenu(run, "MO-3902", "Edit Request")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Save") })
            run.click("rlSelectedDate")
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // DatePickerDialog counts months from 0, so 2027, 0, 20 is January 20, 2027. The
            // server must store it as 20270120 and the list must show it as Jan 20, 2027.
            picker.updateDate(2027, 0, 20)
            // onClick with BUTTON_POSITIVE delivers the date as the OK button would, and dismiss
            // then closes the picker.
            picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
            picker.dismiss()
            // The condition never holds, so the call waits the full 1,000 ms and lets the chosen
            // date reach the form before Save.
            run.runUntil(1_000) { false }
            run.clickText("Save")
            assertTrue(run.runUntil { request(run, "MO-3902").get("Date").asString == "20270120" })
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Jan 20, 2027") })

            rowMenu(run, "MI-3901", "Cancel Request")
            assertTrue(run.runUntil { run.screenText().contains("Yes") })
            run.clickText("Yes")
            // The cancelled request stays in the server's list, with its Status set to Cancelled.
            assertTrue(run.runUntil { request(run, "MI-3901").get("Status").asString == "Cancelled" })
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Success Cancellation") })
        }
    }
}
