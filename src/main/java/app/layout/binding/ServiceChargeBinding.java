/*
 * Inflates or binds a review layout with a next button, an additional information panel, eight
 * review rows and an electric plan block. inflate builds the view tree and hands it to bind. bind
 * finds eleven required views and fails on the first one that is absent. It wraps the eight rows
 * as InputRowBinding and the panel as InfoBinding, then passes all of them to the constructor by
 * position. Getters named after the layout ids return the stored fields, except the additional
 * information getter, which binds a row from the panel's root on each call.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import app.mediapicker.InputRowBinding;

public final class ServiceChargeBinding {
    /**
     * The button.
     */
  public final SCMButton button;

  public final InputRowBinding firstInputRow;

  public final InfoBinding infoPanel;

  public final InputRowBinding secondInputRow;

  public final InputRowBinding thirdInputRow;

  public final InputRowBinding fourthInputRow;

  public final InputRowBinding fifthInputRow;

  public final InputRowBinding sixthInputRow;

  public final InputRowBinding seventhInputRow;

  public final InputRowBinding eighthInputRow;

    /**
     * The layout.
     */
  public final LinearLayout layout;

    /**
     * The root.
     */
  public final ScrollView root;

  /**
   * Of its seventeen arguments the constructor keeps twelve: root, button, infoPanel, the eight
   * rows and the layout argument. firstLayout, thirdLayout, fourthLayout, relativeLayout and
   * textView go into no field.
   */
  public ServiceChargeBinding(ScrollView root, SCMButton button, InputRowBinding firstInputRow, InfoBinding infoPanel, InputRowBinding secondInputRow, InputRowBinding thirdInputRow, InputRowBinding fourthInputRow, InputRowBinding fifthInputRow, InputRowBinding sixthInputRow, InputRowBinding seventhInputRow, InputRowBinding eighthInputRow, LinearLayout firstLayout, LinearLayout layout, LinearLayout thirdLayout, LinearLayout fourthLayout, RelativeLayout relativeLayout, SCMTextView textView) {
    this.root = root;
    this.button = button;
    this.firstInputRow = firstInputRow;
    this.infoPanel = infoPanel;
    this.secondInputRow = secondInputRow;
    this.thirdInputRow = thirdInputRow;
    this.fourthInputRow = fourthInputRow;
    this.fifthInputRow = fifthInputRow;
    this.sixthInputRow = sixthInputRow;
    this.seventhInputRow = seventhInputRow;
    this.eighthInputRow = eighthInputRow;
    this.layout = layout;
  }


  public static ServiceChargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachToRoot false lets the parent supply layout params for
    // the new root without adding it yet, so the next step can add it only when asked.
    View view = inflater.inflate(R.layout.service_charge, parent, false);
    if (attachToParent) {
      // parent is used only on this branch. With attachToParent true, a null parent throws
      // NullPointerException here, before bind runs.
      parent.addView(view);
    }
    // Binding happens after any attach, so a missing view throws after the tree has already been
    // added to parent.
    return bind(view);
  }

  /**
   * Binds layout service_charge: a ScrollView root with the additional information panel, the
   * eight review rows (service address, start date, deposit, electric pricing plan, account
   * holder, primary phone, e-mail, mailing address), the electric plan block and the next button.
   * The views the constructor drops are not looked up.
   */
  public static ServiceChargeBinding bind(View view) {
    int id;
    // The panel is looked up first, so when several views are absent the exception names
    // clAdditionalInformation.
    id = R.id.clAdditionalInformation;
    View info = ViewFinder.findChildViewById(view, id);
    if (info == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clServiceAddress;
    View serviceAddress = ViewFinder.findChildViewById(view, id);
    if (serviceAddress == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clStartServiceDate;
    View startServiceDate = ViewFinder.findChildViewById(view, id);
    if (startServiceDate == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clDepositAmount;
    View depositAmount = ViewFinder.findChildViewById(view, id);
    if (depositAmount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clElectricPricingPlan;
    View electricPricingPlan = ViewFinder.findChildViewById(view, id);
    if (electricPricingPlan == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clAccountHolder;
    View accountHolder = ViewFinder.findChildViewById(view, id);
    if (accountHolder == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clPrimaryPhone;
    View primaryPhone = ViewFinder.findChildViewById(view, id);
    if (primaryPhone == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clEmailAddress;
    View emailAddress = ViewFinder.findChildViewById(view, id);
    if (emailAddress == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.clMailingAddress;
    View mailingAddress = ViewFinder.findChildViewById(view, id);
    if (mailingAddress == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.llElectricPlan;
    LinearLayout llElectricPlan = ViewFinder.findChildViewById(view, id);
    if (llElectricPlan == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.btnNext;
    SCMButton btnNext = ViewFinder.findChildViewById(view, id);
    if (btnNext == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // Arguments are evaluated left to right, so the service address row is bound before the
    // information panel, even though the panel was looked up first. The service address becomes
    // firstInputRow and the start date becomes secondInputRow, because infoPanel sits between them
    // in the parameter list. llElectricPlan fills the layout slot, the only layout slot the
    // constructor keeps.
    return new ServiceChargeBinding((ScrollView) view, btnNext, InputRowBinding.bind(serviceAddress), InfoBinding.bindInformation(info),
        InputRowBinding.bind(startServiceDate), InputRowBinding.bind(depositAmount), InputRowBinding.bind(electricPricingPlan), InputRowBinding.bind(accountHolder), InputRowBinding.bind(primaryPhone), InputRowBinding.bind(emailAddress), InputRowBinding.bind(mailingAddress),
        null, llElectricPlan, null, null, null, null);
  }

  /**
   * The additional information panel.
   */
  public InputRowBinding getClAdditionalInformation() {
    // Runs InputRowBinding.bind over the root of the stored info panel on each call instead of
    // returning a stored field, so the result is a row binding, not the infoPanel field itself.
    return InputRowBinding.bind((View) infoPanel.root);
  }

  /**
   * The ServiceAddress row.
   */
  public InputRowBinding getClServiceAddress() {
    // Row order follows the bind call: firstInputRow is the service address and eighthInputRow the
    // mailing address. The info panel is not counted among them.
    return firstInputRow;
  }

  /**
   * The StartServiceDate row.
   */
  public InputRowBinding getClStartServiceDate() {
    return secondInputRow;
  }

  /**
   * The DepositAmount row.
   */
  public InputRowBinding getClDepositAmount() {
    return thirdInputRow;
  }

  /**
   * The ElectricPricingPlan row.
   */
  public InputRowBinding getClElectricPricingPlan() {
    return fourthInputRow;
  }

  /**
   * The AccountHolder row.
   */
  public InputRowBinding getClAccountHolder() {
    return fifthInputRow;
  }

  /**
   * The PrimaryPhone row.
   */
  public InputRowBinding getClPrimaryPhone() {
    return sixthInputRow;
  }

  /**
   * The EmailAddress row.
   */
  public InputRowBinding getClEmailAddress() {
    return seventhInputRow;
  }

  /**
   * The MailingAddress row.
   */
  public InputRowBinding getClMailingAddress() {
    return eighthInputRow;
  }

  /**
   * The electric plan block.
   */
  public LinearLayout getLlElectricPlan() {
    // Returns the field named layout, which bind fills from llElectricPlan.
    return layout;
  }

  /**
   * The next button.
   */
  public SCMButton getBtnNext() {
    return button;
  }
}
