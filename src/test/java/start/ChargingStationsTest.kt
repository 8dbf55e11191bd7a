/*
 * Checks the charging-stations screen from end to end. The map fragment loads, and the fragment's
 * station list holds twenty points near a fixed centre. The list view shows the same count, and a
 * station's detail sends a navigation link to a maps activity. A maps activity and its intent
 * filter are registered with the package manager before launch, so the VIEW intent has somewhere
 * to resolve. Fragments are looked up by tag inside lambdas, so each check sees whatever fragment
 * is attached at that moment.
 */
package start

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.electricvehicle.EVChargingStationsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.math.abs

// A tall phone, so that the menu shows its electric-vehicle row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ChargingStationsTest {

    @Test
    fun `the stations show on the map and in the list, and a station's Navigate here hands its place to a maps app`() {
        AppRun().use { run ->
            val application = ApplicationProvider.getApplicationContext<Application>()
            // A maps app that takes navigation links.
            val maps = ComponentName("com.example.maps", "com.example.maps.Navigate")
            // The filter matches only ACTION_VIEW with the default category and the
            // google.navigation scheme, which is the shape of the intent checked at the end.
            shadowOf(application.packageManager).addActivityIfNotPresent(maps)
            shadowOf(application.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("google.navigation")
            })
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("EVActivity", run.openFromMenu("Manage Electric Vehicles")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Charging stations") })
            run.clickText("Charging stations")
            val fragments = (run.activity as FragmentActivity).supportFragmentManager
            val screen = { fragments.findFragmentByTag("EVChargingStationsFragment") as EVChargingStationsFragment? }
            assertTrue(run.runUntil { screen()?.childFragmentManager?.findFragmentByTag("ChargingStationMapFragment")?.view != null })
            // Twenty stations within 500 m of the centre the code uses.
            val stations = screen()!!.stations
            assertEquals(20, stations.size)
            // Worked numbers: 0.005° of latitude is about 556 m. At latitude 28.6°, 0.006° of
            // longitude is about 586 m. The box is therefore slightly wider than the stated radius
            // on both axes.
            assertTrue(stations.all { abs(it.latitude - 28.6123347) < 0.005 && abs(it.longitude - 77.3672323) < 0.006 })

            // The right icon's own view may carry no listener, so the first clickable view in its
            // subtree is clicked. This switches the screen to the list.
            firstClickable(run.find("llRightIcon"))!!.performClick()
            // The RecyclerView id is resolved by name at run time, and the lambda repeats the
            // whole lookup on each call.
            val list = { screen()!!.childFragmentManager.findFragmentByTag("ChargingStationListFragment")?.view?.findViewById<RecyclerView>(run.activity.resources.getIdentifier("recyclerView", "id", run.activity.packageName)) }
            assertTrue(run.runUntil { (list()?.childCount ?: 0) > 0 })
            // childCount counts only laid-out rows, while the adapter's itemCount counts all
            // twenty. The wait uses the first, and the size check uses the second.
            assertEquals(20, list()!!.adapter!!.itemCount)
            list()!!.getChildAt(0).performClick()
            assertTrue(run.runUntil { run.screenText().contains("Time to reach there") })
            run.click("btnNavigateHere")
            val started = shadowOf(application).nextStartedActivity
            // The started intent is read from the application's queue. Its data carries the first
            // station's latitude and longitude and mode=d.
            assertEquals("google.navigation:q=${stations[0].latitude},${stations[0].longitude}&mode=d", started?.data?.toString())
        }
    }

    /**
     * Depth-first search in child order. It returns the view itself if it has a click listener,
     * otherwise the first match among its descendants, or null when none has one.
     */
    private fun firstClickable(view: View): View? {
        if (view.hasOnClickListeners()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i))?.let { return it }
        return null
    }
}
