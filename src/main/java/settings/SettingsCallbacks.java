/*
 * Hooks for checking and loading settings by key, saving and updating them, and logging events and
 * user properties. DefaultSettings answers each with a fixed value or does nothing.
 */
package settings;

public interface SettingsCallbacks {

    boolean hasKey(String str);

    boolean isCollectionEnabled(String str);

    boolean isKeyOverridden(String str);

    SettingsData loadSettings(String str);

    void logEvent(String str, String str2, long j);

    void saveSettings(String str, int i, String str2, int i2, long j, long j2, boolean z, int i3, String str3, String str4);

    void setUserProperty(String str, String str2, String str3, boolean z);

    void updateSettings(String str, String str2, String str3, String str4, String str5, int i, String str6);
}
