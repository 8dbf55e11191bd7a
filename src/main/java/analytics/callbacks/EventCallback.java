package analytics.callbacks;

import media.MediaEvent;

/**
 * Receives single media events one at a time.
 */
public interface EventCallback {
    void onEvent(MediaEvent event);
}
