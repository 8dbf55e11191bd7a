/*
 * Fragments only read the record through this single getter on the host.
 */
package stopservice;

import app.account4.ContractRecord;

/**
 * Implemented by the stop-service host activity: gives its fragments the account being stopped.
 */
public interface StopServiceDataProvider {
    ContractRecord getData();
}
