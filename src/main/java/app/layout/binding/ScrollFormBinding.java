/*
 * Binds an auto-pay step with a ScrollView root, an agreement check box, two included rows bound
 * through ContactLayoutBinding and an included bottom button bar bound through ButtonBarBinding.
 * bind requires all four views before binding the includes.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;

import contact.ContactLayoutBinding;

public final class ScrollFormBinding {
    public final SCMCheckBox firstCheckBox;
    public final ContactLayoutBinding firstHolder;
    public final ContactLayoutBinding secondHolder;
    public final ButtonBarBinding panel;
    public final ScrollView scrollView;

    /**
     * Keeps the root, the secondCheckBox argument as firstCheckBox, holder, fragmentBinding and
     * panel. The other check box slot, the parent ScrollView, the info container and the two texts
     * are not stored, and bind passes null for them.
     */
    public ScrollFormBinding(ScrollView scrollView,
                             SCMCheckBox secondCheckBox,
                             SCMCheckBox view,
                             ContactLayoutBinding holder,
                             ContactLayoutBinding fragmentBinding,
                             ScrollView parent,
                             ButtonBarBinding panel,
                             LinearLayout infoContainer,
                             SCMTextView titleText,
                             SCMTextView noteText) {
        this.scrollView = scrollView;
        this.firstCheckBox = secondCheckBox;
        this.firstHolder = holder;
        this.secondHolder = fragmentBinding;
        this.panel = panel;
    }

    /**
     * Binds layout fragment_enroll_auto_pay_step_one: a ScrollView root with the agreement check
     * box, the payment date row (firstHolder), the bank account row (secondHolder) and the bottom
     * button bar. The views the constructor drops are not looked up.
     */
    public static ScrollFormBinding bind(View view) {
        // id follows the lookup order (chkAgreeAutoPay, clPaymentDate, clBankAccount,
        // includeLayoutBottomButton), so the exception names the first one not found.
        int id = R.id.chkAgreeAutoPay;
        SCMCheckBox checkBox = ViewFinder.findChildViewById(view, id);
        if (checkBox != null) {
            id = R.id.clPaymentDate;
            View paymentDate = ViewFinder.findChildViewById(view, id);
            if (paymentDate != null) {
                id = R.id.clBankAccount;
                View bankAccount = ViewFinder.findChildViewById(view, id);
                if (bankAccount != null) {
                    id = R.id.includeLayoutBottomButton;
                    View buttonBar = ViewFinder.findChildViewById(view, id);
                    if (buttonBar != null) {
                        // Java evaluates arguments left to right, so the two rows are bound before
                        // the bar. ButtonBarBinding.bindButtons then casts the bar's root to
                        // LinearLayout and throws if btnCancel or btnNext is absent inside it.
                        return new ScrollFormBinding((ScrollView) view, checkBox, null,
                                ContactLayoutBinding.bind(paymentDate), ContactLayoutBinding.bind(bankAccount), null,
                                ButtonBarBinding.bindButtons(buttonBar), null, null, null);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
