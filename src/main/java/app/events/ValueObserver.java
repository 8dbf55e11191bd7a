/*
 * Lifecycle observer that drops null values, so subclasses' handleValue only receives non-null
 * events.
 */
package app.events;

import androidx.lifecycle.Observer;

public abstract class ValueObserver implements Observer<SCMEvent> {
    @Override
    public void onChanged(SCMEvent value) {
        if (value != null) {
            this.handleValue(value);
        }
    }

    public abstract void handleValue(SCMEvent value);
}
