/*
 * Continuation that runs once app settings have loaded. It calls SettingsController.autoConfigure
 * with those settings and the app id, report sender and executor set in the constructor, and
 * always passes true as the last argument.
 */
package settings;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import reports.ReportSender;
import appsettings.AppSettingsData;

public class AutoConfigContinuation implements SuccessContinuation<AppSettingsData, Void> {
    public final String appId;
    public final Executor executor;
    public final ReportSender reportSender;
    public final SettingsController settingsController;

    @Override
    public Task<Void> then(AppSettingsData appSettingsData) throws Exception {
        try {
            SettingsController.autoConfigure(this.settingsController, appSettingsData, this.appId, this.reportSender, this.executor, true);
            return null;
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Error performing auto configuration.", e);
            throw e;
        }
    }

    public AutoConfigContinuation(SettingsController settingsController, String appId, ReportSender reportSender, Executor executor) {
        this.settingsController = settingsController;
        this.appId = appId;
        this.reportSender = reportSender;
        this.executor = executor;
    }
}
