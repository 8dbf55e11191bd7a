// Stand-in for Firebase Crashlytics' settings controller (library not available; the app's R8 output moved
// it into package settings): settings/AutoConfigContinuation and settings/SendReportContinuation take one,
// and AutoConfigContinuation calls autoConfigure. Without Crashlytics there is no app to configure at a
// Crashlytics server, so autoConfigure does nothing.
package settings;

import java.util.concurrent.Executor;

import appsettings.AppSettingsData;
import reports.ReportSender;

public class SettingsController {

    public static void autoConfigure(SettingsController settingsController, AppSettingsData appSettingsData,
                                     String appId, ReportSender reportSender, Executor executor, boolean z) {
    }
}
