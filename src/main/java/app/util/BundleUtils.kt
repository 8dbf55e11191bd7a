package app.util

import android.os.Bundle
import kotlin.jvm.internal.Intrinsics

object BundleUtils {

    /**
     * The bundle holds only key and value; checkedValue is checked for null but not stored.
     */
    fun createBundle(checkedValue: Any?, checkedName: String?, key: String?, value: String?): Bundle {
        // Fails with a NullPointerException naming checkedName when checkedValue is null
        Intrinsics.checkNotNullParameter(checkedValue, checkedName)
        return Bundle().apply {
            putString(key, value)
        }
    }

    fun textLengthOffset(text: String?, offset: Int): Int {
        // A null text counts as "null"
        return text.toString().length + offset
    }
}
