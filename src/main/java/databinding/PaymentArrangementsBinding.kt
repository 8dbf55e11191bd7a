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
 * View binding of layout payment_arrangements: the root and one field per view its screens use.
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
        get() = root.findViewById(R.id.paymentExtensionContainer)

    val paymentPlanContainer: LinearLayout
        get() = root.findViewById(R.id.paymentPlanContainer)

    /**
     * The included block paymentPlanEnrolled.
     */
    class PaymentPlanEnrolledBlock(val root: View) {
        val creationDate: SCMTextView
            get() = root.findViewById(R.id.creationDate)
    }

    val paymentPlanEnrolled: PaymentPlanEnrolledBlock
        get() = PaymentPlanEnrolledBlock(root.findViewById(R.id.paymentPlanEnrolled))

    /**
     * The included block paymentExtensionEnrolled.
     */
    class PaymentExtensionEnrolledBlock(val root: View) {
        val editBtn: SCMTextView
            get() = root.findViewById(R.id.editBtn)
    }

    val paymentExtensionEnrolled: PaymentExtensionEnrolledBlock
        get() = PaymentExtensionEnrolledBlock(root.findViewById(R.id.paymentExtensionEnrolled))

    val includeCcaHeaderImagesLayout: IncludeCcaHeaderImagesLayoutBinding
        get() = IncludeCcaHeaderImagesLayoutBinding.bind(root.findViewById(R.id.includeCcaHeaderImagesLayout))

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
        val paidDateText: SCMTextView
            get() = root.findViewById(R.id.paidDateText)

        val paidAmountText: SCMTextView
            get() = root.findViewById(R.id.paidAmountText)

        val editBtn: SCMTextView
            get() = root.findViewById(R.id.editBtn)
    }

    val paidLayout: PaidLayoutBinding
        get() = PaidLayoutBinding(root.findViewById(R.id.paidLayout))

    /**
     * The included block enrolledLayout.
     */
    class EnrolledLayoutBinding(val root: View) {
        val totalAmountText: SCMTextView
            get() = root.findViewById(R.id.totalAmountText)

        val creationDateText: SCMTextView
            get() = root.findViewById(R.id.creationDateText)

        val installmentList: RecyclerView
            get() = root.findViewById(R.id.installmentList)

        val enrolledRoot: View
            get() = root.findViewById(R.id.enrolledRoot)
    }

    val enrolledLayout: EnrolledLayoutBinding
        get() = EnrolledLayoutBinding(root.findViewById(R.id.enrolledLayout))

    val eligibilityView: View
        get() = root.findViewById(R.id.eligibilityView)

    val downPaymentGroup: View
        get() = root.findViewById(R.id.downPaymentGroup)

    val downPaymentEmptyView: View
        get() = root.findViewById(R.id.downPaymentEmptyView)

    val downPaymentButton: SCMButton
        get() = root.findViewById(R.id.downPaymentButton)

    val downPaymentLayout: View
        get() = root.findViewById(R.id.downPaymentLayout)

    val downPaymentAmountText: SCMTextView
        get() = root.findViewById(R.id.downPaymentAmountText)

    val eligibleGroup: View
        get() = root.findViewById(R.id.eligibleGroup)

    val eligibleButton: SCMButton
        get() = root.findViewById(R.id.eligibleButton)

    val eligibilityText: SCMTextView
        get() = root.findViewById(R.id.eligibilityText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentArrangementsBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentArrangementsBinding {
            val view = inflater.inflate(R.layout.payment_arrangements, parent, false)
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
