/*
 * Wraps the payment arrangements layout: a payment extension section and a payment plan section,
 * each with enrolled, eligible and not-eligible views. Each nested block class wraps an included
 * block's root, and its matching property builds a new wrapper on every read, so nested fields are
 * looked up below that block rather than the whole screen. Several properties resolve the same id,
 * which gives callers two names for one view.
 */
package databinding

import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.SCMButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout payment_arrangements_fragments: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PaymentArrangementsBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val paymentExtensionContainer: LinearLayout
        get() = root.findViewById(R.id.payment_extension_container)

    val paymentPlanContainer: LinearLayout
        get() = root.findViewById(R.id.payment_plan_container)

    /**
     * The included block paymentPlanEnrolled.
     */
    class PaymentPlanEnrolledBlock(val root: View) {
        val creationDate: SCMTextView
            get() = root.findViewById(R.id.creation_date)
    }

    /**
     * payment_plan_enrolled_layout backs both this and enrolledLayout; each read wraps the same
     * view in a new block object.
     */
    val paymentPlanEnrolled: PaymentPlanEnrolledBlock
        get() = PaymentPlanEnrolledBlock(root.findViewById(R.id.payment_plan_enrolled_layout))

    /**
     * The included block paymentExtensionEnrolled.
     */
    class PaymentExtensionEnrolledBlock(val root: View) {
        val editBtn: SCMTextView
            get() = root.findViewById(R.id.edit_btn)
    }

    val paymentExtensionEnrolled: PaymentExtensionEnrolledBlock
        get() = PaymentExtensionEnrolledBlock(root.findViewById(R.id.payment_extension_enrolled_layout))

    /**
     * This returns the nested class of the same shape spelled with lowercase cca, not the
     * top-level IncludeCCAHeaderImagesLayoutBinding.
     */
    val includeCcaHeaderImagesLayout: IncludeCcaHeaderImagesLayoutBinding
        get() = IncludeCcaHeaderImagesLayoutBinding.bind(root.findViewById(R.id.includeCCAHeaderImagesLayout))

    /**
     * The included block includeCcaHeaderImagesLayout.
     */
    class IncludeCcaHeaderImagesLayoutBinding(val root: View) {
        val ccaImagesHeaderLayout: LinearLayout
            get() = root.findViewById(R.id.ccaImagesHeaderLayout)

        companion object {
            @JvmStatic
            fun bind(view: View): IncludeCcaHeaderImagesLayoutBinding {
                return IncludeCcaHeaderImagesLayoutBinding(view)
            }
        }
    }

    /**
     * The included block paidLayout.
     */
    class PaidLayoutBinding(val root: View) {
        /**
         * The date and amount come from the ids extended_value and amount_value inside the block,
         * not from ids named after the fields.
         */
        val paidDateText: SCMTextView
            get() = root.findViewById(R.id.extended_value)

        val paidAmountText: SCMTextView
            get() = root.findViewById(R.id.amount_value)

        val editBtn: SCMTextView
            get() = root.findViewById(R.id.edit_btn)
    }

    /**
     * Reads payment_extension_enrolled_layout, the same block as paymentExtensionEnrolled, so both
     * editBtn fields resolve to the one edit_btn view there.
     */
    val paidLayout: PaidLayoutBinding
        get() = PaidLayoutBinding(root.findViewById(R.id.payment_extension_enrolled_layout))

    /**
     * The included block enrolledLayout.
     */
    class EnrolledLayoutBinding(val root: View) {
        val totalAmountText: SCMTextView
            get() = root.findViewById(R.id.enrolled_amount)

        val creationDateText: SCMTextView
            get() = root.findViewById(R.id.creation_date)

        // The installment list sits inside the enrolled block, so its lookup starts from that
        // block's root.
        val installmentList: RecyclerView
            get() = root.findViewById(R.id.rcvInstallmentEnrollItems)

        /** The enrolled plan block itself. */
        val enrolledRoot: View
            get() = root
    }

    val enrolledLayout: EnrolledLayoutBinding
        get() = EnrolledLayoutBinding(root.findViewById(R.id.payment_plan_enrolled_layout))

    val eligibilityView: View
        get() = root.findViewById(R.id.unenrolled_layout_container)

    /**
     * This is the same view as paymentExtensionContainer: both read payment_extension_container.
     */
    val downPaymentGroup: View
        get() = root.findViewById(R.id.payment_extension_container)

    /**
     * Reads tvPaymentExtensionNotEligible; the name differs from the id, so search by the id when
     * tracing it in the layout.
     */
    val downPaymentEmptyView: View
        get() = root.findViewById(R.id.tvPaymentExtensionNotEligible)

    /**
     * The arrow icon icRightArrow, typed as View, so click listeners and visibility apply without
     * a cast.
     */
    val downPaymentButton: View
        get() = root.findViewById(R.id.icRightArrow)

    val downPaymentLayout: View
        get() = root.findViewById(R.id.downPaymentLayout)

    val downPaymentAmountText: SCMTextView
        get() = root.findViewById(R.id.downPaymentAmountText)

    /**
     * eligibleGroup and eligibleButton read payment_plan_eligible_layout and icPlanRightArrow, the
     * plan section's group and arrow.
     */
    val eligibleGroup: View
        get() = root.findViewById(R.id.payment_plan_eligible_layout)

    val eligibleButton: View
        get() = root.findViewById(R.id.icPlanRightArrow)

    val eligibilityText: SCMTextView
        get() = root.findViewById(R.id.tv_payment_plan_noteligible)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentArrangementsBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentArrangementsBinding {
            // Inflated unattached so the layout's own root comes back; addView attaches it only
            // when asked and parent is non-null.
            val view = inflater.inflate(R.layout.payment_arrangements_fragments, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PaymentArrangementsBinding {
            return PaymentArrangementsBinding(view)
        }
    }
}
