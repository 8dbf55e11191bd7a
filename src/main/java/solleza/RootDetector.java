/*
 * Looks for signs of root on the device: a named binary in any of the paths ViewFinder supplies,
 * or an installed package from a given list. Each hit is logged.
 */
package solleza;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.ErrorHandler;

import java.io.File;
import java.util.List;

import rootcheck.ViewFinder;
import logging.RootCheckLogger;

public class RootDetector {
    public final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    public boolean hasSuBinary(String str) {
        String[] searchPaths = ViewFinder.INSTANCE.suSearchPaths();
        boolean z = false;
        // Scanning goes on after a match so every location that holds the binary gets logged;
        // returns true if any did.
        for (String str2 : searchPaths) {
            String formatBinaryName = ErrorHandler.formatBinaryName(str2, str);
            if (new File(str2, str).exists()) {
                RootCheckLogger.logInfo(formatBinaryName + " binary detected!");
                z = true;
            }
        }
        return z;
    }

    public final boolean hasRootManagementApp(List<String> list) {
        PackageManager packageManager = this.context.getPackageManager();
        boolean z = false;
        for (String str : list) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the log line means the package exists.
                packageManager.getPackageInfo(str, 0);
                RootCheckLogger.logWarning(str + " ROOT management app detected!");
                z = true;
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return z;
    }
}
