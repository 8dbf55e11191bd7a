/*
 * Drives the guest-user module from its empty list through one invite. The test opens the invite
 * form, types a name and an e-mail, picks a role from a chooser and an access date from the
 * material date picker, then sends the invite. The success screen's rows must then hold everything
 * typed and picked. The guest activity returned by openModule is kept, because it is still alive
 * under the success screen and must then show the server's guest list. monthGrids walks the date
 * dialog's view tree to reach the day cells.
 */
package start

import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The tall screen gives the form and the success list room, so their rows can be laid out with
 * little scrolling.
 */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class GuestUsersTest {

    @Test
    fun `the guest list, and an invite with a role and an access period shown on the success screen`() {
        AppRun().use { run ->
            val guests = run.openModule("GUEST_USER")!!
            // No guest invited yet: the empty state with its invite button.
            assertTrue(run.runUntil { run.find("btnInviteUser").isShown && !run.find("rcvGuestUser").isShown })
            run.click("btnInviteUser")
            // find throws while the form is not there yet, so runCatching turns that into false
            // and runUntil keeps polling.
            assertTrue(run.runUntil { runCatching { run.find("etGuestName") }.isSuccess })
            run.type("etGuestName", "Rachel Green")
            run.type("etGuestEmail", "rachel.green@mail.example")
            run.click("tvGuestRole")
            assertTrue(run.runUntil { run.screenText().contains("Property Manager") })
            run.clickText("Property Manager")
            run.clickText("Common Done")
            // The role label is read back only after Common Done closes the chooser; the
            // runCatching lets the polling continue while the view cannot be found.
            assertTrue(run.runUntil { runCatching { (run.find("tvGuestRole") as TextView).text.toString() == "Property Manager" }.getOrDefault(false) })
            // The access period: the last day of the month the picker opens at, then OK.
            run.click("tvAccessPeriod")
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            // The dialog can hold more than one day grid, and only the one that is shown is the
            // month the picker opened at.
            val month = monthGrids(ShadowDialog.getLatestDialog().window!!.decorView).first { it.isShown }
            // Taking the last index whose adapter item is not null selects the last real day cell
            // of that month.
            val day = (0 until month.adapter.count).last { month.adapter.getItem(it) != null }
            // getChildAt counts from the first visible cell, so the adapter index is shifted by
            // firstVisiblePosition; for example, index 34 with firstVisiblePosition 0 is child 34.
            month.performItemClick(month.getChildAt(day - month.firstVisiblePosition), day, 0)
            run.clickText("OK")
            val period = run.find("tvAccessPeriod") as TextView
            // The access period is read only once it matches the dd/dd/dddd pattern, so chosen
            // holds the exact text that the success screen should repeat.
            assertTrue(run.runUntil { period.text.matches(Regex("\\d\\d/\\d\\d/\\d{4}")) })
            val chosen = period.text.toString()
            run.click("btnNext")
            assertEquals("SuccessActivity", run.follow()?.javaClass?.simpleName)
            // The success screen lists what was sent, one row each: scroll through the rows.
            val rows = run.find("rcvReviewItems") as RecyclerView
            assertTrue(run.runUntil { rows.adapter?.itemCount == 4 })
            // RecyclerView binds only the rows in view, so each position is scrolled to in turn.
            // The predicate is never true, so runUntil(300) simply lets layout run, and then the
            // texts in view are collected for that step.
            val shown = (0 until 4).flatMap { rows.scrollToPosition(it); run.runUntil(300) { false }; run.texts(rows) }
            assertTrue(shown.toString(), shown.containsAll(listOf("Rachel Green", "rachel.green@mail.example", "Property Manager", chosen)))
            // Back on the guest screen, the list of guest users shows.
            val listId = guests.resources.getIdentifier("rcvGuestUser", "id", guests.packageName)
            assertTrue(run.runUntil { guests.findViewById<View>(listId).let { it.isShown && run.texts(it).contains("Ross Gellar") } })
        }
    }

    /** The day grids of the material date picker (not its row of weekday names). */
    private fun monthGrids(view: View): List<GridView> = when {
        // Recursion stops at a matching grid, and any other GridView is passed over unless it is a
        // ViewGroup, whose children are then searched.
        view is GridView && view.javaClass.simpleName == "MaterialCalendarGridView" -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { monthGrids(view.getChildAt(it)) }
        else -> emptyList()
    }
}
