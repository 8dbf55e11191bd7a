package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.sdgeemr.R;
import views.ViewFinder;

/**
 * View binding for the service date layout. The untyped fields also hold the views of a second layout variant.
 */
public final class ServiceDateFragmentBinding {
    /**
     * The rl bottom layout.
     */
  public final RelativeLayout rlBottomLayout;

    /**
     * The btn next.
     */
  public final SCMButton btnNext;

    /**
     * The scroll root.
     */
  public final Object scrollRoot;

    /**
     * The txt service charge.
     */
  public final Object txtServiceCharge;

    /**
     * The icon view.
     */
  public final IconTextView iconView;

    /**
     * The txt start date.
     */
  public final Object txtStartDate;

    /**
     * The txt start date value.
     */
  public final Object txtStartDateValue;

    /**
     * The txt when do you want.
     */
  public final Object txtWhenDoYouWant;

    /**
     * The rl first date.
     */
  public final RelativeLayout rlFirstDate;

    /**
     * The rl selected date.
     */
  public final RelativeLayout rlSelectedDate;

    /**
     * The txt first date.
     */
  public final SCMTextView txtFirstDate;

    /**
     * The txt first date value.
     */
  public final SCMTextView txtFirstDateValue;

    /**
     * Inflates the service date layout and binds its views.
     *
     * @param inflater       the inflater
     * @param parent         the parent view group
     * @param attachToParent whether the inflated view is added to the parent
     * @return the service date fragment binding
     */
  public static ServiceDateFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added by hand below so the binding owns the
    // attach decision. The parent is still passed so the root's layout params come from it.
    View view = inflater.inflate(R.layout.service_date_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or this throws.
      parent.addView(view);
    }

