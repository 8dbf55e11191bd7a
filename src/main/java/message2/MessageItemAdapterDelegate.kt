/*
 * Supplies a RecyclerView adapter delegate that claims ModuleData items, inflates the message row
 * layout and binds each Message2 to its views. onCreateViewHolder pairs each inflated row with a
 * fresh MessageViews, and onBindViewHolder passes that holder's module and itemView to bindModule,
 * which looks up the row's views, fills the text, date, read marker and checkbox state, and
 * attaches click, long-click and attachment handlers. User actions reach the MessageActionListener
 * through ItemClickListener, ItemLongClickListener and a lambda. Selection lives on the Message2
 * object, so it is restored whenever a recycled row is bound again.
 */
package message2

import android.graphics.Color
import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.sample.Message2
import app.util2.PhoneFormatter
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageItemAdapterDelegate(
    private var listener: MessageActionListener?
): AdapterDelegate<List<Any>>() {
    /**
     * A MessageViews instance created lazily; each view holder this delegate makes gets its own
     * module instead.
     */
    private val moduleLazy = lazy { MessageViews() }

    /**
     * Returns true only for ModuleData entries; items of any other type at that position are left
     * to other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is MessageViews.ModuleData
    }

    /**
     * Payloads are ignored, so every bind, including a partial update, redoes the full binding of
     * the row.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast throws ClassCastException if the holder was not created by this delegate;
        // routing through isForViewType is what keeps it valid.
        holder as MessageViewHolder
        val item = items[position] as MessageViews.ModuleData
        // bindModule rewrites this holder's module view fields from this holder's itemView.
        bindModule(listener, holder.module, item, holder.itemView, holder.adapterPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = MessageViews()
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // using layout params from the parent.
        return MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notification_message_item_view, parent, false), module)
    }

    class MessageViewHolder(
        containerView: View,
        val module: MessageViews
    ): BaseViewHolder(containerView)

    /**
     * Fills one row from item and wires its listeners; the handlers capture position as passed in
     * from the bind call.
     */
    private fun bindModule(
        listener: MessageActionListener?,
        module: MessageViews,
        item: MessageViews.ModuleData,
        view: View,
        position: Int
    ) {
        module.run {
            // The fields are reassigned on every bind from the holder's itemView.
            this?.itemView = view
            this?.titleView = itemView?.findViewById(R.id.tvMessageTitle)
            this?.subTitleView = itemView?.findViewById(R.id.tvMessageSubTitle)
            this?.dateView = itemView?.findViewById(R.id.tvMessageDate)
            this?.detailView = itemView?.findViewById(R.id.tvMessageDetail)
            this?.attachmentView = itemView?.findViewById(R.id.btnViewAttachment)
            this?.viewMessageButton  = itemView?.findViewById(R.id.btnViewMessage)
            this?.cellLayout = itemView?.findViewById(R.id.ll_cell)
            this?.readView = itemView?.findViewById(R.id.v_read)
            this?.deleteCheckBox  = itemView?.findViewById(R.id.checkbox_delete)
        }
        module?.titleView?.text = item.message?.title
        module?.subTitleView?.text = item.message?.subTitle
        /**
         * Parsing and formatting use the same pattern, so a string such as "03/05/24 02:07 PM"
         * comes back in that form, while a string that fails to parse is shown unchanged.
         */
        module?.dateView?.text = item.message?.date?.let { date ->
            val format = SimpleDateFormat("MM/dd/yy hh:mm a", Locale.getDefault())
            var d: Date? = null
            try {
                // On ParseException d stays null, which sends the code below to the fallback.
                d = format.parse(date)
            } catch (e: ParseException) {
                // The date string did not match the format
            }

            // Now output it in the display format
            val outputFormat = SimpleDateFormat("MM/dd/yy hh:mm a", Locale.getDefault())
            // The try expression is the formatted text, or null when d is null, and the elvis run
            // block then returns the original date string.
            try {
                d?.let {
                    outputFormat.format(it)
                }
            }catch (e:Exception) {
                date
            }?: run {
                date
            }
        }
        module?.detailView?.text = item.message?.detail
        module?.viewMessageButton?.text = "View Message"
        /**
         * Color.parseColor throws IllegalArgumentException if the theme color string is not a
         * recognised color format.
         */
        module?.viewMessageButton?.setTextColor(Color.parseColor(PhoneFormatter.colors.themeColor()))
        /**
         * Both branches set visibility and checked state explicitly, because a recycled checkbox
         * would otherwise keep the previous row's state.
         */
        if (item.message?.isSelected == true) {
            module.deleteCheckBox!!.visibility = View.VISIBLE
            module.deleteCheckBox!!.isChecked = true
        } else {
            module.deleteCheckBox!!.isChecked = false
            module.deleteCheckBox!!.visibility = View.GONE
        }
        /**
         * The unread marker shows only when read is exactly "0"; any other value, including null,
         * hides it.
         */
        if (item.message?.read == "0") {
            module?.readView?.visibility = View.VISIBLE
        } else {
            module?.readView?.visibility = View.GONE
        }
        /**
         * Listeners are replaced on every bind, so a recycled row always acts on the message it
         * currently shows.
         */
        module?.cellLayout?.setOnClickListener(ItemClickListener(listener, item, position))
        module?.attachmentView?.setOnClickListener { listener?.onItemChecked(item.message, position) }
        module?.cellLayout?.setOnLongClickListener(ItemLongClickListener(item, module, listener, position))
    }

    /**
     * Callbacks for row taps, attachment taps and long presses, each given the Message2 and the
     * position captured at bind time.
     */
    interface MessageActionListener{
        fun onItemClick(message: Message2, position: Int)
        fun onItemChecked(message: Message2, position: Int)
        fun onItemLongClick(message: Message2, position: Int, view: View)
    }

    /**
     * Holds the view references for one row; all start as null and are filled by bindModule from
     * the row's itemView.
     */
    class MessageViews: ViewModule() {
        var itemView: View? = null
        var titleView: TextView? = null
        var subTitleView: TextView? = null
        var dateView: TextView? = null
        var detailView: TextView? = null
        var attachmentView: IconTextView? = null
        var viewMessageButton: Button? = null
        var cellLayout: LinearLayout? = null
        var readView: View? = null
        var deleteCheckBox: SCMCheckBox? = null

        /**
         * Wraps a Message2 as a DelegateItem so isForViewType can recognise it; as a data class,
         * two instances are equal when their messages are equal.
         */
        data class ModuleData(
            val message: Message2
        ): DelegateItem
    }
}
