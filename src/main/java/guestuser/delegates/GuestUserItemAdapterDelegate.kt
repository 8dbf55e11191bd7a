/*
 * Renders one guest-user row per ModuleData in a delegate-driven RecyclerView list and reports
 * taps to a GuestUserListener. onCreateViewHolder inflates guest_user_item_view and pairs it with
 * one lazily created DelegateModule that every holder shares. onBindViewHolder then calls bind,
 * which refills the module's view fields from that row. bind turns the numeric role and status
 * into labels and either a status badge or a more icon.
 */
package guestuser.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.adapter.ViewModule
import app.util2.hide
import app.util2.setHighlightForeground
import app.util2.show
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.sdgeemr.R
import drawable.DrawableBuilder
import app.misc.CursorCountMapper
import user.GuestUser

class GuestUserItemAdapterDelegate constructor(var listener: GuestUserListener?) :
    AdapterDelegate<Any>() {

    /**
     * One module instance is shared by all holders, so its view fields describe only the most
     * recently bound row.
     */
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

        // The local copy fixes the listener for this bind; the click lambda keeps that value even
        // if the property changes later.
        val listener = listener

        holder.module.bind(holder.itemView, item, listener)
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.guest_user_item_view, parent, false)
        return ModuleViewHolder(view, moduleLazy.value)
    }


    class ModuleViewHolder(view: View, val module: DelegateModule) : BaseViewHolder(view)

    class DelegateModule : ViewModule() {


        /**
         * guestUser is read on each bind and captured by the click handler.
         */
        data class ModuleData(val guestUser: GuestUser) :
            DelegateItem

        private var rootView: View? = null
        private var roleText: TextView? = null
        private var nameText: TextView? = null
        private var statusText: TextView? = null
        private var moreIcon: IconTextView? = null


        fun bind(
            rootView: View,
            item: ModuleData,
            listener: GuestUserListener?
        ) {
            // bind can be called for any recycled row, so every view reference is reset here
            // before use.
            this.rootView = rootView
            roleText = rootView.findViewById(R.id.tvGuestUserRole)
            nameText = this.rootView?.findViewById(R.id.tvGuestUserName)
            statusText = this.rootView?.findViewById(R.id.tvStatus)
            moreIcon = this.rootView?.findViewById(R.id.icMore)
            // userRole 1, 2 and 3 map to fixed English labels; any other value leaves the role
            // text empty.
            roleText?.text = when (item.guestUser.userRole) {
                1 -> "Owner"
                2 -> "Property Manager"
                3 -> "Guest User"
                else -> ""
            }
            nameText?.text = item.guestUser.name
            // Status 2 shows the more icon and hides the badge; every other status shows the badge
            // and hides the icon.
            if (item.guestUser.status != 2) {
                statusText?.show()
                moreIcon?.hide()
                // Status values other than 1 and 3 reach here and get an empty badge label.
                statusText?.text = when (item.guestUser.status) {
                    1 -> "Pending"
                    3 -> "Rejected"
                    else -> ""
                }
                statusText?.let {
                    // A new drawable is built on each bind, with the card corner radius and the
                    // color_pending fill, for every status that shows the badge.
                    val statusBgDrawable = DrawableBuilder()
                    statusBgDrawable.properties.shape = 0
                    statusBgDrawable.cornerRadius(CursorCountMapper.getDimensionValue(R.dimen.card_corner_radius).toInt())
                    statusBgDrawable.properties.solidColor = rootView.context.getColor(R.color.color_pending)
                    it.background = statusBgDrawable.build()
                }
            } else {
                moreIcon?.show()
                statusText?.hide()
            }
            this.rootView?.setHighlightForeground()
            // A tap with a null listener does nothing.
            this.rootView?.setOnClickListener {
                listener?.onGuestUserSelected(item.guestUser)
            }
        }
    }

    interface GuestUserListener {
        fun onGuestUserSelected(guestUser: GuestUser)
    }
}
