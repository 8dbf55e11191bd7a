/*
 * Binds fragment_vehicle_detail: battery and vehicle texts, the vehicle image, an energy
 * consumption button, a stats list, a container view and an included next/previous control. Each
 * read looks the view up again under root. The next/previous label is searched for only under the
 * included view's root, so a tvNextPrevLabel id outside the include is never found. inflate builds
 * and binds; bind wraps existing views.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_vehicle_detail: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentVehicleDetailBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val icBattery: IconTextView
        get() = root.findViewById(R.id.icBattery)

    val tvRemainingBattery: SCMTextView
        get() = root.findViewById(R.id.tvRemainingBattery)

    val tvManufacturer: SCMTextView
        get() = root.findViewById(R.id.tvManufacturer)

    val tvModel: SCMTextView
        get() = root.findViewById(R.id.tvModel)

    val tvLicensePlate: SCMTextView
        get() = root.findViewById(R.id.tvLicensePlate)

    val tvLastChargeDate: SCMTextView
        get() = root.findViewById(R.id.tvLastChargeDate)

    val ivVehicle: ImageView
        get() = root.findViewById(R.id.ivVehicle)

    /**
     * A new IncludeNextPrevViewBinding is made on each read, rooted at the includeNextPrevView
     * view.
     */
    val includeNextPrevView: IncludeNextPrevViewBinding
        get() = IncludeNextPrevViewBinding.bind(root.findViewById(R.id.includeNextPrevView))

    val btnEnergyConsumptionOption: SCMButton
        get() = root.findViewById(R.id.btnEnergyConsumptionOption)

    val rcvStats: RecyclerView
        get() = root.findViewById(R.id.rcvStats)

    /**
     * The included block includeNextPrevView.
     */
    class IncludeNextPrevViewBinding(val root: View) {
        val tvNextPrevLabel: SCMTextView
            get() = root.findViewById(R.id.tvNextPrevLabel)

        companion object {
            @JvmStatic
            fun bind(view: View): IncludeNextPrevViewBinding {
                return IncludeNextPrevViewBinding(view)
            }
        }
    }

    /**
     * container is typed as View, so callers get no layout-specific methods without a cast.
     */
    val container: View
        get() = root.findViewById(R.id.container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentVehicleDetailBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVehicleDetailBinding {
            // parent only shapes the layout params. The view joins it through addView, and only
            // when attachToParent is true.
            val view = inflater.inflate(R.layout.fragment_vehicle_detail, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentVehicleDetailBinding {
            return FragmentVehicleDetailBinding(view)
        }
    }
}
