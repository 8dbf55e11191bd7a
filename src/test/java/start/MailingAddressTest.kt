/*
 * Checks the standard mailing address form. Saving an empty form must leave the server's address
 * untouched. A full address must pass the address check and be saved in the form that the check
 * returns. Two internal helpers are shared with the foreign-address test: openMailingAddress signs
 * in, builds the extras the form expects and returns the account's live JSON from the server
 * state, and submit450OceanViewBlvd fills in and submits one fixed address.
 */
package start

import android.os.Bundle
import app.util2.ModuleRouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import serviceaccount.AddressListResponse
import serviceaccount.ServiceAccount

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class MailingAddressTest {

    @Test
    fun `a standard address passes the form and address checks and is saved on the account`() {
        AppRun().use { run ->
            val account = openMailingAddress(run)
            val seeded = account.get("MailingAddress")
            // Save with an empty form: the form check stops it, nothing reaches the server.
            run.click("btnSubmit")
            // A fixed two-second pause, because a rejected save leaves nothing on screen to wait
            // for.
            run.runUntil(2_000) { false }
            assertEquals(seeded, account.get("MailingAddress"))

            // The saved fields below are upper-case because the suggestion that is chosen comes
            // from the address check, not from the text that was typed.
            submit450OceanViewBlvd(run)
            assertTrue(run.runUntil { account.get("MailingAddress") != seeded })
            val saved = account.getAsJsonObject("MailingAddress")
            assertEquals("1", saved.get("Type").asString)
            assertEquals("450", saved.get("HouseNum1").asString)
            assertEquals("OCEAN VIEW BLVD", saved.get("Street").asString)
            assertEquals("OCEANSIDE", saved.get("City1").asString)
            assertEquals("06|CA", saved.get("Region").asString)
            assertEquals("92054", saved.get("PostCode1").asString)
        }
    }
}

/** Signs in and opens the mailing address form for jsmith's first account, as the service account detail hands it on. */
internal fun openMailingAddress(run: AppRun): JsonObject {
    run.launch()
    run.follow()
    run.signIn()
    // Uses the first user and that user's first account in the seeded state.
    val user = run.server.state().getAsJsonArray("users")[0].asJsonObject
    val account = user.getAsJsonArray("Accounts")[0].asJsonObject
    // The account JSON is given the user's UserID before being handed on, and the same text also
    // builds the single entry of the address list.
    val accountJson = JSONObject(account.toString()).put("UserID", user.get("UserID").asString).toString()
    val bundle = Bundle().apply {
        putString("SERVIVE_ACCOUNT_DATA_KEY", accountJson)
        putString("SERVICE_ADDRESS_LIST_KEY", Gson().toJson(AddressListResponse().apply {
            addresses = arrayListOf(ServiceAccount.fromJson(JSONObject(accountJson)))
        }))
    }
    // The form is launched from the current activity, and follow then moves the run onto the form.
    ModuleRouter.launchModule(run.activity, "EDIT_MAILING_ADDRESS", bundle)
    run.follow()
    // A fixed three-second pause, so the form has loaded before callers type into it.
    run.runUntil(3_000) { false }
    // Returns the object held in the server state itself, so callers polling it see the server's
    // later changes.
    return account
}

/**
 * Types 450 Ocean View Blvd, Oceanside, California 92054 into the standard address form and submits it; the address
 * check answers with the address as the post office writes it, and choosing it saves it.
 */
internal fun submit450OceanViewBlvd(run: AppRun) {
    run.type("stdELTAddressLine1", "450")
    run.type("stdELTAddressLine2", "Ocean View Blvd")
    run.type("stdELTCity", "Oceanside")
    run.type("stdELTZipCode", "92054")
    run.pick(run.find("stdELTState"), "California")
    // A short pause after picking the state, before the form is submitted.
    run.runUntil(1_000) { false }
    run.click("btnSubmit")
    // The address check answers with one suggested line, and clicking it is what saves the
    // address.
    assertTrue(run.runUntil { run.screenText().contains("450 OCEAN VIEW BLVD, OCEANSIDE, CA 92054") })
    run.clickText("450 OCEAN VIEW BLVD, OCEANSIDE, CA 92054")
}
