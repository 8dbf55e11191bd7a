/*
 * Builds and shows a custom alert dialog from one layout. A Builder fills an AlertController with
 * texts, listeners and flags. build then inflates the layout, hides each part whose text is empty,
 * binds the rest and wires the click handlers back to that controller. The resulting
 * ScmAlertDialog holds the views and the AlertDialog, which click handlers such as
 * DialogClickListener read later. Choice lists use a ChoiceAdapter over the controller's
 * ChoiceItem list, whose selected flags the positive button collects, and the companion keeps the
 * last built AlertDialog and offers a one-call showDialog.
 */
package app.util2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher3
import app.ui.bindings.FontResolver
import app.ui.click.ActionClickListener2
import app.ui.click.MultiActionClickListener
import app.ui.click.MultiClickListener
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import androidx.core.content.res.ResourcesCompat
import view.decoration.DividerDecoration

/**
 * Instances come only from Builder.build, which assigns every lateinit view field and alertDialog
 * before returning; reading one earlier throws UninitializedPropertyAccessException.
 */
class ScmAlertDialog private constructor() {
    /**
     * The same controller object the Builder filled, not a copy; DialogClickListener reads
     * positiveListener from it at click time, so later changes still take effect.
     */
    lateinit var scmAlertController: AlertController
    lateinit var btn_positive: TextView
    lateinit var btn_negative: TextView
    lateinit var btn_neutral: TextView
    lateinit var chkConsent: CheckBox
    lateinit var tcMessage: TextView
    lateinit var icCrossIcon: TextView
    private lateinit var icCrossIcon1: TextView
    lateinit var alertDialog: AlertDialog
    lateinit var alertTitle: TextView
    private lateinit var contentPanel: View
    lateinit var message: TextView
    private lateinit var buttonPanel: View
    lateinit var rcvItemChoice: RecyclerView
    lateinit var icBelowMessage: TextView

    /**
     * Needs alertDialog from build; Builder.show and showDialog both call this right after build.
     */
    fun show() {
        alertDialog.show()
    }

    /**
     * Each setter writes controller fields and returns this for chaining; no view is touched until
     * build.
     */
    class Builder(activity: Activity) {
        /**
         * Public and reassignable; showDialog writes its fields directly instead of through the
         * setters.
         */
        var controller: AlertController = AlertController(activity)

        /** The controller under the name the NEM terms dialog fills in. */
        val params: AlertController
            get() = controller

        /** build under the name the NEM terms dialog calls. */
        fun create(): ScmAlertDialog = build()

        /**
         * boldTitle defaults to true here, while showDialog passes false; build changes the
         * title's typeface only when it is true.
         */
        fun setTitle(title: String, boldTitle: Boolean = true): Builder {
            controller.title = title
            controller.boldTitle = boldTitle
            return this
        }

        fun setMessage(message: String): Builder {
            controller.messageText = message
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            controller.cancelable = cancelable
            return this
        }

        /**
         * A null or empty text hides the button in build; the listener runs after the built-in
         * dismiss and choice reporting of DialogClickListener.
         */
        fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener? = null): Builder {
            controller.positiveText = text
            controller.positiveListener = listener
            return this
        }

