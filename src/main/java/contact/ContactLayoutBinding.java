/*
 * Finds the meter row's container, title and meter-type views once, in the constructor; a view
 * whose id is absent under root leaves its field null.
 */
package contact;

import android.view.View;
import com.pelnelio.scm.application.widget.SCMTextView;

import com.pelnelio.sdgeemr.R;

/**
 * Binding of the meter row block (clElectricMeter in han_fragment): the row container, its title
 * and the meter type text.
 */
public final class ContactLayoutBinding {
    public final View root;
    public final View container;
    public final SCMTextView titleView;
    public final SCMTextView meterTypeView;

    public ContactLayoutBinding(View root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
        this.titleView = root.findViewById(R.id.titleView);
        this.meterTypeView = root.findViewById(R.id.meterTypeView);
    }

    /**
     * Same as calling the constructor; no views are checked.
     */
    public static ContactLayoutBinding bind(View view) {
        return new ContactLayoutBinding(view);
    }
}
