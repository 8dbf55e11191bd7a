/*
 * Shows a role picker. onCreateView inflates the layout and wires its views into a
 * FragmentUserRoleBinding by hand. onViewCreated then sets up the Done and cancel buttons and
 * fills the RecyclerView with two fixed role entries through a DelegateAdapter. The chosen role is
 * kept both in selectedRole and in the delegate's selectedRole, and it starts from the fragment
 * arguments. Tapping a row updates both copies and redraws the whole list, so binding must already
 * be set by onCreateView.
 */
package app.inviteuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.click.BaseFragment2
import app.click.ClickDispatcher3
import app.click.ToolbarData
import app.layout.binding.ButtonBarBinding
import app.misc.CursorCountMapper
import app.ui.click.ActionClickListener
import app.util2.SessionUtils.Helpers as ResourceStrings
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import guestuser.delegates.UserRoleItemAdapterDelegate
import s3.FragmentUserRoleBinding
import view.decoration.SpacingDecoration

class UserRoleFragment : BaseFragment2() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentUserRoleBinding
    var selectedRole: user.UserRole? = null

    /**
     * Called by the delegate when a row is picked. It copies the role into the delegate as well
     * and calls notifyDataSetChanged, so every row rebinds after the selection changes.
     */
    val listener = object : UserRoleItemAdapterDelegate.UserRoleListener {
        override fun onUserRoleSelected(userRole: user.UserRole) {
            selectedRole = userRole
            viewModel.value.selectedRole = selectedRole
            binding.rcvUserRole.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Created on the first read of value, using whatever selectedRole holds at that moment.
     */
    val viewModel: Lazy<UserRoleItemAdapterDelegate> = lazy {
        UserRoleItemAdapterDelegate(listener, selectedRole)
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun initViewModel() {
    }

    /**
     * Only a fragment shown on its own, with no parent fragment, gets a toolbar titled Select
     * Role; a nested one returns null.
     */
    override fun buildHeader(): ToolbarData? {
        return if (parentFragment == null) {
            buildCenterToolbar("Select Role")
        } else null
    }

    override fun setObservers() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false so that the inflated tree is returned to the framework instead of
        // being added to container here.
        val root = inflater.inflate(R.layout.fragment_user_role, container, false)
        // The cast throws ClassCastException if the layout root is not a CoordinatorLayout; the
        // same view is then passed as the first two binding arguments.
        val rootCL: CoordinatorLayout = root as CoordinatorLayout
        // Each required view is looked up by id, and a missing one fails at once with a
        // NullPointerException that names the resource.
        val bottom: View = root.findViewById(R.id.includeLayoutBottomButton)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.includeLayoutBottomButton)))
        val bottomBinding: ButtonBarBinding = ButtonBarBinding.bindButtons(bottom)
        val llRoles: LinearLayout = root.findViewById(R.id.llRoles)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.llRoles)))
        val rcvUserRole: RecyclerView = root.findViewById(R.id.rcvUserRole)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.rcvUserRole)))
        binding = FragmentUserRoleBinding(
            rootCL,
            rootCL,
            bottomBinding,
            llRoles,
            rcvUserRole
        )
        return rootCL
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing Bundle or key leaves selectedRole null. This must run before viewModel is
        // first read, which happens at the registry step.
        selectedRole = arguments?.getParcelable<user.UserRole>(
            "com.pelnelio.scm.SELECTED_ROLE"
        )
        (binding.buttonBar.view as SCMButton).text =
            ResourceStrings.getStringRes(R.string.ML_Common_Done)
        (binding.buttonBar.view as SCMButton).setOnClickListener(
            ClickDispatcher3(
                this,
                5
            )
        )
        binding.buttonBar.cancelButton.setOnClickListener(
            ActionClickListener(
                this,
                5
            )
        )
        // setHasFixedSize lets RecyclerView skip re-measuring itself when items change. The list
        // is vertical with overscroll disabled, and the spacing dimension is truncated to an Int.
        binding.rcvUserRole.setHasFixedSize(true)
        binding.rcvUserRole.layoutManager = LinearLayoutManager(context)
        binding.rcvUserRole.overScrollMode = View.OVER_SCROLL_NEVER
        binding.rcvUserRole.addItemDecoration(
            SpacingDecoration(
                CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()
            )
        )
        // Two fixed entries, role ids 2 and 3, are each wrapped in ModuleData so they can sit in
        // the DelegateItem list.
        val items = ArrayList<DelegateItem>()
        items.add(
            UserRoleItemAdapterDelegate.DelegateModule.ModuleData(
                user.UserRole(
                    2,
                    "Property Manager",
                    "Lorem ipsum dolor sit amet, consectet adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo conset."
                )
            )
        )
        items.add(
            UserRoleItemAdapterDelegate.DelegateModule.ModuleData(
                user.UserRole(
                    3,
                    "Guest User",
                    "Lorem ipsum dolor sit amet, consectet adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo conset."
                )
            )
        )
        // Reading viewModel.value here creates the delegate, so it receives the role already taken
        // from the arguments.
        val registry = ViewTypeRegistry<DelegateItem>()
        registry.register(
            2,
            viewModel.value
        )
        binding.rcvUserRole.adapter = DelegateAdapter(items, registry)
    }
}
