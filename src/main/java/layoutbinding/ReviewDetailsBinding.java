/*
 * Groups the review screen's views into one object of public final fields, each assigned once in
 * the constructor. The terms check box is kept as a plain View, so callers that need CheckBox
 * calls go through the casting getter. getRoot hands back the NestedScrollView passed in as
 * rootView.
 */
package layoutbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ButtonBarBinding;

/**
 * Views of fragment_review_details, in the order ReviewDetailsFragment passes them.
 */
public final class ReviewDetailsBinding {
    public final NestedScrollView rootView;
    /**
     * A nested binding for the included button bar rather than a single view, so its buttons are
     * reached through it.
     */
    public final ButtonBarBinding buttonBar;
    /**
     * Declared as View, so any widget can be passed in here; the getter below yields null unless
     * it is a CheckBox.
     */
    public final View cbTnC;
    /** cbTnC, the terms check box, as a CheckBox (null when the view is not one), under the name the confirm branch reads. */
    public android.widget.CheckBox getAgreementCheckBox() {
        return cbTnC instanceof android.widget.CheckBox ? (android.widget.CheckBox) cbTnC : null;
    }
    /**
     * Passed to the constructor separately from rootView although both are NestedScrollView; the
     * class never checks whether they are the same view.
     */
    public final NestedScrollView scrollView;
    public final View iconReturnedPaymentWarning;
    public final LinearLayout llPaymentAccountDetail;
    public final TextView paymentReturnedMessage;
    public final RecyclerView rcvReviewItems;
    public final RelativeLayout rlReturnedPaymentWarningContainer;
    public final TextView tncAgreement;
    public final LinearLayout tncContainer;
    public final TextView tvTnC;
    public final TextView txtAuthorizeFor;
    public final TextView txtPaymentAccountNumber;

    /**
     * Takes every view in field order without any null checks. A caller that swaps two views of
     * the same type binds them to the wrong fields, and nothing reports it.
     */
    public ReviewDetailsBinding(NestedScrollView rootView, ButtonBarBinding buttonBar, View cbTnC,
                                NestedScrollView scrollView, View iconReturnedPaymentWarning,
                                LinearLayout llPaymentAccountDetail, TextView paymentReturnedMessage,
                                RecyclerView rcvReviewItems, RelativeLayout rlReturnedPaymentWarningContainer,
                                TextView tncAgreement, LinearLayout tncContainer, TextView tvTnC,
                                TextView txtAuthorizeFor, TextView txtPaymentAccountNumber) {
        this.rootView = rootView;
        this.buttonBar = buttonBar;
        this.cbTnC = cbTnC;
        this.scrollView = scrollView;
        this.iconReturnedPaymentWarning = iconReturnedPaymentWarning;
        this.llPaymentAccountDetail = llPaymentAccountDetail;
        this.paymentReturnedMessage = paymentReturnedMessage;
        this.rcvReviewItems = rcvReviewItems;
        this.rlReturnedPaymentWarningContainer = rlReturnedPaymentWarningContainer;
        this.tncAgreement = tncAgreement;
        this.tncContainer = tncContainer;
        this.tvTnC = tvTnC;
        this.txtAuthorizeFor = txtAuthorizeFor;
        this.txtPaymentAccountNumber = txtPaymentAccountNumber;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }
}