    // The id is kept outside the chain so that, on failure, it names the first lookup that came
    // back null.
    int id = R.id.btnNext;
    // Each view is looked up only after the previous one was found; the first missing view ends
    // the chain and falls through to the throw.
    SCMButton btnNext = (SCMButton)ViewFinder.findChildViewById(view, id);
    if (btnNext != null) {
      id = R.id.iconView;
      IconTextView iconView = (IconTextView)ViewFinder.findChildViewById(view, id);
      if (iconView != null) {
        id = R.id.rlBottomLayout;
        RelativeLayout rlBottomLayout = (RelativeLayout)ViewFinder.findChildViewById(view, id);
        if (rlBottomLayout != null) {
          id = R.id.rlFirstDate;
          RelativeLayout rlFirstDate = (RelativeLayout)ViewFinder.findChildViewById(view, id);
          if (rlFirstDate != null) {
            id = R.id.rlSelectedDate;
            RelativeLayout rlSelectedDate = (RelativeLayout)ViewFinder.findChildViewById(view, id);
            if (rlSelectedDate != null) {
              // The id names use "Firs" while the fields use "First"; the two must stay as they
              // are in the layout resource.
              id = R.id.txtFirsDate;
              SCMTextView txtFirstDate = (SCMTextView)ViewFinder.findChildViewById(view, id);
              if (txtFirstDate != null) {
                id = R.id.txtFirsDateValue;
                SCMTextView txtFirstDateValue = (SCMTextView)ViewFinder.findChildViewById(view, id);
                if (txtFirstDateValue != null) {
                  id = R.id.txtServiceCharge;
                  SCMTextView txtServiceCharge = (SCMTextView)ViewFinder.findChildViewById(view, id);
                  if (txtServiceCharge != null) {
                    id = R.id.txtStartDate;
                    SCMTextView txtStartDate = (SCMTextView)ViewFinder.findChildViewById(view, id);
                    if (txtStartDate != null) {
                      id = R.id.txtStartDateValue;
                      SCMTextView txtStartDateValue = (SCMTextView)ViewFinder.findChildViewById(view, id);
                      if (txtStartDateValue != null) {
                        id = R.id.txtWhenDoYouWant;
                        SCMTextView txtWhenDoYouWant = (SCMTextView)ViewFinder.findChildViewById(view, id);
                        if (txtWhenDoYouWant != null) {
                          // The root must be a ScrollView or this cast throws ClassCastException.
                          return new ServiceDateFragmentBinding((ScrollView)view, btnNext, iconView, rlBottomLayout, rlFirstDate, rlSelectedDate, txtFirstDate, txtFirstDateValue, txtServiceCharge, txtStartDate, txtStartDateValue, txtWhenDoYouWant);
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
    }

    // The id still holds the one that failed, so the message names the missing view.
    String resourceName = view.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than a null return, so callers
    // never get a half-bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

    /**
     * Instantiates the binding for the second layout variant.
     */
    public ServiceDateFragmentBinding(RelativeLayout root, SCMButton button, SCMButton secondButton, RelativeLayout layout, ExSCMEditText editText, IconTextView icon, LinearLayout firstLayout, LinearLayout secondLayout, RecyclerView recyclerView, RelativeLayout relativeLayout, SCMTextView firstText, SCMTextView secondText) {
        // In this variant the fields hold other kinds of views than their names say: scrollRoot
        // gets a button, txtServiceCharge an edit text, the start-date fields layouts, and
        // txtWhenDoYouWant a recycler view. Callers must cast by variant.
        this.rlBottomLayout = root;
        this.btnNext = button;
        // The layout parameter and the last unnamed params past the ones stored are not kept.
        this.scrollRoot = secondButton;
        this.txtServiceCharge = editText;
        this.iconView = icon;
        this.txtStartDate = firstLayout;
        this.txtStartDateValue = secondLayout;
        this.txtWhenDoYouWant = recyclerView;
        this.rlFirstDate = null;
        this.rlSelectedDate = relativeLayout;
        this.txtFirstDate = firstText;
        this.txtFirstDateValue = secondText;
    }

    /**
     * Instantiates the binding for the service date layout.
     */
  public ServiceDateFragmentBinding(ScrollView scrollRoot, SCMButton btnNext, IconTextView iconView, RelativeLayout rlBottomLayout, RelativeLayout rlFirstDate, RelativeLayout rlSelectedDate, SCMTextView txtFirstDate, SCMTextView txtFirstDateValue, SCMTextView txtServiceCharge, SCMTextView txtStartDate, SCMTextView txtStartDateValue, SCMTextView txtWhenDoYouWant) {
    this.scrollRoot = scrollRoot;
    this.btnNext = btnNext;
    this.iconView = iconView;
    this.rlBottomLayout = rlBottomLayout;
    this.rlFirstDate = rlFirstDate;
    this.rlSelectedDate = rlSelectedDate;
    this.txtFirstDate = txtFirstDate;
    this.txtFirstDateValue = txtFirstDateValue;
    this.txtServiceCharge = txtServiceCharge;
    this.txtStartDate = txtStartDate;
    this.txtStartDateValue = txtStartDateValue;
    this.txtWhenDoYouWant = txtWhenDoYouWant;
  }

  /**
   * The root of the address verification layout; null in the other variants.
   */
  private View dialogRoot;

  /**
   * The street number field of the address verification layout; null in the other variants.
   */
  private ExSCMEditText streetNumberField;

  /**
   * Instantiates the binding for the address verification variant: scrollRoot holds the content
   * layout and txtServiceCharge the list of suggested addresses.
   */
  public ServiceDateFragmentBinding(ScrollView root, LinearLayout scrollRoot, IconTextView iconView, SCMTextView txtFirstDate, ExSCMEditText eltStreetNumber, RecyclerView txtServiceCharge, SCMButton btnNext) {
    this.dialogRoot = root;
    this.scrollRoot = scrollRoot;
    this.iconView = iconView;
    this.txtFirstDate = txtFirstDate;
    this.streetNumberField = eltStreetNumber;
    this.txtServiceCharge = txtServiceCharge;
    this.btnNext = btnNext;
    this.rlBottomLayout = null;
    this.txtStartDate = null;
    this.txtStartDateValue = null;
    this.txtWhenDoYouWant = null;
    this.rlFirstDate = null;
    this.rlSelectedDate = null;
    this.txtFirstDateValue = null;
  }

  /**
   * Binds layout two_step_address_verification_dialog_fragment: a ScrollView root with the
   * content layout scrollRoot, the icon, the address text, the street number field, the list of
   * suggested addresses and the next button.
   */
  public static ServiceDateFragmentBinding bind(View view) {
    int id = R.id.scrollRoot;
    LinearLayout scrollRoot = ViewFinder.findChildViewById(view, id);
    if (scrollRoot != null) {
      id = R.id.iconView;
      IconTextView iconView = ViewFinder.findChildViewById(view, id);
      if (iconView != null) {
        id = R.id.txtFirstDate;
        SCMTextView txtFirstDate = ViewFinder.findChildViewById(view, id);
        if (txtFirstDate != null) {
          id = R.id.eltStreetNumber;
          ExSCMEditText eltStreetNumber = ViewFinder.findChildViewById(view, id);
          if (eltStreetNumber != null) {
            id = R.id.txtServiceCharge;
            RecyclerView txtServiceCharge = ViewFinder.findChildViewById(view, id);
            if (txtServiceCharge != null) {
              id = R.id.btnNext;
              SCMButton btnNext = ViewFinder.findChildViewById(view, id);
              if (btnNext != null) {
                return new ServiceDateFragmentBinding((ScrollView) view, scrollRoot, iconView, txtFirstDate, eltStreetNumber, txtServiceCharge, btnNext);
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The root of the address verification layout.
   */
  public View getRoot() {
    return dialogRoot;
  }

  /**
   * The street number field of the address verification layout.
   */
  public ExSCMEditText getEltStreetNumber() {
    return streetNumberField;
  }

  /**
   * The label of the selected date (txtStartDate in the service date layout).
   */
  public SCMTextView getTxtSelectedDateLabel() {
    return (SCMTextView) txtStartDate;
  }

  /**
   * The label of the selected date, under the name the start service screen uses.
   */
  public SCMTextView getSelectedDateTitle() {
    return (SCMTextView) txtStartDate;
  }
}
