/*
 * Inflates or binds a layout whose LinearLayout root holds two RelativeLayout rows, residential
 * and business. inflate creates the view and hands it to bind, which requires both rows before
 * building the binding.
 */
package app.layout.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class ThreeLayoutBinding {
    public final LinearLayout rootLayout;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;

    public ThreeLayoutBinding(LinearLayout rootLayout,
                              RelativeLayout firstLayout,
                              RelativeLayout secondLayout) {
        this.rootLayout = rootLayout;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    public static ThreeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts. It is
        // added to parent only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.three_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds layout three_layout: a LinearLayout root with the residential and business rows.
     */
    public static ThreeLayoutBinding bind(View view) {
        // id is advanced before the second lookup, so the exception names residentialContainer or
        // businessContainer, whichever is absent first. A root that is not a LinearLayout makes
        // the cast throw ClassCastException.
        int id = R.id.residentialContainer;
        RelativeLayout firstLayout = ViewFinder.findChildViewById(view, id);
        if (firstLayout != null) {
            id = R.id.businessContainer;
            RelativeLayout secondLayout = ViewFinder.findChildViewById(view, id);
            if (secondLayout != null) {
                return new ThreeLayoutBinding((LinearLayout) view, firstLayout, secondLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The root.
     */
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * The residential row.
     */
    public RelativeLayout getResidentialContainer() {
        return firstLayout;
    }

    /**
     * The business row.
     */
    public RelativeLayout getBusinessContainer() {
        return secondLayout;
    }
}
