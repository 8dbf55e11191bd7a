/*
 * Starts a Green Button CSV download from the usage screen and checks the request handed to the
 * system DownloadManager. It checks the request's address on the server, its destination in
 * Downloads, and the file stored on the server. The file name is built from the meter number and
 * today's date, used twice. The write-storage permission is granted before launch.
 */
package start

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GreenButtonDownloadTest {

    @Test
    fun `the usage screen's Green Button download saves the server's CSV file of the meter in Downloads`() {
        AppRun().use { run ->
            val application = ApplicationProvider.getApplicationContext<Application>()
            // Granting the permission up front means no permission request has to be answered
            // during the test.
            shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            run.clickText("Usage")
            assertEquals("GreenButtonDownloadActivity", run.openByText("Green Button download")?.javaClass?.simpleName)
            assertTrue(run.screenText().toString(), run.screenText().any { it.contains("1100-457-2201") })
            run.click("rbCSV")
            run.clickText("Download")
            // The shadow DownloadManager records enqueued requests instead of downloading them, so
            // the request can be inspected.
            val downloads = shadowOf(application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            assertTrue(run.runUntil { downloads.requestCount > 0 })
            val request = shadowOf(downloads.getRequest(0))
            // Both date parts use today in yyyyMMdd form. For a day D the name is
            // GreenButton_1100-457-2201_D_D.csv.
            val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            val name = "GreenButton_1100-457-2201_${day}_$day.csv"
            assertEquals("${run.server.baseUrl()}/usage-api/v1/GreenButton/Files/$name", request.uri.toString())
            assertTrue(request.destination.toString(), request.destination.toString().endsWith("${Environment.DIRECTORY_DOWNLOADS}/$name"))
            // The server holds a file under that exact name, and it starts with the CSV header.
            assertTrue(run.server.state().getAsJsonObject("greenButtonFiles")[name].asString.startsWith("Date,Usage"))
        }
    }
}
