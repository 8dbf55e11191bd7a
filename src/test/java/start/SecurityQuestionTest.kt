/*
 * Signs in and opens the security question dialog from My profile. It picks a different question
 * from the server's list in a picker, types an answer and submits, then checks the user's stored
 * answer and question id. The picker opens as a second dialog over the first. The helpers
 * therefore search the shown dialogs for the last one still showing that holds the id, instead of
 * taking the latest dialog.
 */
package start

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class SecurityQuestionTest {

    @Test
    fun `a question picked from the server's list and its answer are saved`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.openFromMenu("My profile")
            assertTrue(run.runUntil { run.screenText().contains("Security question") })
            run.clickText("Security question")
            // The user's current question shows first, before any change.
            assertTrue(run.runUntil { run.screenText().contains("What is the name of your first school?") })
            // Clicking the question field opens the picker listing the server's questions.
            inDialog(run, "eltSecurityQuestion").performClick()
            assertTrue(run.runUntil { run.screenText().contains("In what city were you born?") })
            run.clickText("In what city were you born?")
            run.clickInDialog("btnDone")
            // The picker closes; the question shows in the security question dialog under it.
            assertTrue(run.runUntil { inDialog(run, "eltSecurityQuestion").text.toString() == "In what city were you born?" })
            inDialog(run, "eltSecurityQuestionValue").setText("Oceanside")
            // The click goes through dialogWith, so it presses the question dialog's own submit
            // button.
            dialogWith(run, "btnSubmit").findViewById<View>(id(run, "btnSubmit")).performClick()
            val user = run.server.state().getAsJsonArray("users")[0].asJsonObject
            assertTrue(run.runUntil { user.get("SecurityAnswer").asString == "Oceanside" })
            // The picked question "In what city were you born?" must be stored with id 3.
            assertEquals("3", user.get("SecurityQuestionId").asString)
            assertTrue(run.runUntil { run.screenText().contains("Ok") })
            run.clickText("Ok")
            // The wait ends once no showing dialog still holds btnSubmit, meaning the question
            // dialog closed after Ok.
            assertTrue(run.runUntil { ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(id(run, "btnSubmit")) != null } })
        }
    }

    /**
     * Finds the view with idName in the dialog that holds it and passes it to run.firstOf with
     * EditText's class. A null result fails the test at once through !!.
     */
    private fun inDialog(run: AppRun, idName: String): EditText {
        return run.firstOf(dialogWith(run, idName).findViewById(id(run, idName)), EditText::class.java)!!
    }

    /**
     * Resolves an id name to its resource id in the app's package. getIdentifier returns 0 when no
     * such id exists.
     */
    private fun id(run: AppRun, idName: String) = run.activity.resources.getIdentifier(idName, "id", run.activity.packageName)

    /** The showing dialog that holds the view [idName] (the picker may have opened over it since). */
    private fun dialogWith(run: AppRun, idName: String) =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id(run, idName)) != null }
}
