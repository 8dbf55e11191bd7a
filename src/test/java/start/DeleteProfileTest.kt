/*
 * Deletes the signed-in profile with a reason and waits until the server's user list no longer
 * holds that user name. It then checks that signing in again fails with a message containing
 * "incorrect".
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class DeleteProfileTest {

    @Test
    fun `a deleted profile can no longer sign in`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.openFromMenu("My profile")
            assertTrue(run.runUntil { run.screenText().contains("Mobile phone") })
            run.click("tvDeleteProfile")
            // runCatching turns a failing find into false, so the wait polls until the reason
            // field exists.
            assertTrue(run.runUntil { runCatching { run.find("edtReason") }.isSuccess })
            run.type("edtReason", "Moving out of the area")
            run.click("btnSubmit")
            val users = run.server.state().getAsJsonArray("users")
            // The users array is fetched once, so the wait relies on that object showing the
            // server's later removal.
            assertTrue(run.runUntil { users.none { it.asJsonObject.get("UserName").asString == "jsmith" } })
            assertEquals("LoginActivity", run.openByText("Done")?.javaClass?.simpleName)
            // A null result within 5,000 ms is the expected outcome once the account is gone.
            assertNull(run.signIn(timeoutMillis = 5_000))
            assertTrue(run.screenText().toString(), run.screenText().any { it.contains("incorrect") })
        }
    }
}
