/*
 * Lets start-service fragments read the ServiceState their host activity owns.
 */
package app.startservice;

import app.flags.ServiceState;

/**
 * Implemented by the start-service host activity: gives its fragments the request being built.
 */
public interface ServiceRequestHolder {
    ServiceState getData();
}
