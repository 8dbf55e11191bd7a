// Stand-in for Firebase Crashlytics' report sender (library not available; the app's R8 output moved it
// into package reports): settings/SendReportContinuation and settings/AutoConfigContinuation hold one
// and call send(). No crash reports are kept here, so there is nothing to send.
package reports;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReportSender {

    /** Sends the queued reports; none are queued, so the task completes at once. */
    public Task<Void> send() {
        return Tasks.forResult(null);
    }
}
