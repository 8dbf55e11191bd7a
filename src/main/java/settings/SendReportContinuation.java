/*
 * Continuation that, once the previous task succeeds, starts a send on the stored ReportSender and
 * returns that send's task as the next step.
 */
package settings;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import reports.ReportSender;

public class SendReportContinuation implements SuccessContinuation<Void, Void> {
    public final ReportSender reportSender;

    @Override
    public Task<Void> then(Void r1) {
        return this.reportSender.send();
    }

    public SendReportContinuation(SettingsController settingsController, ReportSender reportSender) {
        this.reportSender = reportSender;
    }
}
