/*
 * Holds the views of the start-service address search screen, all found once when bind runs and
 * then read as final fields. bind resolves eleven ids under the root into an array, stops with a
 * NullPointerException naming the first id it cannot find, and casts each entry by position into
 * the constructor. inflate creates the layout unattached and adds it to the parent itself when
 * asked. getTvMeterCount returns txtMeterDetail under a second name.
 */
package com.pelnelio.sdgeemr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.sdgeemr.R;

import views.ViewFinder;

/**
 * Views of start_service_fragment1, the start-service address search screen.
 */
public final class StartServiceFragment1Binding {
    /**
     * Private; callers reach it through getRoot, which returns it typed as a ScrollView.
     */
    private final ScrollView rootView;
    /**
     * Typed only as View, unlike the other fields.
     */
    public final View eltStreetAddress;
    public final RecyclerView rcvAddressList;
    public final TextView txtMeterDetail;
    public final ProgressBar pbIndicator;
    public final LinearLayout llInformation;
    public final TextView txtInformation;
    public final LinearLayout llHaveSSNNumberLayout;
    public final TextView txtHaveSSNNumberHeading;
    public final TextView txtHaveSSNNumberMessage;
    public final TextView txtEmergencyMessageHeading;
    public final SCMButton btnNext;

    private StartServiceFragment1Binding(ScrollView rootView, View eltStreetAddress, RecyclerView rcvAddressList,
                                         TextView txtMeterDetail, ProgressBar pbIndicator, LinearLayout llInformation,
                                         TextView txtInformation, LinearLayout llHaveSSNNumberLayout,
                                         TextView txtHaveSSNNumberHeading, TextView txtHaveSSNNumberMessage,
                                         TextView txtEmergencyMessageHeading, SCMButton btnNext) {
        this.rootView = rootView;
        this.eltStreetAddress = eltStreetAddress;
        this.rcvAddressList = rcvAddressList;
        this.txtMeterDetail = txtMeterDetail;
        this.pbIndicator = pbIndicator;
        this.llInformation = llInformation;
        this.txtInformation = txtInformation;
        this.llHaveSSNNumberLayout = llHaveSSNNumberLayout;
        this.txtHaveSSNNumberHeading = txtHaveSSNNumberHeading;
        this.txtHaveSSNNumberMessage = txtHaveSSNNumberMessage;
        this.txtEmergencyMessageHeading = txtEmergencyMessageHeading;
        this.btnNext = btnNext;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static StartServiceFragment1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that root is the layout itself; passing attachToParent to the
        // inflater would make it return the parent.
        View root = inflater.inflate(R.layout.start_service_fragment1, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static StartServiceFragment1Binding bind(View rootView) {
        // Order matters: each index must match the cast at the same position below; for example,
        // index 3 is pbIndicator cast to ProgressBar, and inserting an id shifts every later cast.
        int[] ids = {R.id.eltStreetAddress, R.id.rcvAddressList, R.id.txtMeterDetail, R.id.pbIndicator,
                R.id.llInformation, R.id.txtInformation, R.id.llHaveSSNNumberLayout, R.id.txtHaveSSNNumberHeading,
                R.id.txtHaveSSNNumberMessage, R.id.txtEmergencyMessageHeading, R.id.btnNext};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full package:type/entry name, for example one ending
                // in id/btnNext.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // rootView must be a ScrollView, or this cast throws a ClassCastException.
        return new StartServiceFragment1Binding((ScrollView) rootView, views[0], (RecyclerView) views[1],
                (TextView) views[2], (ProgressBar) views[3], (LinearLayout) views[4], (TextView) views[5],
                (LinearLayout) views[6], (TextView) views[7], (TextView) views[8], (TextView) views[9],
                (SCMButton) views[10]);
    }

    /**
     * The meter details text (txtMeterDetail), under the name the observers use.
     */
    public TextView getTvMeterCount() {
        return txtMeterDetail;
    }
}
