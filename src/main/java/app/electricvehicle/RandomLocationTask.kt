/*
 * Builds 20 charging stations at random points within about 500 meters of a fixed center and hands
 * them to the fragment. onPreExecute shows the shared loading dialog, doInBackground builds the
 * list off the main thread, and onPostExecute closes the dialog, replaces the fragment's stations
 * and refreshes its view. The fragment's activity must be non-null when the task starts.
 */
package app.electricvehicle

import android.location.Location
import android.os.AsyncTask
import app.model.ChargingStation
import app.util2.LoadingDialog
import java.security.SecureRandom
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class RandomLocationTask(val fragment: EVChargingStationsFragment) :
    AsyncTask<Void?, Void?, ArrayList<ChargingStation>>() {
    override fun doInBackground(vararg params: Void?): ArrayList<ChargingStation> {
        var count = 20
        var map = ArrayList<ChargingStation>()
        var center = Location("")
        center.latitude = 28.6123347
        center.longitude = 77.3672323

        var n = 0
        while (n < count) {
            val radiusInMeters=500
            var marker= ChargingStation()

            var rnd = SecureRandom()
            var randomRadius = rnd.nextDouble()
            val randomAngle = rnd.nextDouble()

            // Random point inside a circle around the center; one degree is roughly 111320 meters
            val rMax = radiusInMeters / 111320.0
            // Taking the square root spreads points evenly over the circle's area instead of
            // bunching them near the center; randomRadius 0.25 gives r = 0.5 * rMax.
            val r = sqrt(randomRadius) * rMax
            val theta = 2 * Math.PI * randomAngle
            val x = r * cos(theta)
            val y = r * sin(theta)
            var position = Location(center)
            // A degree of longitude shrinks away from the equator, so the east offset is divided
            // by cos(latitude); at about 28.6 degrees that is roughly 0.878.
            val latitude2 = x / cos(Math.toRadians(position.latitude))

            position.latitude = position.latitude + y


            position.longitude = position.longitude + latitude2

            marker.latitude = position.latitude
            marker.longitude = position.longitude
            var type=1
            // Types cycle 1, 2, 3, 4 by index, so n = 5 gets type 2 and the 20 stations hold five
            // of each.
            when(n%4){
                0->{
                    type=1
                }
                1->{
                    type=2
                }
                2->{
                    type=3
                }
                3->{
                    type=4
                }
            }
            marker.type=type


            map.add(marker)
            n++
        }
        return map
    }

    override fun onPostExecute(result: ArrayList<ChargingStation>?) {

        if (LoadingDialog.loadingDialog != null) {
            if (LoadingDialog.loadingDialog!!.isShowing) {
                LoadingDialog.loadingDialog!!.dismiss()
            }
            // Clearing the shared reference lets later checks see that no dialog is open.
            LoadingDialog.loadingDialog = null
        }

        fragment.stations.clear()
        fragment.stations.addAll(result!!)
        fragment.showSelectedView()

        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        LoadingDialog.showLoading(fragment.activity!!)
        super.onPreExecute()
    }
}
