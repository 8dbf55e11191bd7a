package start

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.util2.ModuleRouter
import com.google.gson.Gson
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
class MailingAddressKindsTest {

    @Test
    fun `a foreign address with a country and province picked from the server's lists is saved on the account`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            val user = run.server.state().getAsJsonArray("users")[0].asJsonObject
            val account = user.getAsJsonArray("Accounts")[0].asJsonObject
            val accountJson = JSONObject(account.toString()).put("UserID", user.get("UserID").asString).toString()
            val bundle = Bundle().apply {
                putString("SERVIVE_ACCOUNT_DATA_KEY", accountJson)
                putString("SERVICE_ADDRESS_LIST_KEY", Gson().toJson(AddressListResponse().apply {
                    addresses = arrayListOf(ServiceAccount.fromJson(JSONObject(accountJson)))
                }))
            }
            ModuleRouter.launchModule(run.activity, "EDIT_MAILING_ADDRESS", bundle)
            run.follow()
            run.runUntil(3_000) { false }
            // The foreign kind: its fields show, and the countries load.
            run.click("rbForeign")
            assertTrue(run.runUntil { run.find("llForeignAddressLayout").isShown && !run.find("llStandardAddressLayout").isShown })
            run.runUntil(2_000) { false }
            run.type("frELTAddressLine1", "200")
            run.type("frELTAddressLine2", "Bay Street")
            run.type("frELTCity", "Toronto")
            run.type("frELTZipCode", "M5J 2J2")
            edit(run.find("frELTCountry"))!!.performClick()
            assertTrue(run.runUntil { run.screenText().contains("Canada") })
            run.clickText("Canada")
            run.clickInDialog("btnDone")
            // The provinces of the country picked.
            assertTrue(run.runUntil { edit(run.find("frELTCountry"))!!.text.toString() == "Canada" })
            run.runUntil(2_000) { false }
            edit(run.find("frELTState"))!!.performClick()
            assertTrue(run.runUntil { run.screenText().contains("Ontario") })
            run.clickText("Ontario")
            run.clickInDialog("btnDone")
            run.runUntil(1_000) { false }
            run.click("btnSubmit")
            assertTrue(run.runUntil { account.has("MailingAddress") })
            val saved = account.getAsJsonObject("MailingAddress")
            assertEquals("4", saved.get("Type").asString)
            assertEquals("2|CA", saved.get("Country").asString)
            assertEquals("35|ON", saved.get("Region").asString)
            assertEquals("Toronto", saved.get("City1").asString)
            assertEquals("M5J 2J2", saved.get("PostCode1").asString)
        }
    }

    private fun edit(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) edit(view.getChildAt(i))?.let { return it }
        return null
    }
}
