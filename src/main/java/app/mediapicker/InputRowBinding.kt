/*
 * Wraps one root view and, depending on which constructor built it, a few child views. The private
 * primary constructor stores only the root, and each secondary constructor then fills the lateinit
 * fields of its own layout. Fields that a form does not fill stay uninitialized, and reading one
 * throws UninitializedPropertyAccessException.
 */
package app.mediapicker

import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton

/**
 * One binding class for three layouts; each form fills only its own views.
 * - outage_map_fragment: the root, the "report outage" button and the three map icons (current
 *   location, legend, plan and prepare).
 * - home_compare_usage_cell_fragment: a LinearLayout root and the header info icon.
 * - a review row (bind): the row's root only; its title, subtitle and icon are looked up on root.
 */
class InputRowBinding private constructor(val root: View) {
    /**
     * The private setters leave the constructors as the only writers, so the CoordinatorLayout
     * form sets these four together and the other two forms never set them.
     */
    lateinit var btnReportOutage: SCMButton
        private set
    lateinit var iconCurrentLocation: IconTextView
        private set
    lateinit var iconInformation: IconTextView
        private set
    lateinit var iconQuestionMark: IconTextView
        private set

    /**
     * The header info icon of the compare usage cell.
     */
    lateinit var tvHeaderRightIcon: View
        /**
         * Set only by the LinearLayout form; reading it on a binding from bind or from the
         * outage-map form throws.
         */
        private set

    constructor(
        root: CoordinatorLayout,
        btnReportOutage: SCMButton,
        iconCurrentLocation: IconTextView,
        iconInformation: IconTextView,
        iconQuestionMark: IconTextView
    ) : this(root as View) {
        this.btnReportOutage = btnReportOutage
        this.iconCurrentLocation = iconCurrentLocation
        this.iconInformation = iconInformation
        this.iconQuestionMark = iconQuestionMark
    }

    /**
     * The compare usage cell; the top content layout and the two texts are not kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        root: LinearLayout,
        rlTopContentLayout: View,
        tvHeaderRightIcon: View,
        txtCompareToLastMonth: View,
        txtElectricUsageUp: View
    ) : this(root as View) {
        this.tvHeaderRightIcon = tvHeaderRightIcon
    }

    companion object {
        /**
         * Binds a review row: only its root is kept.
         */
        @JvmStatic
        fun bind(view: View): InputRowBinding {
            // No child field is set here, so every lateinit field of the result is unreadable and
            // callers use root alone.
            return InputRowBinding(view)
        }
    }
}
