/*
 * Binds a payment step layout. bind finds twelve required views under the root, wraps the three
 * row views as ContactLayoutBinding and the bottom view as a ButtonBarBinding, and passes all of
 * them by position to the constructor. The constructor keeps fourteen of its twenty-two arguments.
 * Getters named after the layout ids return the stored fields, while the more-ways-to-pay block is
 * looked up only when asked for. getContinueButton and getSubmitButton both reach into the button
 * bar for the same primary button.
 */
package app.layout.binding;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import contact.ContactLayoutBinding;

public final class FormScrollBinding {
  public final ContactLayoutBinding firstContactLayout;

  public final ContactLayoutBinding secondContactLayout;

  public final ContactLayoutBinding thirdContactLayout;

  public final ButtonBarBinding buttonBar;

  public final DateSelectionBinding dateSelection;

  public final LinearLayout firstLinearLayout;

  public final LinearLayout secondLinearLayout;

  public final RelativeLayout firstRelativeLayout;

  public final RelativeLayout secondRelativeLayout;

  public final SCMTextView firstText;

  public final SCMTextView secondText;

  public final SCMTextView thirdText;

  public final SCMTextView fourthText;

    /**
     * The root.
     */
  public final ScrollView root;

  /**
   * dateSelection is stored like any other field, but bind passes null for it, so after bind it is
   * null.
   */
  public FormScrollBinding(ScrollView root, ContactLayoutBinding firstContactLayout, ContactLayoutBinding secondContactLayout, ContactLayoutBinding thirdContactLayout, ScrollView scrollView, ButtonBarBinding buttonBar, DateSelectionBinding dateSelection, LinearLayout firstLinearLayout, LinearLayout layout, LinearLayout secondLinearLayout, IconTextView firstIcon, IconTextView secondIcon, RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout, RelativeLayout relativeLayout, SCMTextView textView, SCMTextView firstText, SCMTextView secondText, SCMTextView otherText, SCMTextView thirdText, SCMTextView fourthText, IconTextView thirdIcon) {
    this.root = root;
    this.firstContactLayout = firstContactLayout;
    this.secondContactLayout = secondContactLayout;
    this.thirdContactLayout = thirdContactLayout;
    this.buttonBar = buttonBar;
    this.dateSelection = dateSelection;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  /**
   * Binds layout fragment_pay_bill_step_one: a ScrollView root with the payment amount, bank
   * account and payment date rows, the pay-by-card, Paymentus and "need more time" links and
   * blocks, the account number and the bottom button bar. The views the constructor drops are
   * not looked up; the "more ways to pay" block is read by getIncludeMoreWaysToPay.
   */
  public static FormScrollBinding bind(View view) {
    // id holds the id being looked up so each null check can name it in the exception. The first
    // missing view ends binding before any nested binding is built.
    int id;
    id = R.id.clPaymentAmount;
    View firstContact = ViewFinder.findChildViewById(view, id);
    if (firstContact == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clBankAccount;
    View secondContact = ViewFinder.findChildViewById(view, id);
    if (secondContact == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clPaymentDate;
    View thirdContact = ViewFinder.findChildViewById(view, id);
    if (thirdContact == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.includeLayoutBottomButton;
    View buttonBar = ViewFinder.findChildViewById(view, id);
    if (buttonBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.llWantToPayWithPaymentus;
    LinearLayout firstLinearLayout = ViewFinder.findChildViewById(view, id);
    if (firstLinearLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.llPayWithCreditOrDebitCard;
    LinearLayout secondLinearLayout = ViewFinder.findChildViewById(view, id);
    if (secondLinearLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.rlWantToPayWithPaymentus;
    RelativeLayout firstRelativeLayout = ViewFinder.findChildViewById(view, id);
    if (firstRelativeLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.wantToPayIcMore;
    // wantToPayIcMore must be a RelativeLayout here. The lookup's result is assigned to a typed
    // variable, so a view of another type fails with ClassCastException rather than producing
    // null.
    RelativeLayout secondRelativeLayout = ViewFinder.findChildViewById(view, id);
    if (secondRelativeLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.txtWantToPayWithCreditDebitCard;
    SCMTextView firstText = ViewFinder.findChildViewById(view, id);
    if (firstText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.txtNeedMoreTime;
    SCMTextView secondText = ViewFinder.findChildViewById(view, id);
    if (secondText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.txtWantToPayWithPaymentus;
    SCMTextView thirdText = ViewFinder.findChildViewById(view, id);
    if (thirdText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.txtPaymentAccountNumber;
    SCMTextView fourthText = ViewFinder.findChildViewById(view, id);
    if (fourthText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The call has nine null slots. Eight are arguments the constructor drops; the ninth is
    // dateSelection, which it stores as null. Moving a view one slot over would either drop it or
    // put it behind the wrong getter. For example, thirdText must follow the null otherText slot,
    // or the Paymentus link would be lost.
    return new FormScrollBinding((ScrollView) view, ContactLayoutBinding.bind(firstContact),
        ContactLayoutBinding.bind(secondContact), ContactLayoutBinding.bind(thirdContact), null,
        ButtonBarBinding.bindButtons(buttonBar), null, firstLinearLayout, null, secondLinearLayout, null, null,
        firstRelativeLayout, secondRelativeLayout, null, null, firstText, secondText, null, thirdText, fourthText, null);
  }

  /**
   * The payment amount row.
   */
  public ContactLayoutBinding getClPaymentAmount() {
    return firstContactLayout;
  }

  /**
   * The bank account row.
   */
  public ContactLayoutBinding getClBankAccount() {
    return secondContactLayout;
  }

  /**
   * The payment date row.
   */
  public ContactLayoutBinding getClPaymentDate() {
    return thirdContactLayout;
  }

  /**
   * The bottom button bar.
   */
  public ButtonBarBinding getIncludeLayoutBottomButton() {
    return buttonBar;
  }

  /**
   * The Paymentus block.
   */
  public LinearLayout getLlWantToPayWithPaymentus() {
    return firstLinearLayout;
  }

  /**
   * The card payment block.
   */
  public LinearLayout getLlPayWithCreditOrDebitCard() {
    return secondLinearLayout;
  }

  /**
   * The Paymentus row.
   */
  public RelativeLayout getRlWantToPayWithPaymentus() {
    return firstRelativeLayout;
  }

  /**
   * The "more" icon of the Paymentus block.
   */
  public RelativeLayout getWantToPayIcMore() {
    return secondRelativeLayout;
  }

  /**
   * The card payment link.
   */
  public SCMTextView getTxtWantToPayWithCreditDebitCard() {
    return firstText;
  }

  /**
   * The "need more time" link.
   */
  public SCMTextView getTxtNeedMoreTime() {
    return secondText;
  }

  /**
   * The Paymentus link.
   */
  public SCMTextView getTxtWantToPayWithPaymentus() {
    return thirdText;
  }

  /**
   * The account number.
   */
  public SCMTextView getTxtPaymentAccountNumber() {
    return fourthText;
  }

  /**
   * The "more ways to pay" block, looked up below the root.
   */
  public MoreWaysToPayBinding getIncludeMoreWaysToPay() {
    // Not stored. Each call runs findViewById and MoreWaysToPayBinding.bind again. This block is
    // not among the views bind requires, so whether it is present is not checked when the binding
    // is built.
    return MoreWaysToPayBinding.bind(root.findViewById(R.id.includeMoreWaysToPay));
  }

  /**
   * The primary button of the bottom button bar, under the name the payment dispatchers use.
   */
  public SCMButton getContinueButton() {
    // Casts the button bar's view field to SCMButton on every call; if that view is of another
    // type, this throws ClassCastException.
    return (SCMButton) buttonBar.view;
  }

  /**
   * The primary button of the bottom button bar, under the name the review dispatchers use.
   */
  public SCMButton getSubmitButton() {
    // Returns the same view as getContinueButton. The two names exist only for different callers,
    // so a change to one must keep the other returning the same button.
    return (SCMButton) buttonBar.view;
  }
}
