/*
 * Holds unrelated static helpers on an object that also acts as an EventStore cursor mapper,
 * returning true when a query produced at least one row.
 */
package app.misc

import android.database.Cursor
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import arrays.IntArrays
import com.pelnelio.scm.application.GlobalAccess
import persistence.EventStore

/**
 * Maps a database cursor to a boolean, indicating whether
 * the cursor is not empty.
 */
object CursorCountMapper : EventStore.CursorMapper<Cursor, Boolean> {

    @JvmStatic
    fun <T : ViewModel> create(factory: ViewModelProvider.Factory, modelClass: Class<T>, extras: CreationExtras): T =
        factory.create(modelClass)

    /**
     * An empty cursor gives false; the cursor is neither moved nor closed here.
     */
    override fun apply(cursor: Cursor): Boolean = cursor.count > 0

    @JvmStatic
    fun getDefaultModes(): IntArray = IntArrays.range(3)

    @JvmStatic
    fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

    /**
     * Reads through the application context, so the result is the dimension in pixels for that
     * context's display metrics.
     */
    @JvmStatic
    fun getDimensionValue(resId: Int): Float = GlobalAccess.getAppContext().resources.getDimension(resId)

    @JvmStatic
    fun fill(re: StringBuilder, text: String?, re2: TextView) {
        re.append(text)
        // The view shows everything accumulated in the builder, not only this text; a null text
        // appends "null".
        re2.text = re.toString()
    }

}
