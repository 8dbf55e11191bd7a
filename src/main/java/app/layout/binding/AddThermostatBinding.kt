/*
 * Wraps an inflated add_thermostat tree for the thermostat screen: inflate builds the views from
 * the layout, bind wraps the result, and every property calls findViewById on root each time it is
 * read. Nothing is cached, so a read always reflects the current tree below root. The properties
 * come in groups that share a suffix (rlCool, coolCardView, icCool, txtCool and so on), but each
 * is its own lookup and nothing in code ties a group together. Because bind does no lookups, a
 * missing or mistyped id only surfaces when that property is read.
 */
package app.layout.binding

import com.pelnelio.scm.application.widget.SCMArcView
import com.google.android.material.card.MaterialCardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout add_thermostat: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class AddThermostatBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rlCool: RelativeLayout
        get() = root.findViewById(R.id.rlCool)

    val rlFan: RelativeLayout
        get() = root.findViewById(R.id.rlFan)

    val rlEco: RelativeLayout
        get() = root.findViewById(R.id.rlEco)

    val rlRoomType: RelativeLayout
        get() = root.findViewById(R.id.rlRoomType)

    val rlHeat: RelativeLayout
        get() = root.findViewById(R.id.rlHeat)

    val rlTempraturePower: RelativeLayout
        get() = root.findViewById(R.id.rlTempraturePower)

    val arcView: SCMArcView
        get() = root.findViewById(R.id.arcView)

    val txtOutsideTempValue: SCMTextView
        get() = root.findViewById(R.id.txtOutsideTempValue)

    val ecoCardView: MaterialCardView
        get() = root.findViewById(R.id.ecoCardView)

    val icEco: IconTextView
        get() = root.findViewById(R.id.icEco)

    val txtEco: SCMTextView
        get() = root.findViewById(R.id.txtEco)

    val coolCardView: MaterialCardView
        get() = root.findViewById(R.id.coolCardView)

    val icCool: IconTextView
        get() = root.findViewById(R.id.icCool)

    val txtCool: SCMTextView
        get() = root.findViewById(R.id.txtCool)

    val heatCardView: MaterialCardView
        get() = root.findViewById(R.id.heatCardView)

    val icHeat: IconTextView
        get() = root.findViewById(R.id.icHeat)

    val txtHeat: SCMTextView
        get() = root.findViewById(R.id.txtHeat)

    val fanCardView: MaterialCardView
        get() = root.findViewById(R.id.fanCardView)

    val icFan: IconTextView
        get() = root.findViewById(R.id.icFan)

    val txtFan: SCMTextView
        get() = root.findViewById(R.id.txtFan)

    val txtRoomType: SCMTextView
        get() = root.findViewById(R.id.txtRoomType)


    /**
     * Typed as plain View, so callers get no widget-specific methods without a cast; the id
     * container is resolved on each read like the rest.
     */
    val container: View
        get() = root.findViewById(R.id.container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddThermostatBinding {
            // Shorthand with no parent and no attaching. With a null parent, the root's own
            // layout_ attributes are not turned into layout params until the view is added
            // somewhere.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddThermostatBinding {
            // Inflates with attachToRoot false even when attaching is requested, then adds the
            // view by hand. Passing parent here still lets the root get layout params from it.
            // Inflating this way also makes the returned view the layout's own root rather than
            // the parent, which is what bind must wrap.
            val view = inflater.inflate(R.layout.add_thermostat, parent, false)
            if (attachToParent) {
                // With attachToParent true but a null parent, the view is simply not attached and
                // the binding is still returned.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AddThermostatBinding {
            // Wraps any view without checking that it came from add_thermostat; a wrong view only
            // shows up when a property is read.
            return AddThermostatBinding(view)
        }
    }
}
