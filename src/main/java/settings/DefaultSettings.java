/*
 * Fallback SettingsCallbacks that keeps nothing. Every key counts as present, collection is always
 * enabled and no key is overridden. Loading any key yields the shared NoOpSettings object.
 */
package settings;

public final class DefaultSettings implements SettingsCallbacks {
    /**
     * A single shared instance, so every loadSettings call returns the same object whatever key is
     * passed.
     */
    public static final SettingsData INSTANCE = new NoOpSettings();

    public static final class NoOpSettings implements SettingsData {
        public NoOpSettings() {
        }
    }

    @Override // settings.SettingsCallbacks
    public boolean hasKey(String str) {
        return true;
    }

    @Override // settings.SettingsCallbacks
    public SettingsData loadSettings(String str) {
        return INSTANCE;
    }

    @Override // settings.SettingsCallbacks
    public void saveSettings(String str, int i, String str2, int i2, long j, long j2, boolean z, int i3, String str3, String str4) {
    }

    @Override // settings.SettingsCallbacks
    public void updateSettings(String str, String str2, String str3, String str4, String str5, int i, String str6) {
    }

    @Override // settings.SettingsCallbacks
    public void logEvent(String str, String str2, long j) {
    }

    @Override // settings.SettingsCallbacks
    public void setUserProperty(String str, String str2, String str3, boolean z) {
    }

    @Override // settings.SettingsCallbacks
    public boolean isCollectionEnabled(String str) {
        return true;
    }

    @Override // settings.SettingsCallbacks
    public boolean isKeyOverridden(String str) {
        return false;
    }
}
