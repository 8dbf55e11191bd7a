/*
 * Renders selectable user-role rows in a delegate-driven RecyclerView list and reports the tapped
 * role to a UserRoleListener. The delegate holds the current selectedRole, and onBindViewHolder
 * passes it to DelegateModule.bind for each row. bind marks the row whose roleId matches by
 * checking its radio button and filling its layout with the theme color. All holders share one
 * lazily created module whose view fields are refilled on every bind.
 */
package guestuser.delegates

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.adapter.ViewModule
import app.util2.PhoneFormatter
import app.util2.setHighlightForeground
import com.pelnelio.sdgeemr.R
import user.UserRole

/**
 * selectedRole is read on each bind, so a new value reaches only rows bound after it is set.
 */
class UserRoleItemAdapterDelegate constructor(var listener: UserRoleListener?, var selectedRole: UserRole?) :
    AdapterDelegate<Any>() {

    private val moduleLazy = lazy { DelegateModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        items as List<DelegateItem>
        return items[position] is DelegateModule.ModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        items as List<DelegateItem>
        holder as ModuleViewHolder

        val item = items[position]
        item as DelegateModule.ModuleData

        val listener = listener

        holder.module.bind(holder.itemView, item, listener, selectedRole)
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.user_role_list_cell, parent, false)
        return ModuleViewHolder(view, moduleLazy.value)
    }


    class ModuleViewHolder(view: View, val module: DelegateModule) : BaseViewHolder(view)

    class DelegateModule : ViewModule() {


        data class ModuleData(val userRole: UserRole) :
            DelegateItem

        private var rootView: View? = null
        private var roleDescText: TextView? = null
        private var radioButton: RadioButton? = null
        private var roleLayout: View? = null


        fun bind(
            rootView: View,
            item: ModuleData,
            listener: UserRoleListener?,
            selectedRole: UserRole?
        ) {
            this.rootView = rootView
            roleDescText = rootView.findViewById(R.id.tvRoleDesc)
            radioButton = this.rootView?.findViewById(R.id.rbRole)
            roleLayout = this.rootView?.findViewById(R.id.llRole)
            roleLayout?.setHighlightForeground()
            radioButton?.text = item.userRole.roleLabel
            roleDescText?.text = item.userRole.roleDesc

            // Reset first because rows are recycled: a row that showed the selection must lose its
            // check and fill when it is bound to another role.
            radioButton?.isChecked = false
            roleLayout?.background = null
            // Rows match on roleId alone. With a null selectedRole, no row is checked or filled.
            if (selectedRole != null) {
                radioButton?.isChecked = item.userRole.roleId == selectedRole.roleId
                if (item.userRole.roleId == selectedRole.roleId) roleLayout?.setBackgroundColor(
                    Color.parseColor(PhoneFormatter.themeColor)
                )
            }
            // The root view gets a highlight foreground, but only roleLayout carries a click
            // handler.
            this.rootView?.setHighlightForeground()
            roleLayout?.setOnClickListener {
                // This handler does not change selectedRole or the radio state; the fill moves
                // only when a later bind gets a different selectedRole.
                listener?.onUserRoleSelected(item.userRole)
            }
        }
    }

    interface UserRoleListener {
        fun onUserRoleSelected(userRole: UserRole)
    }
}
