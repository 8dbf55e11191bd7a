// Stand-in for Firebase Crashlytics' app settings data (library not available; the app's R8 output moved
// it into package appsettings): settings/AutoConfigContinuation only passes it on to
// SettingsController.autoConfigure.
package appsettings;

public class AppSettingsData {
}
