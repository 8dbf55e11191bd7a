/*
 * Singleton that names the device type from the package manager's feature flags, and offers static
 * helpers for Java-style callers: string lookups that assert non-null results, bundle building
 * behind a parameter null check, string concatenation, and adding TextOptionItem entries to lists.
 * Several methods are the same operation under a second name for a different group of callers.
 */
package app.click

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.pelnelio.scm.application.GlobalAccess
import java.util.ArrayList
import kotlin.jvm.internal.Intrinsics
import app.selection.TextOptionItem
import versioninfo.VersionComponent

object TextBuilder : VersionComponent.DeviceTypeResolver {
    override fun resolve(ctx: Any?): String {
        // Throws when ctx is null or not a Context.
        val context = ctx as Context
        val pm = context.packageManager
        val sdk = Build.VERSION.SDK_INT

        // The first matching feature wins, so a device reporting both television and watch gets
        // "tv"; one reporting none of the four gets "".
        return when {
            pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> "tv"
            pm.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
            pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "auto"
            // The embedded check runs only from API 26 on.
            sdk >= Build.VERSION_CODES.O &&
                    pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED) -> "embedded"
            else -> ""
        }
    }

    @JvmStatic
    fun createBundle(argument: Any?, argumentName: String, key: String?, value: String?, key2: String?, flag: Boolean): Bundle {
        // Throws NullPointerException, naming argumentName, when argument is null; argument is
        // checked only and never put into the bundle.
        Intrinsics.checkNotNullParameter(argument, argumentName)
        return Bundle().apply {
            putString(key, value)
            putBoolean(key2, flag)
        }
    }

    @JvmStatic
    fun getString2(res: Int, expression: String): String {
        val string = GlobalAccess.getAppContext().getString(res)
        // Throws if the lookup returned null, with the expression text in the message;
        // buildToolbar passes "getString(...)".
        Intrinsics.checkNotNullExpressionValue(string, expression)
        return string
    }

    /** getString2 under the name the preference toolbars call, for an icon-font glyph. */
    @JvmStatic
    fun getIconString(res: Int, expression: String): String = getString2(res, expression)

    /** An app string looked up by resource id. */
    @JvmStatic
    fun getString(res: Int): String = GlobalAccess.getAppContext().getString(res)

    @JvmStatic
    fun getString(res: Int, expression: String): String = getString2(res, expression)

    @JvmStatic
    fun concat(a: String?, b: String?, c: String?, d: String?): String = a + b + c + d

    @JvmStatic
    fun appendChar(sb: StringBuilder, s: String?, c: Char): String {
        sb.append(s)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun newBuilder(s: String?): StringBuilder = StringBuilder().append(s)

    @JvmStatic
    fun addItem(a: String?, b: String?, c: String?, list: ArrayList<in TextOptionItem>) {
        // The first two values must be non-null or !! throws NullPointerException; the third may
        // be null.
        list.add(TextOptionItem(a!!, b!!, c))
    }

    /** addItem under the name the option lists (app.ui.chooser.ThermostatOptions) call. */
    @JvmStatic
    fun addOption(a: String?, b: String?, c: String?, list: ArrayList<in TextOptionItem>) = addItem(a, b, c, list)
}
