/*
 * Works out once, at construction, whether automatic data collection is on. It checks a per-key
 * preferences file first, then the app manifest meta-data, and otherwise defaults to enabled. The
 * result is kept in a public mutable field, alongside the context, preferences and options.
 */
package analytics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import common.ConfigOptions;

public class DataCollectionConfig {
    public boolean dataCollectionEnabled;
    public final ConfigOptions options;
    public final Context context;
    public final SharedPreferences prefs;

    public DataCollectionConfig(Context context, String persistenceKey, ConfigOptions options) {
        // Preferences live in device-protected storage where the platform supports it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = ContextCompat.createDeviceProtectedStorageContext(context);
        }
        this.context = context;
        // The file name appends persistenceKey to a fixed prefix, so each key gets its own
        // preferences file.
        this.prefs = context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
        this.options = options;
        // Read only once, so a later change to the stored preference is not seen unless this field
        // is reassigned.
        this.dataCollectionEnabled = this.readAutoDataCollectionEnabled();
    }

    private boolean readAutoDataCollectionEnabled() {
        String key = "firebase_data_collection_default_enabled";
        // A stored value wins over the manifest, so the true default passed to getBoolean is never
        // reached.
        if (this.prefs.contains(key)) {
            return this.prefs.getBoolean(key, true);
        }
        try {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 128);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey(key)) {
                        return metaData.getBoolean(key);
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {}
        return true;
    }
}
