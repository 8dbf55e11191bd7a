// Stand-in for Firebase Crashlytics' settings data type (library not available; the app's R8 output moved
// it into package settings): settings/SettingsCallbacks returns it and settings/DefaultSettings
// implements it with no members.
package settings;

public interface SettingsData {
}
