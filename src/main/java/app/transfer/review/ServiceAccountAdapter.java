/*
 * Lets transfer-service fragments read the ListBinding their host activity holds for the transfer
 * in progress.
 */
package app.transfer.review;

import app.layout.binding.ListBinding;

/**
 * Implemented by the transfer-service host activity: gives its fragments the transfer being built
 * (title = business partner, button = stop-side ContractRecord, recyclerList = start-side ServiceState).
 */
public interface ServiceAccountAdapter {
    ListBinding getData();
}
