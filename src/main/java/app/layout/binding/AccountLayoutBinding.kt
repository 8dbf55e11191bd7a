/*
 * Gives typed access to the cost, saving, meter, point and terms views. No view is cached, and
 * each read of an included block builds a new holder around it. A block kept in a local variable
 * therefore keeps its views, while reading the property again builds a fresh block.
 */
package app.layout.binding

import android.widget.CheckBox
import com.pelnelio.scm.application.widget.SCMButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout enroll_pricing_plan_fragment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class AccountLayoutBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val llCostPerYear: LinearLayout
        get() = root.findViewById(R.id.llCostPerYear)

    val llSavingPerYear: LinearLayout
        get() = root.findViewById(R.id.llSavingPerYear)

    val txtMessageDescription: SCMTextView
        get() = root.findViewById(R.id.txtMessageDescription)

    val txtTC: SCMCheckBox
        get() = root.findViewById(R.id.txtTC)

    /**
     * The included block bottomButtonBar.
     */
    class BottomButtonBarBlock(val root: View) {
        // Looked up below the included block's root, not the screen's root, so ids repeated
        // elsewhere in the layout do not clash.
        val button: SCMButton
            get() = root.findViewById(R.id.btnNext)

        val cancelButton: SCMButton
            get() = root.findViewById(R.id.btnCancel)
    }

    /**
     * Builds a new BottomButtonBarBlock on every read, so keep one in a local variable when using
     * both buttons.
     */
    val bottomButtonBar: BottomButtonBarBlock
        get() = BottomButtonBarBlock(root.findViewById(R.id.includeLayoutBottomButton))

    val txtCostPerYearValue: SCMTextView
        get() = root.findViewById(R.id.txtCostPerYearValue)

    val txtSavingPerYearValue: SCMTextView
        get() = root.findViewById(R.id.txtSavingPerYearValue)

    val txtMeterType: SCMTextView
        get() = root.findViewById(R.id.txtMeterType)

    val txtMeterNumber: SCMTextView
        get() = root.findViewById(R.id.txtMeterNumber)

    /**
     * Points 1 to 4 each pair a text view with its RelativeLayout row, and both are looked up by
     * the matching number.
     */
    val txtPoint1: SCMTextView
        get() = root.findViewById(R.id.txtPoint1)

    val rlPoint1: RelativeLayout
        get() = root.findViewById(R.id.rlPoint1)

    val txtPoint2: SCMTextView
        get() = root.findViewById(R.id.txtPoint2)

    val rlPoint2: RelativeLayout
        get() = root.findViewById(R.id.rlPoint2)

    val txtPoint3: SCMTextView
        get() = root.findViewById(R.id.txtPoint3)

    val rlPoint3: RelativeLayout
        get() = root.findViewById(R.id.rlPoint3)

    val txtPoint4: SCMTextView
        get() = root.findViewById(R.id.txtPoint4)

    val rlPoint4: RelativeLayout
        get() = root.findViewById(R.id.rlPoint4)

    val txtAccountValue: SCMTextView
        get() = root.findViewById(R.id.txtAccountValue)

    /**
     * The included block ccaImageList.
     */
    class CcaImageListBlock(val root: View) {

    }

    /**
     * Wraps the included header-images view, but the block gives access only to its root.
     */
    val ccaImageList: CcaImageListBlock
        get() = CcaImageListBlock(root.findViewById(R.id.includeCCAHeaderImagesLayout))


    /**
     * Reads the same txtTC id as txtTC, typed as a plain CheckBox for code that needs only the
     * checked state.
     */
    val termsCheckBox: CheckBox
        get() = root.findViewById(R.id.txtTC)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AccountLayoutBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AccountLayoutBinding {
            // Inflated unattached and then added by hand, so the returned binding wraps the
            // inflated view, not the parent.
            val view = inflater.inflate(R.layout.account_layout, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AccountLayoutBinding {
            // Wraps the view without any lookups, so a missing id shows up only when its property
            // is read.
            return AccountLayoutBinding(view)
        }
    }
}
