/*
 * Checks the payment arrangements overview for two accounts after sign-in. With the default
 * account the overview shows the account as eligible and offers a payment extension. The cached
 * account is then switched to 3002 and the module relaunched, and the overview must show the
 * not-eligible state with the server's refusal text.
 */
package start

import android.os.Bundle
import app.cache.tasks.LoadLoginUsersTask
import app.util2.ModuleRouter
import app.util2.SharedAccountHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class PaymentArrangementsTest {

    @Test
    fun `the overview shows what the account may take, and the server's refusal for a not-eligible account`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            // The home screen's "payment arrangements" link opens this module.
            ModuleRouter.launchModule(run.activity, "BILLING_PAYMENT_ARRANGE_MENT", Bundle())
            // The longer budget of 5_000 gives the module time to start its activity.
            assertEquals("PaymentArrangementsActivity", run.follow(5_000)?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Eligible payment arrangement") })
            assertTrue(run.screenText().contains("Payment extension"))
            assertFalse(run.screenText().contains("Not eligible for a payment extension"))

            // The other account (3002), as the account switch sets it, is not eligible.
            SharedAccountHolder.cachedAccount = Executors.newSingleThreadExecutor().submit(LoadLoginUsersTask).get().first { it.accountNumber == "3002" }
            ModuleRouter.launchModule(run.activity, "BILLING_PAYMENT_ARRANGE_MENT", Bundle())
            run.follow(5_000)
            assertTrue(run.runUntil { run.screenText().contains("Not eligible payment arrangement") })
            assertTrue(run.screenText().contains("Not eligible for a payment extension"))
        }
    }
}
