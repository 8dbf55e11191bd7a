/*
 * Shows the guest user screen: a list of three sample guests, two buttons, and an empty state that
 * is swapped for the list once an invite succeeds. onCreateView inflates the binding, which
 * onViewCreated and onActivityResult both need. Tapping a guest goes through guestUserCallback to
 * openGuestUserDialog, which packs the user into JSON and pushes InviteUserFragment under request
 * code 1003. A result of -1 for 1003 sets guestInvited and shows the list. Because the invite
 * screen replaces this one, onViewCreated replays that result on a rebuilt view.
 */
package app.inviteuser

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.click.BaseFragment2
import app.click.GuardedClickListener
import app.click.ToolbarData
import app.layout.binding.ReloadAction
import app.ui.actions.ViewClickListener
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import guestuser.delegates.GuestUserItemAdapterDelegate
import events.InviteUserViewModel
import org.json.JSONObject
import user.GuestUser
import view.decoration.SpacingDecoration

class GuestUserFragment : BaseFragment2() {

    companion object {
        const val DEFAULT_ROLE = 0
    }

    private lateinit var binding: ReloadAction
    /** Set by a sent invite: the invite screen replaced this one, so its view is made anew on return. */
    private var guestInvited = false

    /**
     * Checks that activity is non-null, so a tap that arrives after the fragment has detached does
     * not push a screen.
     */
    private val guestUserCallback = object : GuestUserItemAdapterDelegate.GuestUserListener {
        override fun onGuestUserSelected(guestUser: GuestUser) {
            if (activity != null) {
                openGuestUserDialog(guestUser)
            }
        }
    }



    /**
     * A null user opens the invite screen empty. Otherwise the user travels as a JSON string under
     * "com.pelnelio.scm.USER".
     */
    fun openGuestUserDialog(user: GuestUser?)
    {
        val args = Bundle()

        if(user!=null) {
            var json= JSONObject()
            json.put("user_role",user?.userRole)
            json.put("name",user?.name)
            json.put("status",user?.status)
            json.put("user_id", user?.userId)
            json.put("email", user?.email)
            json.put("access_period", user.accessPeriod)

            // The "service_account" key is left out when there is no service account or it yields
            // no JSON.
            val commonJson=user.serviceAccount?.toJson()
            if(commonJson!=null)
            json.put("service_account", commonJson)
            args.putString("com.pelnelio.scm.USER", json.toString())
        }
        val userUsageFragment = InviteUserFragment()
        val bundle = Bundle()
        bundle.putAll(args)
        userUsageFragment.arguments = bundle
        // The code 1003 must match the request code that onActivityResult checks.
        pushFragment(1003,userUsageFragment)

    }

    override fun initViewModel() {
        // Creates or fetches the InviteUserViewModel scoped to this fragment.
        ViewModelProvider(this).get(InviteUserViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so onActivityResult reaching it before this runs would throw
        // UninitializedPropertyAccessException.
        binding = ReloadAction.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two buttons use different listener classes, each with its own id.
        binding.btnInviteUser.setOnClickListener(ViewClickListener(this, 6))
        binding.btnInvite.setOnClickListener(GuardedClickListener(this, 4))
        binding.rcvGuestUser?.setHasFixedSize(true)
        binding.rcvGuestUser?.layoutManager = LinearLayoutManager(context)
        binding.rcvGuestUser?.let { recyclerView ->
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView.addItemDecoration(SpacingDecoration())
            val registry = ViewTypeRegistry<List<Any>>()
            // Key 1 sends the ModuleData entries built by createGuestUser to
            // GuestUserItemAdapterDelegate, which calls guestUserCallback on a selection.
            registry.register(1, GuestUserItemAdapterDelegate(guestUserCallback))
            recyclerView.adapter = DelegateAdapter(
                arrayListOf<DelegateItem>(
                    createGuestUser(
                        2,
                        "Ross Gellar", 2
                    ),
                    createGuestUser(
                        2,
                        "Monica Gellar", 2
                    ),
                    createGuestUser(
                        3,
                        "Joey Tribbiani", 1
                    )
                ),
                registry
            )
        }
        // Back from the invite screen the view is made anew: show the list again.
        if (guestInvited) onActivityResult(1003, -1, null)
    }

    // Sample entries for the guest user list
    private fun createGuestUser(userRole: Int, name: String, status: Int) = GuestUserItemAdapterDelegate.DelegateModule.ModuleData(
        GuestUser(userRole, name, status)
    )

    override fun buildHeader(): ToolbarData? {
        // A standalone screen gets its own centered title; when nested in a parent fragment, null
        // leaves the toolbar to the parent.
        return if (parentFragment==null)
            buildCenterToolbar(
                SessionUtils.getStringRes(R.string.ML_MYACCOUNT_InviteGuestUser)
            )
        else
            null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // -1 is the value of Activity.RESULT_OK, so only a successful invite with code 1003
        // switches from the empty state to the list.
        if(resultCode==-1 && requestCode==1003){
            guestInvited = true

            // The binding views are nullable, so a layout without either container skips that
            // step.
            binding.clNoGuestUsers?.let {
                ViewUtils.hide(it)
            }
            binding.clGuestUsers?.let {
                ViewUtils.show(it)
            }
        }
    }

    override fun setObservers() {

    }
}
