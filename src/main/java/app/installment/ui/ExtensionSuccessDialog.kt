/*
 * Shows the success result of an extension. onCreateView finds nine required children under a
 * ScrollView root and builds the binding, or throws with the missing view's ID. onViewCreated
 * reads a Builder from the BUNDLE_DATA_KEY argument, applies its color, title and description,
 * then wires Done to ClickDispatcher3. Builder and its listener are Serializable, so the whole
 * setup travels inside the arguments Bundle, as ExtensionReviewFragment.showExtensionSuccess sends
 * it.
 */
package app.installment.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.click.BaseFragment
import app.click.ClickDispatcher3
import app.layout.binding.ExtensionSuccessDialogBinding
import app.util2.PhoneFormatter
import app.util2.getPrimaryColorHex
import views.ViewFinder
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import java.io.Serializable

class ExtensionSuccessDialog : BaseFragment() {

    /**
     * Null when the argument is absent; the layout's own texts and colors then stay, and only Done
     * is wired.
     */
    var builder: Builder? = null

    lateinit var binding: ExtensionSuccessDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.extension_success_dialog, container, false)
        // id follows each lookup, so the exception below names the first missing view.
        var id = R.id.amount_balance
        val amountBalance = ViewFinder.findChildViewById(view, id) as SCMTextView?
        if (amountBalance != null) {
            id = R.id.done_btn
            val btnDone = ViewFinder.findChildViewById(view, id) as SCMButton?
            if (btnDone != null) {
                id = R.id.extended_date
                val txtExtendedDate = ViewFinder.findChildViewById(view, id) as SCMTextView?
                if (txtExtendedDate != null) {
                    id = R.id.highLightedView
                    val highLightedView = ViewFinder.findChildViewById(view, id) as LinearLayout?
                    if (highLightedView != null) {
                        id = R.id.iconText
                        val iconText = ViewFinder.findChildViewById(view, id) as IconTextView?
                        if (iconText != null) {
                            id = R.id.ivSuccessFailedIcon
                            val ivSuccessFailedIcon = ViewFinder.findChildViewById(view, id) as IconTextView?
                            if (ivSuccessFailedIcon != null) {
                                id = R.id.txtMessageDescription
                                val txtMessageDescription = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                if (txtMessageDescription != null) {
                                    id = R.id.txtOtherDescription
                                    val txtOtherDescription = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                    if (txtOtherDescription != null) {
                                        id = R.id.txtSuccessFailed
                                        val txtSuccessFailed = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                        if (txtSuccessFailed != null) {
                                            binding = ExtensionSuccessDialogBinding(
                                                view as ScrollView,
                                                amountBalance,
                                                btnDone,
                                                txtExtendedDate,
                                                highLightedView,
                                                iconText,
                                                ivSuccessFailedIcon,
                                                txtMessageDescription,
                                                txtOtherDescription,
                                                txtSuccessFailed,
                                            )
                                            return view
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nine lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        builder =
            if (arguments?.getSerializable("BUNDLE_DATA_KEY") != null) requireArguments().getSerializable(
                "BUNDLE_DATA_KEY",
            ) as Builder else null
        if (builder != null) {
            // textColor goes to iconText only; title fills the amount text and description fills
            // the extended date.
            binding.iconText.setTextColor(builder!!.textColor)
            binding.amountBalance.text = builder!!.title
            binding.extendedDate.text = builder!!.description
        }
        // Attached whether or not a Builder was found.
        binding.doneBtn.setOnClickListener(ClickDispatcher3(this, 12))
    }

    /**
     * Extends Serializable because it is stored inside Builder, which is put in the arguments;
     * onActionSelected receives an action ID and the dialog.
     */
    interface ExtensionSuccessListener : Serializable {
        fun onActionSelected(actionId: Int, dialog: ExtensionSuccessDialog?)
    }

    /**
     * A plain mutable holder serialized whole into the Bundle; it is open, and subclasses stay
     * Serializable.
     */
    open class Builder : Serializable {
        var listener: ExtensionSuccessListener? = null

        var title = ""

        var description = ""

        /**
         * Computed once per Builder from PhoneFormatter.getPrimaryColorHex; Color.parseColor
         * throws IllegalArgumentException on text it cannot parse, and the resulting int is what
         * gets serialized.
         */
        var textColor = Color.parseColor(PhoneFormatter.getPrimaryColorHex())
    }

    companion object {
        const val requestCode = 0
    }
}
