/*
 * Shared singleton lifecycle observer that writes a debug log line when a request status reports
 * success.
 */
package app.messages;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.api2.RequestStatusInfo;
import text.StringUtils;

public final class MessageReadObserver implements Observer<RequestStatusInfo> {
    public static final MessageReadObserver INSTANCE = new MessageReadObserver();

    @Override
    public final void onChanged(RequestStatusInfo requestStatusInfo) {
        // Success means the status equals "1" ignoring case; a null requestStatusInfo throws
        // NullPointerException here.
        boolean isSuccess = StringUtils.equalsIgnoreCase(requestStatusInfo.getSuccessStatus(), "1", true);
        if (isSuccess) {
            Log.d("read message", "test");
        }
    }
}
