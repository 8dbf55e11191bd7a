/*
 * Shows a result screen set up by a Serializable Builder read from the "BUNDLE_DATA_KEY" argument:
 * an icon glyph and its colour, a title, a message, optional link text and a button label. Each of
 * the three text blocks is shown or hidden by its own flag. DialogData exposes the same Builder
 * fields under other property names. The button hides the keyboard and passes its view id and this
 * fragment to the Builder's Callback. Without the argument, nothing is bound and the button does
 * nothing.
 */
package site.access

import app.util2.hideKeyboard
import app.util2.SessionUtils
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.BaseFragment
import app.layout.binding.SuccessDialogBinding
import app.util2.ThemeColors
import com.pelnelio.sdgeemr.R
import java.io.Serializable

class SuccessDialog : BaseFragment() {
    private lateinit var binding: SuccessDialogBinding
    /**
     * Set in onViewCreated from the arguments, and null when no Builder was passed.
     */
    var builder: Builder? = null

    /** The Builder under the field names app.click.ClickDispatcher 23 sets. */
    class DialogData : Builder() {
        /**
         * Each property reads and writes the matching Builder field, so both names show the same
         * value; for example, setting title = "Done" also makes titleText "Done".
         */
        var title: String
            get() = titleText
            set(value) {
                titleText = value
            }
        var message: String
            get() = messageText
            set(value) {
                messageText = value
            }
        var showLink: Boolean
            get() = showOther
            set(value) {
                showOther = value
            }
        var linkText: SpannableStringBuilder?
            get() = otherText
            set(value) {
                otherText = value
            }
        var buttonListener: Callback?
            get() = callback
            set(value) {
                callback = value
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SuccessDialogBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The value is cast only after it is found to be present, so a missing argument leaves
        // builder null; a present value that is not a Builder throws ClassCastException.
        builder = if (arguments?.getSerializable("BUNDLE_DATA_KEY") != null) {
            requireArguments().getSerializable("BUNDLE_DATA_KEY") as Builder
        } else null

        builder?.let {
            binding.ivSuccessFailedIcon.text = it.iconText
            binding.ivSuccessFailedIcon.setTextColor(it.iconColor)
            binding.txtSuccessFailed.text = it.titleText
            binding.txtMessageDescription.text = it.messageText
            binding.txtOtherDescription.text = it.otherText
            // LinkMovementMethod lets clickable spans in otherText respond to taps.
            binding.txtOtherDescription.movementMethod = LinkMovementMethod.getInstance()
            binding.btnSubmit.text = it.buttonText

            // All three flags default to false in Builder, so each text view stays GONE unless its
            // flag is set.
            setViewVisible(binding.txtSuccessFailed, it.showTitle)
            setViewVisible(binding.txtMessageDescription, it.showMessage)
            setViewVisible(binding.txtOtherDescription, it.showOther)
        }

        binding.btnSubmit.setOnClickListener {
            view?.hideKeyboard()
            if (builder?.callback != null) {
                // The button's view id is passed as actionCode, so a shared callback can tell
                // which view triggered it.
                builder?.callback?.onAction(it.id, this)
            }
        }
    }

    fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Declared open so DialogData can extend it, and Serializable so it can be stored in the
     * fragment arguments.
     */
    open class Builder : Serializable {
        var iconText: String =
            SessionUtils.getStringResource(
                R.string.sdge_right_icon_circle
            )
        /**
         * Color.parseColor runs on ThemeColors.primaryColor() each time a Builder is constructed.
         */
        var iconColor: Int = Color.parseColor(ThemeColors.primaryColor())
        var showTitle = false
        var titleText: String = ""

        var showMessage = false
        var messageText: String = ""

        var showOther = false
        @Transient
        var otherText: SpannableStringBuilder? = null

        /**
         * Callback extends Serializable, so the callback is serialized along with the Builder.
         */
        var callback: Callback? = null

        var buttonText: String = ""
    }

    interface Callback : Serializable {
        fun onAction(actionCode: Int, dialog: SuccessDialog?)
    }
}
