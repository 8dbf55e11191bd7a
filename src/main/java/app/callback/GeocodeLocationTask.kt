/*
 * Reverse-geocodes one Location into a GeoDecodeAddress on an AsyncTask background thread,
 * optionally showing the shared LoadingDialog while it runs. onPreExecute shows the dialog,
 * doInBackground does the Geocoder lookup, and onPostExecute dismisses the dialog and passes the
 * result, or null on no match or error, to the listener.
 */
package app.callback

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import app.util2.LoadingDialog
import app.util2.ViewUtils
import java.util.Locale

class GeocodeLocationTask(
    private val showProgress: Boolean,
    private val context: Context,
    private val location: Location,
    private val listener: ResultCallback?
) : AsyncTask<Void, Void, GeoDecodeAddress?>() {

    override fun onPreExecute() {
        if (showProgress) {
            LoadingDialog.showLoading(context)
        }
    }

    override fun doInBackground(vararg params: Void?): GeoDecodeAddress? {
        try {
            val destination = GeoDecodeAddress()
            val geocoder = Geocoder(context, Locale.getDefault())

            // Asks for at most one address in the device's default locale; the lookup blocks,
            // which is why it runs in doInBackground.
            @Suppress("deprecation") var addresses = geocoder.getFromLocation(
                location.latitude, location.longitude, 1
            )
            if (addresses != null && addresses.size > 0) {
                destination.addressLine = addresses[0].getAddressLine(0)
                if (addresses[0].maxAddressLineIndex > 1) {
                    destination.thoroughfare = addresses[0].getAddressLine(1)
                }
                // Each field falls back to an empty string when ViewUtils.isBlankText reports it
                // blank, so readers of the result get "" rather than a blank value.
                destination.featureName =
                    if (ViewUtils.isBlankText(addresses[0].featureName)) "" else addresses[0].featureName
                destination.thoroughfare =
                    if (ViewUtils.isBlankText(addresses[0].thoroughfare)) "" else addresses[0].thoroughfare
                destination.locality =
                    if (ViewUtils.isBlankText(addresses[0].locality)) "" else addresses[0].locality
                destination.adminArea =
                    if (ViewUtils.isBlankText(addresses[0].adminArea)) "" else addresses[0].adminArea
                destination.countryName =
                    if (ViewUtils.isBlankText(addresses[0].countryName)) "" else addresses[0].countryName
                destination.postalCode =
                    if (ViewUtils.isBlankText(addresses[0].postalCode)) "" else addresses[0].postalCode

                return destination
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned both when no address matches and after a caught exception, so callers cannot
        // tell the two apart.
        return null
    }

    override fun onPostExecute(destination: GeoDecodeAddress?) {
        if (showProgress) {
            // Runs only when showProgress is set, mirroring onPreExecute; clearing the static
            // reference leaves no stale dialog handle behind.
            if (LoadingDialog.loadingDialog != null) if (LoadingDialog.loadingDialog!!.isShowing) LoadingDialog.loadingDialog!!.dismiss()
            LoadingDialog.loadingDialog = null
        }
        listener?.onResult(destination)
    }
}
