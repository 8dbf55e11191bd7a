/*
 * Builds a profile screen's rows from SecurityQuestionField items, using each item's position
 * field, not its index, as the view type. onCreateViewHolder maps 1 to a detail row, 2 to
 * sign-out, 3 to a spacer, 4 to a two-factor switch and 5 to a links section, with any other value
 * falling back to the detail layout. onBindViewHolder switches on the same field, so an item's
 * position must not change between create and bind. Clicks go to separate listener objects that
 * receive this adapter, and ActionClickListener calls listener once a two-factor change is
 * confirmed.
 */
package app.deleteprofile

import account2.SecurityQuestionField
import android.content.Context
import android.graphics.Color
import android.text.method.HideReturnsTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher2
import app.electricvehicle.ThirdPartyClickListener
import app.network2.ClickActionListener
import app.ui.bindings.PasswordMaskTransformation
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.ViewUtils
import adapter.EditClickListener
import adapter.ProfileItemClickListener
import app.dialog.UpdateNameClickListener
import com.pelnelio.sdgeemr.R

class ProfileListAdapter(
    val context: Context,
    val items: ArrayList<SecurityQuestionField>,
    var listener: ItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * ProfileItemViewHolder keeps the listener it was given at creation, while ActionClickListener
     * reads this adapter's field at click time.
     */
    interface ItemClickListener {
        fun onItemClick(item: SecurityQuestionField)
    }
    private val inflater: LayoutInflater =
        LayoutInflater.from(context)

    override fun getItemViewType(position: Int): Int {
        // For example, an item whose position field is 4 gets a TfaViewHolder wherever it sits in
        // the list.
        return items[position].position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the spacer, two-factor and links branches assign this; the other branches return
        // their holder directly.
        var viewHolder:BaseViewHolder

        if (viewType == ProfileItemViewHolder.viewType) {
            val itemView: View = inflater.inflate(R.layout.profile_list_cell_item, parent, false)
            return ProfileItemViewHolder(itemView,listener)
        } else if (viewType == signOutViewType) {
            val itemView: View = inflater.inflate(
                R.layout.profile_list_sign_out_cell_item,
                parent,
                false
            )
            return SignOutViewHolder(itemView)
        }else if(viewType == 3){
            val itemView: View = inflater.inflate(R.layout.my_profile_space_cell_item,parent,false)

            viewHolder = SpaceViewHolder(itemView)
        }else if (viewType == tfaViewType){
            val itemView: View = inflater.inflate(R.layout.tfa_profile_cell_item, parent, false)
            viewHolder = TfaViewHolder(itemView)
        }else if(viewType == youMayAlsoWantViewType){
            val itemView: View = inflater.inflate(R.layout.my_profile_you_may_also_want_cell, parent, false)
            viewHolder = YouMayAlsoWantViewHolder(itemView)
        }else{
            // Unknown types such as 0 or 6 still get a detail row, but onBindViewHolder has no
            // branch for them, so the layout keeps its defaults.
            val itemView: View = inflater.inflate(R.layout.profile_list_cell_item, parent, false)
            return ProfileItemViewHolder(itemView,listener)
        }
        return viewHolder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BaseViewHolder

        // Compares the item's field again rather than the holder class, so the casts below hold
        // only because onCreateViewHolder used the same field; the spacer type 3 needs no binding.
        if (items[position].position==ProfileItemViewHolder.viewType) {
            val viewHolder = viewHolder as ProfileItemViewHolder
            val item: SecurityQuestionField = items[position]
            viewHolder.title.text = item.title
            // Counts 2, 3 and 10 with text go through a mask with ten # slots; a subtitle without
            // text is shown unchanged.
            viewHolder.subtitle.text =
                if (item.count == 2 || item.count == 3 || item.count == 10) {
                    if (ViewUtils.hasText(item.subTitle))
                        PhoneFormatter.applyInputMask(item.subTitle, "(###) ###-####")
                    else item.subTitle
                } else item.subTitle
            // Set in both cases so a recycled row never keeps the password mask of counts 7 and 8
            // from an earlier item.
            viewHolder.subtitle.transformationMethod =
                if (item.count == 7 || item.count == 8) PasswordMaskTransformation() else HideReturnsTransformationMethod()

            // Both branches below add the highlight; a subtitle without text is only cleared,
            // replacing the value set above.
            if (item.enabled) {
                viewHolder.subtitle.setTextColor(Color.parseColor(PhoneFormatter.defaultThemeColor))
                if (ViewUtils.hasText(item.subTitle))
                    ViewUtils.setHighlightForeground(viewHolder.itemView)
                else {
                    ViewUtils.setHighlightForeground(viewHolder.itemView)
                    viewHolder.subtitle.text = ""
                }
                viewHolder.arrow.visibility=View.VISIBLE
            } else {
                // Disabled rows lose the highlight and arrow and take the theme's primary text
                // color.
                viewHolder.itemView.foreground = null
                val typedValue = TypedValue()
                val theme = viewHolder.subtitle.getContext().getTheme()
                theme.resolveAttribute(R.attr.scmTextColorPrimary, typedValue, true)

                // Accepts only a raw color int; any other resolved type, including a failed lookup
                // that leaves TYPE_NULL, falls back to white.
                val color: Int = if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    typedValue.data
                } else {
                    Color.WHITE
                }
                viewHolder.subtitle.setTextColor(color)
                viewHolder.arrow.visibility=View.GONE
            }
            //the status button is always hidden
            viewHolder.statusButton.visibility = View.GONE
            // Listeners are replaced on every bind, so a recycled row reports the item it now
            // shows.
            viewHolder.itemView.setOnClickListener(ProfileItemClickListener(item,viewHolder,3))
            viewHolder.statusButton.setOnClickListener(EditClickListener(viewHolder, item,5))

        }else if(items[position].position == tfaViewType){
            // True when any row in the list has count 2 with text; TfaClickListener uses it to
            // choose a confirmation dialog over an error dialog.
            val showInitialState = items.any {it.count == 2 && ViewUtils.hasText(it.subTitle)}
            viewHolder as TfaViewHolder
            val item: SecurityQuestionField = items[position]
            // The switch and its caption both follow item.selected, so rebinding resets the switch
            // to the stored state.
            viewHolder.enableTfaButton.isChecked = item.selected
            viewHolder.subtitle.text = if(item.selected) SessionUtils.Helpers.getStringRes(R.string.ML_DISABLE_TFA) else SessionUtils.Helpers.getStringRes(R.string.ML_ENABLE_TFA)
            viewHolder.enableTfaButton.setOnClickListener(TfaClickListener(showInitialState, item,viewHolder,this))



        }else if(items[position].position == signOutViewType){
            viewHolder as SignOutViewHolder
            viewHolder.signOutView.setOnClickListener(ClickActionListener(this, 10))
        }else if (items[position].position == youMayAlsoWantViewType){
            viewHolder as YouMayAlsoWantViewHolder
            ViewUtils.setUnderline(viewHolder.updateNameView)
            ViewUtils.setUnderline(viewHolder.thirdPartyView)
            // These two links call shared listener objects; only the delete link gets a dispatcher
            // tied to this adapter.
            viewHolder.updateNameView.setOnClickListener{
                UpdateNameClickListener.BROWSER_OPEN.onClick(it)
            }

            viewHolder.thirdPartyView.setOnClickListener {
                ThirdPartyClickListener.browserListener.onClick(it)
            }
            viewHolder.deleteView.setOnClickListener(ClickDispatcher2(this, 15))
        }

    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Common base so onBindViewHolder can cast once before narrowing by view type.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    inner class TfaViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val subtitle: TextView = itemView.findViewById<View>(R.id.tvSubTitle) as TextView
        val enableTfaButton: SwitchCompat = itemView.findViewById<View>(R.id.btnEnableTFA) as SwitchCompat
    }

    inner class SpaceViewHolder(itemView: View) : BaseViewHolder(itemView){

    }

    inner class SignOutViewHolder (itemView: View):BaseViewHolder(itemView) {
        val signOutView: TextView = itemView.findViewById<View>(R.id.tvSignOut) as TextView
    }
    /**
     * Nested rather than inner, so it holds no adapter reference and keeps the listener passed in
     * when it was created.
     */
    class ProfileItemViewHolder(itemView: View,var listener: ItemClickListener?) :
        BaseViewHolder(itemView) {
        companion object {
            const val viewType = 1
        }

        val title: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val subtitle: TextView = itemView.findViewById<View>(R.id.tvSubTitle) as TextView
        val arrow : TextView = itemView.findViewById<View>(R.id.icRightArrow) as TextView
        val statusButton: Button = itemView.findViewById<View>(R.id.btnStatus) as Button
    }

    inner class YouMayAlsoWantViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val updateNameView = itemView.findViewById<View>(R.id.tvUpdateYourName) as TextView
        val thirdPartyView = itemView.findViewById<View>(R.id.tvAddThirdParty) as TextView
        val deleteView = itemView.findViewById<View>(R.id.tvDeleteProfile) as TextView
    }


    /**
     * View type codes; 1 lives in ProfileItemViewHolder and 3 is a literal, so a new type must
     * avoid 1 through 5.
     */
    companion object {
        const val tfaViewType : Int = 4
        const val signOutViewType = 2
        const val youMayAlsoWantViewType = 5
    }
}
