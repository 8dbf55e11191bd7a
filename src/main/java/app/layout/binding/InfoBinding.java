/*
 * Binds small title or information blocks that share one shape: a root plus a second object in
 * secondText. bindInformation and bindTitleLayout each look up two text views, bind looks up one
 * button and wraps it, and getTitleView returns whatever secondText holds.
 */
package app.layout.binding;

import com.pelnelio.scm.application.widget.SCMButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.sdgeemr.R;

import views.ViewFinder;

public final class InfoBinding {
    public final Object root;
    public final Object secondText;

    /**
     * view2 is not stored. Of the two views the binders pass, only the third argument, obj, is
     * kept, as secondText.
     */
    public InfoBinding(ViewGroup view, View view2, Object obj) {
        this.root = view;
        this.secondText = obj;
    }

    /**
     * Requires txtInformationMessage, then txtInformationTitle, under a LinearLayout root.
     * secondText ends up holding the title view, the second one found.
     */
    public static InfoBinding bindInformation(View view) {
        int i = R.id.txtInformationMessage;
        SCMTextView sCMTextView = (SCMTextView) ViewFinder.findChildViewById(view, i);
        if (sCMTextView != null) {
            i = R.id.txtInformationTitle;
            SCMTextView sCMTextView2 = (SCMTextView) ViewFinder.findChildViewById(view, i);
            if (sCMTextView2 != null) {
                return new InfoBinding((LinearLayout) view, sCMTextView, sCMTextView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Same pattern under a ConstraintLayout root: lblTitle, then tvSubTitle, with secondText
     * holding tvSubTitle. ReviewBinding uses this method for each of its three title rows.
     */
    public static InfoBinding bindTitleLayout(View view) {
        int i = R.id.lblTitle;
        SCMTextView sCMTextView = (SCMTextView) ViewFinder.findChildViewById(view, i);
        if (sCMTextView != null) {
            i = R.id.tvSubTitle;
            SCMTextView sCMTextView2 = (SCMTextView) ViewFinder.findChildViewById(view, i);
            if (sCMTextView2 != null) {
                return new InfoBinding((ConstraintLayout) view, sCMTextView, sCMTextView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Binds layout smart_home_fragment: the root holds a single button, kept as a
     * SingleButtonBinding in secondText (read by getTitleView).
     */
    public static InfoBinding bind(View view) {
        int i = R.id.button;
        SCMButton button = (SCMButton) ViewFinder.findChildViewById(view, i);
        if (button != null) {
            // The button is the second of SingleButtonBinding's six arguments; the rest are null.
            return new InfoBinding((ViewGroup) view, null, new SingleButtonBinding(null, button, null, null, null, null));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The view or binding kept in secondText.
     */
    public Object getTitleView() {
        return secondText;
    }
}
