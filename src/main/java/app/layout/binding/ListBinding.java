package app.layout.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMButton;

import app.flags.ServiceState;
import app.account4.ContractRecord;

/**
 * Fields are Object because the no-argument form stores an empty string, a ContractRecord and a
 * ServiceState where the other form stores views.
 */
public final class ListBinding {
    public final Object button;
    public final Object recyclerList;

    /** The transfer flow's service state, held as recyclerList (app.ui.click.ClickDispatcher2 14). */
    public Object getValue() {
        return recyclerList;
    }
    /**
     * title is the only field that is not final, so it can be replaced after construction.
     */
    public Object title;

    /** Results the transfer review caches and clears whenever a new result arrives. */
    public Object strandedCostLoginResult;
    public Object contractRecord;

    public ListBinding(){
        this.title = "";
        this.button = new ContractRecord();
        this.recyclerList = new ServiceState();
    }

    public ListBinding(ConstraintLayout titleLayout,
                       SCMButton button,
                       RecyclerView recyclerView) {
        this.title = titleLayout;
        this.button = button;
        this.recyclerList = recyclerView;
    }

    /**
     * Stop-transfer form: copies the heating questionnaire's answers into the transfer's service
     * state, which the transfer request sends as its heat question flags.
     */
    public void addAdditionalFieldsToGeneralInfo(java.util.ArrayList<app.flags.HeatingService> questions) {
        ((ServiceState) recyclerList).setHeatingServices(questions);
    }

}
