/*
 * Binds one of two card layouts in a single class, with cardType recording which constructor built
 * it: 1 for the divider-based layout, 0 for the dialog layout that bind looks up. Both
 * constructors fill the same final fields from different kinds of view. For that reason extraView,
 * sectionView and bottomView are Object and hold a DividerBinding, button, layout, text or list
 * depending on the type. bind walks the dialog's ids in a fixed order and passes the views it
 * finds to the type 0 constructor, and the holder getters expose the three Object fields.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

import imageloader.DividerBinding;

public final class CardBinding {
    /**
     * 0 when built by the dialog constructor (and so by bind), 1 when built by the divider
     * constructor.
     */
    public final int cardType;
    public final RelativeLayout rootLayout;
    public final SCMButton actionButton;
    public final SCMTextView firstText;
    public final SCMTextView secondText;
    public final SCMTextView subtitleText;
    public final SCMTextView titleText;
    public final SCMTextView thirdText;
    /**
     * Type 1: the firstBinding DividerBinding. Type 0: the warning SCMButton found as firstHolder.
     */
    public final Object extraView;
    public final IconTextView icon;
    /**
     * Type 1: the bottomDivider DividerBinding. Type 0: the titleLayout LinearLayout found as
     * secondHolder.
     */
    public final Object sectionView;
    /**
     * Type 1: the rowTwoLabel text view. Type 0: the RecyclerView found as thirdHolder.
     */
    public final Object bottomView;
    /**
     * Both branches of the switch return rootLayout, so the result does not depend on cardType.
     */
    public final RelativeLayout getRoot() {
        switch (cardType) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }

    /**
     * Type 1 constructor. Of its 16 arguments it keeps the root, the title and subtitle, the
     * action button, the label, value and note texts (as firstText, secondText and thirdText), the
     * icon, and firstBinding, bottomDivider and rowTwoLabel as the three mixed views. The other
     * dividers and texts are not stored.
     */
    public CardBinding(RelativeLayout rootLayout,
                       DividerBinding divider,
                       SCMTextView titleText,
                       SCMTextView subtitleText,
                       SCMButton actionButton,
                       SCMTextView labelText,
                       SCMTextView valueText,
                       SCMTextView noteText,
                       DividerBinding firstBinding,
                       IconTextView icon,
                       DividerBinding middleDivider,
                       SCMTextView titleLabel,
                       SCMTextView anchorText,
                       DividerBinding bottomDivider,
                       SCMTextView rowOneLabel,
                       SCMTextView rowTwoLabel) {
        this.cardType = 1;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.firstText = labelText;
        this.secondText = valueText;
        this.thirdText = noteText;
        this.extraView = firstBinding;
        this.icon = icon;
        this.sectionView = bottomDivider;
        this.bottomView = rowTwoLabel;
    }

    /**
     * Type 0 constructor, called by bind. Texts are kept by position: titleText is primaryText,
     * subtitleText is warningTitle, and firstText, secondText and thirdText are warningText,
     * messageText and actionTitle. headerBinding, bodyLayout, primaryLayout, titleText and
     * messageLabel are not stored, and bind passes null for them.
     */
    public CardBinding(RelativeLayout rootLayout,
                       SCMButton actionButton,
                       SCMButton warningButton,
                       RelativeLayout headerBinding,
                       LinearLayout bodyLayout,
                       SCMTextView primaryText,
                       IconTextView warningIcon,
                       LinearLayout titleLayout,
                       LinearLayout primaryLayout,
                       RecyclerView secondaryRecycler,
                       SCMTextView warningTitle,
                       SCMTextView warningText,
                       SCMTextView messageText,
                       SCMTextView actionTitle,
                       SCMTextView titleText,
                       SCMTextView messageLabel) {
        this.cardType = 0;
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.extraView = warningButton;
        this.titleText = primaryText;
        this.icon = warningIcon;
        this.sectionView = titleLayout;
        this.bottomView = secondaryRecycler;
        this.subtitleText = warningTitle;
        this.firstText = warningText;
        this.secondText = messageText;
        this.thirdText = actionTitle;
    }

    /**
     * Binds the type 0 layout (installment_success_dialog): a RelativeLayout root with the action
     * and warning buttons, the icon, title texts, the section layout and the list. The views the
     * constructor drops are not looked up.
     */
    public static CardBinding bind(View view) {
        // id is reassigned before each lookup, so when a view is absent the exception after the
        // nested ifs names that view's id. For example, if actionButton and firstHolder are found
        // but titleText is not, the message names titleText.
        int id = R.id.actionButton;
        SCMButton actionButton = ViewFinder.findChildViewById(view, id);
        if (actionButton != null) {
            id = R.id.firstHolder;
            SCMButton warningButton = ViewFinder.findChildViewById(view, id);
            if (warningButton != null) {
                id = R.id.titleText;
                SCMTextView primaryText = ViewFinder.findChildViewById(view, id);
                if (primaryText != null) {
                    id = R.id.icon;
                    IconTextView warningIcon = ViewFinder.findChildViewById(view, id);
                    if (warningIcon != null) {
                        id = R.id.secondHolder;
                        LinearLayout titleLayout = ViewFinder.findChildViewById(view, id);
                        if (titleLayout != null) {
                            id = R.id.thirdHolder;
                            RecyclerView secondaryRecycler = ViewFinder.findChildViewById(view, id);
                            if (secondaryRecycler != null) {
                                id = R.id.subtitleText;
                                SCMTextView warningTitle = ViewFinder.findChildViewById(view, id);
                                if (warningTitle != null) {
                                    id = R.id.firstText;
                                    SCMTextView warningText = ViewFinder.findChildViewById(view, id);
                                    if (warningText != null) {
                                        id = R.id.secondText;
                                        SCMTextView messageText = ViewFinder.findChildViewById(view, id);
                                        if (messageText != null) {
                                            id = R.id.thirdText;
                                            SCMTextView actionTitle = ViewFinder.findChildViewById(view, id);
                                            if (actionTitle != null) {
                                                // The root must be a RelativeLayout or the cast
                                                // throws ClassCastException. The five nulls fill the
                                                // constructor slots that are not stored.
                                                return new CardBinding((RelativeLayout) view, actionButton, warningButton, null, null,
                                                        primaryText, warningIcon, titleLayout, null, secondaryRecycler, warningTitle,
                                                        warningText, messageText, actionTitle, null, null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; id still holds the id of that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The warning button of the type 0 layout (extraView).
     */
    public Object getFirstHolder() {
        return extraView;
    }

    /**
     * The section layout of the type 0 layout (sectionView).
     */
    public View getSecondHolder() {
        // Casts sectionView to View; for type 0 it holds the LinearLayout found as secondHolder.
        return (View) sectionView;
    }

    /**
     * The list of the type 0 layout (bottomView).
     */
    public Object getThirdHolder() {
        return bottomView;
    }
}
