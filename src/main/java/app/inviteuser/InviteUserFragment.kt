/*
 * Shows the form for inviting a new guest user or editing an existing one. Edit mode comes from a
 * JSON user in the arguments. onViewCreated parses it and writes it into the fields, and the
 * parsed user also chooses the toolbar title. Clicks go to dispatcher listeners chosen by action
 * number. The role comes back through onActivityResult, and a picked day waits in selectedDate
 * until updateSelectedDate shows it.
 */
package app.inviteuser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import app.click.ToolbarData
import app.observers.ClickHandler2
import app.ui.click.ClickListener
import app.ui.click.DispatchingClickListener
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import user.GuestUser
import user.UserRole
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Invite a guest user (or edit the one passed as JSON under com.pelnelio.scm.USER): name, email,
 * role (picked on UserRoleFragment, request 1001), service account (FilterDialog, request 1002)
 * and access period (date picker). The invite itself is handled by DispatchingClickListener 9.
 */
class InviteUserFragment : BaseFragment2() {

    /**
     * Holds the root twice: once as a plain View and once cast to CoordinatorLayout.
     */
    class Binding(val root: View, val coordinatorLayout: CoordinatorLayout)

    /**
     * Set in onCreateView. Reading it before that throws.
     */
    lateinit var binding: Binding
    var nameField: EditText? = null
    var emailField: EditText? = null
    var roleField: TextView? = null
    var accessPeriodField: TextView? = null

    /** The guest user being edited; null when a new user is invited. */
    var inviteUser: GuestUser? = null
    /**
     * Holds the role last returned by the role screen. It survives view recreation because it
     * lives on the fragment, not on the view.
     */
    var selectedRole: UserRole? = null
    /** The access period shown in the field. */
    var accessDate: Date? = null
    /** The day last picked in the date picker; applied by updateSelectedDate. */
    var selectedDate: Date? = null

    /**
     * Reads inviteUser at call time: the edit title when a user was parsed, the invite title
     * otherwise.
     */
    override fun buildHeader(): ToolbarData? =
        buildCenterToolbar(if (inviteUser != null) "Edit Guest User" else "Invite Guest User")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_invite_user, container, false)
        // The layout's root must be a CoordinatorLayout, or this cast throws.
        binding = Binding(root, root as CoordinatorLayout)
        nameField = root.findViewById(R.id.etGuestName)
        emailField = root.findViewById(R.id.etGuestEmail)
        roleField = root.findViewById(R.id.tvGuestRole)
        accessPeriodField = root.findViewById(R.id.tvAccessPeriod)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the argument, inviteUser stays null and the screen is in invite mode. Text that
        // is not valid JSON makes JSONObject throw.
        inviteUser = arguments?.getString("com.pelnelio.scm.USER")?.let { parseUser(JSONObject(it)) }
        inviteUser?.let { user ->
            nameField?.setText(user.name)
            emailField?.setText(user.email)
            accessPeriodField?.text = user.accessPeriod
        }
        // Back from the role screen the view is made anew: show the role picked there.
        selectedRole?.let { roleField?.text = it.roleLabel }
        // The number passed to each listener selects the action the fragment runs. The role field,
        // the access period and Next all use 9, each through a different listener class.
        roleField?.setOnClickListener(DispatchClickListener(this, 9))
        view.findViewById<View>(R.id.tvGuestAccount).setOnClickListener(ClickHandler2(this, 3))
        accessPeriodField?.setOnClickListener(ClickDispatcher2(this, 9))
        view.findViewById<View>(R.id.tvTermsAndConditions).setOnClickListener(ClickDispatcher(this, 8))
        view.findViewById<Button>(R.id.btnNext).setOnClickListener(DispatchingClickListener(this, 9))
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener(ClickListener(this, 5))
    }

    /**
     * Missing keys give 0 for the number fields and empty strings for the text fields, so partial
     * JSON still produces a user.
     */
    private fun parseUser(json: JSONObject): GuestUser = GuestUser(
        json.optInt("user_role"),
        json.optString("name"),
        json.optInt("status"),
        json.optString("user_id"),
        json.optString("email"),
        json.optString("access_period")
    )

    /** Takes the day picked in the date picker as the access period and shows it. */
    fun updateSelectedDate() {
        accessDate = selectedDate
        // Formats the date as a two-digit month and day followed by a four-digit year. Locale.US
        // keeps the digits Western whatever the device locale is. With no picked date, both the
        // field and accessDate are cleared.
        accessPeriodField?.text = selectedDate?.let {
            SimpleDateFormat("MM/dd/yyyy", Locale.US).format(it)
        } ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1001 is used, so a cancelled role pick keeps the earlier
        // role.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            selectedRole = data?.getParcelableExtra("com.pelnelio.scm.SELECTED_ROLE")
            // A result without the role extra clears selectedRole and leaves the field blank.
            roleField?.text = selectedRole?.roleLabel ?: ""
        }
    }
}
