/*
 * UI test that signs in, opens the electric vehicle screen from the menu and adds a vehicle
 * through its form. The file-level helpers follow: addVehicle is internal so that other tests in
 * the module can add vehicles the same way, and firstClickable finds the view that takes the
 * toolbar click.
 */
package start

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the menu shows its electric-vehicle row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class AddVehicleTest {

    @Test
    fun `the menu opens the vehicles, where a vehicle added through the form shows in the list`() {
        AppRun().use { run ->
            run.launch()
            // follow moves from the launcher screen to the sign-in screen that it starts, where
            // signIn then types.
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("EVActivity", run.openFromMenu("Manage Electric Vehicles")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Charging stations") })
            addVehicle(run, "Volta", "Spark EV", "2021", "8ABC123")
            // The new row shows the typed make, model and plate with 0%.
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Volta", "Spark EV", "8ABC123", "0%")) })
            // The Manufacturer text has gone from the screen, so the form has closed.
            assertTrue("Manufacturer" !in run.screenText())
            // The form again: a make year selected and typed over is the one it keeps.
            firstClickable(run.find("llRightIcon"))!!.performClick()
            run.clickInPopup("Add new Vehicle")
            assertTrue(run.runUntil { run.screenText().contains("Make Year") })
            // The year field may sit inside a container, so the first EditText within eltMakeYear
            // is used.
            val year = run.firstOf(run.find("eltMakeYear"), EditText::class.java)!!
            year.setText("2020")
            // Replacing the whole text after setText, as when typing over a selection, must leave
            // only the new year.
            year.text.replace(0, year.text.length, "2021")
            assertEquals("2021", year.text.toString())
        }
    }
}

/** The toolbar's menu, "Add new Vehicle", the form filled in, then Add. */
internal fun addVehicle(run: AppRun, manufacturer: String, model: String, year: String, plate: String) {
    // llRightIcon may be a plain container, so the first view inside it that has a click listener
    // gets the click.
    firstClickable(run.find("llRightIcon"))!!.performClick()
    run.clickInPopup("Add new Vehicle")
    assertTrue(run.runUntil { run.screenText().contains("Make Year") })
    run.type("eltManufacture", manufacturer)
    run.type("eltModel", model)
    run.type("eltMakeYear", year)
    run.type("eltLicensePlate", plate)
    // Clicks the view whose shown text is Common Add, or its clickable parent.
    run.clickText("Common Add")
}

/**
 * Depth-first in child order; a view is tried before its children, so a container with a listener
 * wins over its clickable children.
 */
private fun firstClickable(view: View): View? {
    if (view.hasOnClickListeners()) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i))?.let { return it }
    return null
}
