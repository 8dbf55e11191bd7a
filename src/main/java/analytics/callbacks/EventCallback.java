/*
 * Callback that receives one MediaFolder through its onEvent method.
 */
package analytics.callbacks;

import app.media.MediaFolder;

public interface EventCallback {
    void onEvent(MediaFolder event);
}