        /**
         * A null or empty text hides the negative button.
         */
        fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener? = null): Builder {
            controller.negativeText = text
            controller.negativeListener = listener
            return this
        }

        /**
         * With useHtml set, build passes messageText through SessionUtils.fromHtmlText, but a
         * spanned message still replaces the result.
         */
        fun setHasHTMLContent(useHtml: Boolean): Builder {
            controller.useHtml = useHtml
            return this
        }

        /** The message is shown as HTML (setHasHTMLContent(true)). */
        fun setMessageHtml(): Builder = setHasHTMLContent(true)

        /**
         * A non-null spanned message overrides messageText in build and keeps the content panel
         * visible even when messageText is empty.
         */
        fun setSpannedMessage(spannedMessage: SpannableString?): Builder {
            controller.spannedMessage = spannedMessage
            return this
        }

        /** Shows the choices as a list; the positive button reports the selected ones. */
        fun setChoiceList(choices: ArrayList<ChoiceItem>): Builder {
            // build shows the list only when hasChoices is set and choices is non-null, so both
            // fields are written together.
            controller.hasChoices = true
            controller.choices = choices
            return this
        }

        /**
         * Called from the positive button with the selected items; with null, the selection is not
         * reported.
         */
        fun setChoiceListener(choiceListener: ChoiceListener?): Builder {
            controller.choiceListener = choiceListener
            return this
        }

        /**
         * A null or empty text hides the checkbox, and checked and listener are then not applied.
         */
        fun setCheckbox(text: String?, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?): Builder {
            controller.checkboxText = text
            controller.checkedState = checked
            controller.checkedChangeListener = listener
            return this
        }

        /**
         * The listener alone does not show the terms text; build also needs a non-empty
         * tcMessageText.
         */
        fun setTCListener(listener: View.OnClickListener?): Builder {
            controller.tcListener = listener
            return this
        }

        /** The terms text under the message and the listener its tap runs. */
        fun setTCMessageText(text: String?, listener: View.OnClickListener?): Builder {
            controller.tcMessageText = text
            controller.tcListener = listener
            return this
        }

        /** When true, the buttons leave closing the dialog to their listeners. */
        fun setKeepOpen(keepOpen: Boolean): Builder {
            // DialogClickListener, the positive button's handler, skips its dismiss when this is
            // true.
            controller.keepOpen = keepOpen
            return this
        }

        /**
         * An empty string leaves the below-message view hidden.
         */
        fun setBelowMessage(belowMessage: String): Builder {
            controller.belowMessage = belowMessage
            return this
        }

        /**
         * Replaces the default taken from ThemeColors.primaryColor() when the controller was
         * created.
         */
        fun setBelowMessageColor(color: Int): Builder {
            controller.belowMessageColor = color
            return this
        }

        /** Builds the dialog and shows it. */
        fun show(): ScmAlertDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }

        /**
         * Each call makes a new ScmAlertDialog sharing this Builder's controller, so two builds
         * give two dialogs driven by one controller, and the later one becomes currentDialog.
         */
        fun build(): ScmAlertDialog {
            val scmAlertDialog = ScmAlertDialog()
            scmAlertDialog.scmAlertController = controller
            val builder = AlertDialog.Builder(controller.activity)
            // Inflated without a parent because AlertDialog.Builder.setView attaches it later.
            val view = controller.activity.layoutInflater.inflate(
                R.layout.scm_alert_dialog_with_text, null
            )

            // Both title panels must be present in the layout
            view.findViewById<View>(R.id.title_template) as View
            view.findViewById<View>(R.id.topPanel) as View
            scmAlertDialog.alertTitle = view.findViewById(R.id.alertTitle)
            scmAlertDialog.contentPanel = view.findViewById(R.id.contentPanel)
            scmAlertDialog.message = view.findViewById(R.id.message)
            scmAlertDialog.buttonPanel = view.findViewById(R.id.buttonPanel)
            scmAlertDialog.btn_neutral = view.findViewById(R.id.btn_neutral)
            scmAlertDialog.btn_negative = view.findViewById(R.id.btn_negative)
            scmAlertDialog.btn_positive = view.findViewById(R.id.btn_positive)
            scmAlertDialog.chkConsent = view.findViewById(R.id.chkConsent)
            scmAlertDialog.icCrossIcon = view.findViewById(R.id.icCrossIcon)
            scmAlertDialog.icCrossIcon1 = view.findViewById(R.id.icCrossIcon1)
            scmAlertDialog.tcMessage = view.findViewById(R.id.tcMessage)
            scmAlertDialog.rcvItemChoice = view.findViewById(R.id.rcvItemChoice)
            scmAlertDialog.icBelowMessage = view.findViewById(R.id.icBelowMessage)

            // Null and empty count alike through TextUtils.isEmpty; the same flags decide both
            // visibility here and whether text is bound further down.
            val isNegativeEmpty = TextUtils.isEmpty(controller.negativeText)
            val isPositiveEmpty = TextUtils.isEmpty(controller.positiveText)
            val isNeutralEmpty = TextUtils.isEmpty(controller.neutralText)
            val isTitleEmpty = TextUtils.isEmpty(controller.title)
            val isMessageEmpty = TextUtils.isEmpty(controller.messageText)
            val isCheckBoxEmpty = TextUtils.isEmpty(controller.checkboxText)
            val isTcMessageEmpty = TextUtils.isEmpty(controller.tcMessageText)
            // Only null counts as empty for the spanned message, so an empty SpannableString still
            // keeps the content panel visible.
            val isSpannedMessageEmpty = controller.spannedMessage == null
            val isBelowMessageEmpty = TextUtils.isEmpty(controller.belowMessage)

            scmAlertDialog.btn_neutral.visibility = if (isNeutralEmpty) View.GONE else View.VISIBLE
            scmAlertDialog.btn_negative.visibility = if (isNegativeEmpty) View.GONE else View.VISIBLE
            scmAlertDialog.btn_positive.visibility = if (isPositiveEmpty) View.GONE else View.VISIBLE
            scmAlertDialog.alertTitle.visibility = if (isTitleEmpty) View.GONE else View.VISIBLE
            scmAlertDialog.icBelowMessage.visibility =
                if (isBelowMessageEmpty) View.GONE else View.VISIBLE
            // The content panel hides only when both message sources are empty; for example, an
            // empty messageText with a spanned message set keeps it shown.
            scmAlertDialog.contentPanel.visibility =
                if (isMessageEmpty && isSpannedMessageEmpty) View.GONE else View.VISIBLE
            // The button row hides only when all three button texts are empty; showDialog's
            // default OK text keeps it visible.
            scmAlertDialog.buttonPanel.visibility =
                if (isNeutralEmpty && isNegativeEmpty && isPositiveEmpty) View.GONE else View.VISIBLE
            scmAlertDialog.chkConsent.visibility = if (isCheckBoxEmpty) View.GONE else View.VISIBLE
            scmAlertDialog.tcMessage.visibility =
                if (isTcMessageEmpty) View.GONE else View.VISIBLE

            // The list is configured inside the visibility expression, so its layout manager,
            // decoration and adapter are set up only when choices will show.
            scmAlertDialog.rcvItemChoice.visibility =
                if (controller.hasChoices && controller.choices != null) {
                    scmAlertDialog.rcvItemChoice.setHasFixedSize(true)
                    scmAlertDialog.rcvItemChoice.layoutManager =
                        LinearLayoutManager(scmAlertDialog.rcvItemChoice.context)
                    scmAlertDialog.rcvItemChoice.itemAnimator = DefaultItemAnimator()
                    scmAlertDialog.rcvItemChoice.addItemDecoration(
                        DividerDecoration(scmAlertDialog.rcvItemChoice.context)
                    )
                    // controller.multiChoice becomes the adapter's singleChoice flag; with its
                    // default false, a tap selects one item and clears the rest, and rows show
                    // radio buttons.
                    scmAlertDialog.rcvItemChoice.adapter = ChoiceAdapter(
                        scmAlertDialog.rcvItemChoice.context,
                        controller.choices!!,
                        controller.multiChoice
                    )
                    View.VISIBLE
                }else{
                    View.GONE
                }

            // messageText is bound first and replaced below when a spanned message exists, so the
            // spanned message wins regardless of useHtml.
            scmAlertDialog.message.text =
                if (controller.useHtml) SessionUtils.fromHtmlText(controller.messageText) else controller.messageText
            scmAlertDialog.alertTitle.text = controller.title

            // Only an SCMTextView title gets the font; any failure, including a null
            // fontResIds[1], is printed and the title keeps its typeface.
            if (controller.boldTitle) {
                try {
                    if (scmAlertDialog.alertTitle is SCMTextView) {
                        val textView: SCMTextView =
                            scmAlertDialog.alertTitle as SCMTextView
                        textView.typeface = ResourcesCompat.getFont(
                            textView.context,
                            FontResolver.fontResIds[1]!!
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!isSpannedMessageEmpty) {
                scmAlertDialog.message.text = controller.spannedMessage
            }
            // Set on every dialog so that links inside HTML or spanned text respond to taps.
            scmAlertDialog.message.movementMethod = LinkMovementMethod.getInstance()

            // Texts are bound only for parts left visible; hidden parts keep their layout
            // defaults.
            if (!isNeutralEmpty) {
                scmAlertDialog.btn_neutral.text = controller.neutralText
            }
            if (!isNegativeEmpty) {
                scmAlertDialog.btn_negative.text = controller.negativeText
            }
            if (!isPositiveEmpty) {
                scmAlertDialog.btn_positive.text = controller.positiveText
            }
            if (!isCheckBoxEmpty) {
                scmAlertDialog.chkConsent.text = controller.checkboxText
                // The state is set before the listener is attached, so the initial checkedState
                // does not fire checkedChangeListener.
                scmAlertDialog.chkConsent.isChecked = controller.checkedState
                scmAlertDialog.chkConsent.setOnCheckedChangeListener(controller.checkedChangeListener)
            }
            if (!isTcMessageEmpty) {
                scmAlertDialog.tcMessage.text = controller.tcMessageText
                ViewUtils.setUnderline(scmAlertDialog.tcMessage)
                scmAlertDialog.tcMessage.setOnClickListener(ClickDispatcher3(controller, 1))
            }
            if (!isBelowMessageEmpty) {
                scmAlertDialog.icBelowMessage.text = controller.belowMessage
                scmAlertDialog.icBelowMessage.setTextColor(controller.belowMessageColor)
                // With a null belowMessageListener, the text can be tapped but no action runs.
                scmAlertDialog.icBelowMessage.setOnClickListener(controller.belowMessageListener)
            }

            builder.setView(view)
            // With cancelable false, the controller default, back presses and outside taps do not
            // close the dialog.
            builder.setCancelable(controller.cancelable)
            scmAlertDialog.alertDialog = builder.create()
            // Overwritten on every build, so it points at the last dialog built even if that one
            // was never shown or is already dismissed.
            currentDialog = scmAlertDialog.alertDialog
            // The dismiss listener is told with the dialog's view, however the dialog goes away.
            scmAlertDialog.alertDialog.setOnDismissListener { controller.dismissListener?.onClick(view) }
            // A transparent window background leaves only the inflated layout's own background
            // drawn.
            scmAlertDialog.alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Code 0 makes DialogClickListener dismiss unless keepOpen is set, report choices and
            // then call positiveListener.
            scmAlertDialog.btn_positive.setOnClickListener(
                DialogClickListener(
                    controller,
                    scmAlertDialog,
                    0
                )
            )
            scmAlertDialog.btn_negative.setOnClickListener(MultiClickListener(controller, scmAlertDialog, 1))
            scmAlertDialog.btn_neutral.setOnClickListener(MultiActionClickListener(controller, scmAlertDialog, 1))
            scmAlertDialog.icCrossIcon.setOnClickListener(
                CancelRequestCallback(controller,scmAlertDialog,0)
            )
            scmAlertDialog.icCrossIcon1.setOnClickListener(
                ActionClickListener2(scmAlertDialog, 1)
            )
            return scmAlertDialog
        }
    }

    /**
     * Receives the selected items in list order when the positive button is pressed.
     */
    interface ChoiceListener {
        fun onChoicesSelected(selectedChoices: ArrayList<ChoiceItem>)
    }

    /**
     * selected is changed in place by ChoiceCellClickListener; tag is carried for the caller and
     * is not read by this dialog.
     */
    class ChoiceItem(var text: String, var selected: Boolean, var tag: Any?)

    /**
     * Keeps the caller's list itself rather than a copy, so taps in the dialog change the same
     * ChoiceItem objects passed to setChoiceList.
     */
    class ChoiceAdapter(
        context: Context?, choiceItemList: ArrayList<ChoiceItem>,
        val singleChoice: Boolean
    ) :
        RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder>() {
        val items: ArrayList<ChoiceItem> = choiceItemList
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
            return ChoiceViewHolder(
                inflater.inflate(
                    R.layout.dialog_choice_cell_item, parent,
                    false
                )
            )
        }

        /**
         * Both buttons get the same state and text, and only one is shown: singleChoice true shows
         * the checkbox, false the radio button.
         */
        override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
            val choiceItem: ChoiceItem = items[position]

            if (singleChoice) {
                holder.checkBox.visibility = View.VISIBLE
                holder.radioButton.visibility = View.GONE
            } else {
                holder.checkBox.visibility = View.GONE
                holder.radioButton.visibility = View.VISIBLE
            }

            holder.checkBox.isChecked = choiceItem.selected
            holder.radioButton.isChecked = choiceItem.selected

            holder.checkBox.text = choiceItem.text
            holder.radioButton.text = choiceItem.text

            // A fresh listener per bind captures this position; notifyDataSetChanged after each
            // tap rebinds every row with current positions.
            holder.containerView.setOnClickListener(ChoiceCellClickListener(this, position))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * dialog_choice_cell_item must contain scmCheckBox, scmRadioButton and containerView; taps
         * are taken on containerView, not on the buttons.
         */
        inner class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(
            itemView
        ) {
            val checkBox: CheckBox = itemView.findViewById(R.id.scmCheckBox)
            val radioButton: RadioButton = itemView.findViewById(R.id.scmRadioButton)
            val containerView: View = itemView.findViewById(R.id.containerView)
        }
    }

    /**
     * Holds everything a dialog shows. build reads it once to lay out the views, while click
     * handlers read listeners and keepOpen from it at click time.
     */
    class AlertController(val activity: Activity) {
        var title: String = ""
        var boldTitle = true
        var messageText: String = ""
        var spannedMessage: SpannableString? = null
        var useHtml = false
        var cancelable = false
        /**
         * Button texts default to empty, so a dialog built without setting them shows no buttons.
         */
        var positiveText: CharSequence? = ""
        var negativeText: CharSequence? = ""
        var neutralText: CharSequence? = ""
        var positiveListener: View.OnClickListener? = null
        var negativeListener: View.OnClickListener? = null
        var neutralListener: View.OnClickListener? = null
        /**
         * The empty checkbox and terms defaults keep both hidden unless set.
         */
        var checkboxText: String? = ""
        var checkedState = false
        var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        var tcListener: View.OnClickListener? = null
        var tcMessageText: String? = ""
        /**
         * build does not read crossListener; the close icon handlers receive the whole controller
         * instead.
         */
        var crossListener: View.OnClickListener? = null
        /**
         * Called from build's dismiss hook, so it also runs when the positive button dismisses the
         * dialog.
         */
        var dismissListener: View.OnClickListener? = null

        /** spannedMessage, positiveText/Listener and negativeText/Listener under the names the NEM terms dialog sets. */
        var message: SpannableString?
            get() = spannedMessage
            set(value) { spannedMessage = value }
        var positiveButtonText: CharSequence?
            get() = positiveText
            set(value) { positiveText = value }
        var positiveClickListener: View.OnClickListener?
            get() = positiveListener
            set(value) { positiveListener = value }
        var negativeButtonText: CharSequence?
            get() = negativeText
            set(value) { negativeText = value }
        var negativeClickListener: View.OnClickListener?
            get() = negativeListener
            set(value) { negativeListener = value }
        var belowMessageListener: View.OnClickListener? = null

        var hasChoices = false
        var choices: ArrayList<ChoiceItem>? = null
        /**
         * No Builder setter or showDialog argument sets this, so it stays false unless assigned on
         * the controller directly.
         */
        var multiChoice = false
        var choiceListener: ChoiceListener? = null
        var keepOpen = false

        var belowMessage = ""
        /**
         * Parsed when the controller is created; Color.parseColor throws IllegalArgumentException
         * if the theme string is not a valid color.
         */
        var belowMessageColor = Color.parseColor(ThemeColors.primaryColor())
    }

    companion object {
        /**
         * Shared by all Builders and holding one AlertDialog at a time: the last one built.
         */
        var currentDialog: AlertDialog? = null

        /** showDialog for the sign-in screen's update alert (alertType UPDATE): message with one positive button. */
        fun showDialog(
            message: String?,
            activity: Activity,
            positiveText: CharSequence?,
            positiveListener: View.OnClickListener?,
            alertType: pinning.AlertType
        ) = showDialog(message, activity, positiveText = positiveText, positiveListener = positiveListener)

        /** showDialog with the default title and OK button, under the name full-screen dialogs call. */
        fun show(message: String?, activity: Activity) = showDialog(message, activity)

        /**
         * Builds and shows a dialog in one call, copying each argument onto the controller; the
         * title is never bold on this path.
         */
        fun showDialog(
            message: String? = "",
            activity: Activity,
            title: String = SessionUtils.getStringRes(R.string.ML_MESSAGE),
            cancelable: Boolean = false,
            positiveText: CharSequence? = SessionUtils.getStringRes(R.string.ML_OK),
            positiveListener: View.OnClickListener? = null,
            negativeText: CharSequence? = null,
            negativeListener: View.OnClickListener? = null,
            neutralText: CharSequence? = null,
            neutralListener: View.OnClickListener? = null,
            checkboxText: String? = "",
            checkedState: Boolean = false,
            checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null,
            tcListener: View.OnClickListener? = null,
            tcMessage: String = "",
            crossListener: View.OnClickListener? = null,
            keepOpen: Boolean = false,
            dismissListener: View.OnClickListener? = null,
            belowMessage: String = "",
            belowClickDispatcher: View.OnClickListener? = null,
        ) {
            val builder = Builder(activity)
            builder.setTitle(title, false)
            // A null message becomes empty, which hides the content panel.
            builder.setMessage(message ?: "")

            // Fields are written directly, so null button texts reach the controller, and build
            // treats them as empty and hides those buttons.
            builder.controller.apply {
                this.cancelable = cancelable
                this.positiveListener = positiveListener
                this.positiveText = positiveText
                this.negativeListener = negativeListener
                this.negativeText = negativeText
                this.neutralListener = neutralListener
                this.neutralText = neutralText
                this.checkboxText = checkboxText
                this.checkedState = checkedState
                this.checkedChangeListener = checkedChangeListener
                this.tcListener = tcListener
                this.tcMessageText = tcMessage
                this.crossListener = crossListener
                this.keepOpen = keepOpen
                this.dismissListener = dismissListener
                this.belowMessage = belowMessage
                // No color is set on this path, so the below message uses the controller's default
                // color.
                this.belowMessageListener = belowClickDispatcher
            }

            // The built ScmAlertDialog is not returned, so callers can reach only its AlertDialog,
            // through currentDialog.
            builder.build().show()
        }
    }
}
