/*
 * Books a gas appliance check through the services hub. It picks an appliance and its quantity,
 * takes the morning slot of the first offered day, enters contact details, then reviews and
 * submits. It checks the order the server recorded and that the request tracker lists it. Each
 * step waits for the next screen's content before acting on it, so the steps must run in this
 * order. The id helper resolves view ids by name at run time.
 */
package start

import android.view.View
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the menu and the services list show all their rows without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class GasApplianceTest {

    private fun id(run: AppRun, name: String) = run.activity.resources.getIdentifier(name, "id", run.activity.packageName)

    @Test
    fun `a gas appliance check is booked from the services hub and recorded on the server`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("ServiceActivity", run.openFromMenu("Services")?.javaClass?.simpleName)
            assertEquals("GasApplianceActivity", run.openByText("Gas appliance check")?.javaClass?.simpleName)
            // The appliances of the server's master list; tick the water heater and pick its quantity.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Furnace", "Water heater", "Clothes dryer")) })
            run.clickText("Water heater")
            // The condition never holds, so runUntil waits its full 500 ms and lets the tick take
            // effect before the row is searched.
            run.runUntil(500) { false }
            var row = run.withText(run.activity.window.decorView, "Water heater")!!
            // Rows in the list share view ids, so the search climbs from the label to the ancestor
            // that holds a quantity field. Searching from the activity could reach another row's
            // field.
            while (row.findViewById<View>(id(run, "eltApplianceQty")) == null) row = row.parent as View
            run.pick(row.findViewById(id(run, "eltApplianceQty")), "3")
            run.runUntil(500) { false }
            run.click("btnNext")
            // The appointment screen opens on the first window the server offers; take its morning slot.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Morning") })
            // The day the screen offers is kept, so the review is checked against the same text
            // instead of a computed date.
            val day = run.find("txtAppointmentDateValue").let { (it as android.widget.TextView).text.toString() }
            run.click("rlMorningTime")
            run.click("btnNext")
            assertTrue(run.runUntil { run.activity.findViewById<View>(id(run, "eltFullName")) != null })
            run.type("eltFullName", "Jane Smith")
            run.type("eltPhoneNumber", "6195550101")
            run.click("btnNext")
            // The review lists the appliance, the slot and the contact.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Water heater", "Quantity: 3", day, "Morning", "Jane Smith")) })
            run.click("submit_btn")
            // The order list under key 5001 is awaited before it is read on the next line.
            assertTrue(run.runUntil { run.server.state().getAsJsonObject("gasOrders").has("5001") })
            val order = run.server.state().getAsJsonObject("gasOrders").getAsJsonArray("5001")[0] as JsonObject
            // The morning slot is recorded as type AM and the water heater as code WH, with the
            // quantity 3 stored as a string.
            assertEquals("AM", order.get("Type").asString)
            assertEquals("WH", order.getAsJsonArray("ApplianceOption")[0].asJsonObject.get("ApplianceCode").asString)
            assertEquals("3", order.getAsJsonArray("ApplianceOption")[0].asJsonObject.get("Quantity").asString)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Gas appliance request success") })
            run.clickText("Done")
            // The service tracker lists the booked check.
            app.util2.ModuleRouter.launchModule(run.activity, "REQUEST_TRACKER", android.os.Bundle())
            assertEquals("RequestTrackerActivity", run.follow(5_000)?.javaClass?.simpleName)
            // The order number comes from the recorded order, so the tracker row is matched to
            // this booking.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Gas appliance check", order.get("OrderNo").asString)) })
        }
    }
}
