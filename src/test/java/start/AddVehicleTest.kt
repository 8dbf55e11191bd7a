package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

// A tall phone, so that the menu shows its electric-vehicle row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class AddVehicleTest {

    @Test
    fun `the menu opens the vehicles, where a vehicle added through the form shows in the list`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            run.clickText("More")
            assertTrue(run.runUntil { run.screenText().contains("Manage Electric Vehicles") })
            run.clickText("Manage Electric Vehicles")
            assertEquals("EVActivity", run.follow(5_000)?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Charging stations") })
            addVehicle(run, "Volta", "Spark EV", "2021", "8ABC123")
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Volta", "Spark EV", "8ABC123", "0%")) })
            assertTrue("Manufacturer" !in run.screenText())
        }
    }
}

/** The toolbar's menu, "Add new Vehicle", the form filled in, then Add. */
internal fun addVehicle(run: AppRun, manufacturer: String, model: String, year: String, plate: String) {
    firstClickable(run.find("llRightIcon"))!!.performClick()
    val popup = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow.contentView
    assertTrue(run.runUntil { withText(popup, "Add new Vehicle") != null })
    var row: View = withText(popup, "Add new Vehicle")!!
    while (!row.isClickable && row.parent is View) row = row.parent as View
    row.performClick()
    assertTrue(run.runUntil { run.screenText().contains("Make Year") })
    run.type("eltManufacture", manufacturer)
    run.type("eltModel", model)
    run.type("eltMakeYear", year)
    run.type("eltLicensePlate", plate)
    run.clickText("Common Add")
}

private fun firstClickable(view: View): View? {
    if (view.hasOnClickListeners()) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i))?.let { return it }
    return null
}

private fun withText(view: View, text: String): View? {
    if (view is TextView && view.text?.toString()?.trim() == text) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) withText(view.getChildAt(i), text)?.let { return it }
    return null
}
