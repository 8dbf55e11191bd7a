package app.layout.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMButton;

import app.flags.ServiceState;
import contract.ContractRecord;

/**
 * Fields are Object because the no-argument form stores an empty string, a ContractRecord and a
 * ServiceState where the other form stores views.
 */
public final class ListBinding {
    public final Object button;
    public final Object recyclerList;
    /**
     * title is the only field that is not final, so it can be replaced after construction.
     */
    public Object title;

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

}
