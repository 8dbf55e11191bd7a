/*
 * Finds the views of a review layout below a given root and keeps the ones callers need in public
 * final fields, reached through getters named after the layout ids. bind looks up eight required
 * views in a fixed order and fails on the first one that is absent. It then wraps each of the four
 * row views in its own InputRowBinding and hands everything to the constructor by position. The
 * constructor keeps the button, the four rows, two of its layouts and one text view, and drops
 * every other argument.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import app.mediapicker.InputRowBinding;

public final class ChargeListBinding {
    /**
     * The button.
     */
  public final SCMButton button;

  public final InputRowBinding firstInputRow;

  public final InputRowBinding secondInputRow;

  public final InputRowBinding thirdInputRow;

  public final InputRowBinding fourthInputRow;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final SCMTextView textView;

    /**
     * The root.
     */
  public final ScrollView root;

  public ChargeListBinding(ScrollView root, SCMButton button, InputRowBinding firstInputRow, InputRowBinding secondInputRow, InputRowBinding thirdInputRow, InputRowBinding fourthInputRow, LinearLayout layout, LinearLayout firstLayout, LinearLayout thirdLayout, LinearLayout secondLayout, LinearLayout fifthLayout, RelativeLayout relativeLayout, SCMTextView firstText, SCMTextView textView, SCMTextView thirdText) {
    this.root = root;
    this.button = button;
    this.firstInputRow = firstInputRow;
    this.secondInputRow = secondInputRow;
    this.thirdInputRow = thirdInputRow;
    this.fourthInputRow = fourthInputRow;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.textView = textView;
  }


  /**
   * Binds layout stop_service_review_fragment: a ScrollView root with the service address,
   * account number, start service date and mailing address rows, the appliance information and
   * account status blocks, the services notice and the next button. The views the constructor
   * drops are not looked up.
   */
  public static ChargeListBinding bind(View view) {
    // id is reassigned before each lookup so that, when a lookup returns null, the exception
    // message names that very id through getResourceName.
    int id;
    id = R.id.serviceAddressRow;
    View serviceAddressRow = ViewFinder.findChildViewById(view, id);
    if (serviceAddressRow == null) {
      // Fails fast: the first missing view stops binding, so later views are never looked up and
      // no partial binding is returned.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.accountNumberRow;
    View accountNumberRow = ViewFinder.findChildViewById(view, id);
    if (accountNumberRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.startServiceDateRow;
    View startServiceDateRow = ViewFinder.findChildViewById(view, id);
    if (startServiceDateRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.mailingAddressRow;
    View mailingAddressRow = ViewFinder.findChildViewById(view, id);
    if (mailingAddressRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.applianceInfoLayout;
    LinearLayout applianceInfoLayout = ViewFinder.findChildViewById(view, id);
    if (applianceInfoLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.accountStatusLayout;
    LinearLayout accountStatusLayout = ViewFinder.findChildViewById(view, id);
    if (accountStatusLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.servicesNoticeText;
    SCMTextView servicesNoticeText = ViewFinder.findChildViewById(view, id);
    if (servicesNoticeText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.btnNext;
    SCMButton btnNext = ViewFinder.findChildViewById(view, id);
    if (btnNext == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // Positions matter. applianceInfoLayout goes in the firstLayout slot and accountStatusLayout
    // in the secondLayout slot, the only two layout slots the constructor keeps; moving either one
    // into a null slot would leave its getter returning null. The rows are wrapped here, after all
    // eight lookups succeed. The ScrollView cast throws ClassCastException if the root is of
    // another type.
    return new ChargeListBinding((ScrollView) view, btnNext, InputRowBinding.bind(serviceAddressRow),
        InputRowBinding.bind(accountNumberRow), InputRowBinding.bind(startServiceDateRow), InputRowBinding.bind(mailingAddressRow),
        null, applianceInfoLayout, null, accountStatusLayout, null, null, null, servicesNoticeText, null);
  }

  /**
   * The service address row.
   */
  public InputRowBinding getServiceAddressRow() {
    // Rows come back in the order bind passes them: the first is the service address row and the
    // fourth the mailing address row.
    return firstInputRow;
  }

  /**
   * The account number row.
   */
  public InputRowBinding getAccountNumberRow() {
    return secondInputRow;
  }

  /**
   * The start service date row.
   */
  public InputRowBinding getStartServiceDateRow() {
    return thirdInputRow;
  }

  /**
   * The mailing address row.
   */
  public InputRowBinding getMailingAddressRow() {
    return fourthInputRow;
  }

  /**
   * The appliance information block.
   */
  public LinearLayout getApplianceInfoLayout() {
    return firstLayout;
  }

  /**
   * The account status block.
   */
  public LinearLayout getAccountStatusLayout() {
    return secondLayout;
  }

  /**
   * The services notice.
   */
  public SCMTextView getServicesNoticeText() {
    return textView;
  }
}
