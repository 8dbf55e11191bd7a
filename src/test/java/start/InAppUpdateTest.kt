/*
 * Shadows the update manager factory so that the app receives the update library's fake manager,
 * which reports version 220 as available. The test signs in and then waits until the app has
 * started an update flow on that fake, which the fake reports through its confirmation-dialog
 * flag. The fake that was handed out is kept in a companion field so that the test can reach it.
 */
package start

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

// Play answers with the library's own fake update service, which has a newer version (220) out.
@Config(shadows = [InAppUpdateTest.PlayWithUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {

    @Implements(AppUpdateManagerFactory::class)
    class PlayWithUpdate {
        companion object {
            /**
             * Each create call overwrites this field, so it holds the most recent fake; it stays
             * null until the app asks the factory for a manager.
             */
            var play: FakeAppUpdateManager? = null

            /**
             * The factory's create is a static Java method, so the shadow method must also be
             * static for Robolectric to call it in its place.
             */
            @JvmStatic
            @Implementation
            fun create(context: Context): AppUpdateManager =
                FakeAppUpdateManager(context).apply { setUpdateAvailable(220) }.also { play = it }
        }
    }

    @Test
    fun `after sign-in the home screen offers the newer version that Play has`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            // The fake manager draws no UI; the flag only records that a confirmation flow was
            // started through it.
            assertTrue(run.runUntil { PlayWithUpdate.play?.isConfirmationDialogVisible == true })
        }
    }
}
