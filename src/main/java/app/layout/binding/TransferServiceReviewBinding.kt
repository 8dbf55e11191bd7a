/*
 * Binds the transfer_service_review screen, whose review rows are included blocks wrapped in
 * InputRowBinding. Each row property finds the block's root below root and calls
 * InputRowBinding.bind on it at every read, so two reads give two separate binding objects over
 * the same views; keep one in a local when setting several views of a row. The rows cover the stop
 * and start service details, deposit, mailing address, pricing plan and account holder. An account
 * holder block and the next button follow them.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.mediapicker.InputRowBinding
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout transfer_service_review: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class TransferServiceReviewBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * bind receives the row's own root, not this screen's root, so the row's inner ids are
     * searched only inside that block.
     */
    val clAdditionalInformation: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clAdditionalInformation))

    val clStopServiceAccount: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clStopServiceAccount))

    val clStopServiceAddress: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clStopServiceAddress))

    /**
     * The stop and start sides each have an address row and a date row, all found by separate ids.
     */
    val clStopServiceDate: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clStopServiceDate))

    val clStartServiceAddress: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clStartServiceAddress))

    val clStartServiceDate: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clStartServiceDate))

    val clDepositAmount: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clDepositAmount))

    val clMailingAddress: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clMailingAddress))

    val clElectricPricingPlan: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clElectricPricingPlan))

    val clAccountHolder: InputRowBinding
        get() = InputRowBinding.bind(root.findViewById(R.id.clAccountHolder))

    /**
     * Unlike the rows, this block comes back as a plain LinearLayout with no binding around it.
     */
    val llAccountHolderInformation: LinearLayout
        get() = root.findViewById(R.id.llAccountHolderInformation)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TransferServiceReviewBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TransferServiceReviewBinding {
            // The parent supplies layout params only; attaching happens below and only when it is
            // asked for.
            val view = inflater.inflate(R.layout.transfer_service_review, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TransferServiceReviewBinding {
            return TransferServiceReviewBinding(view)
        }
    }
}
