/*
 * Groups cursor rows by the long id in column 0. The strings in columns 1 and 2 become a CursorRow
 * in a per-id set inside the shared map. The constructor object is used as a mutable map in apply
 * and as a one-argument function in onSuccess, so it must fit whichever role is called.
 */
package app.mediapicker

import android.database.Cursor
import com.google.android.gms.tasks.OnSuccessListener

class CursorGroupCollector(
    private val map: Any
) : CursorLoaderContract.CursorMapper<Cursor, Any?>, OnSuccessListener<Any?> {
    override fun apply(userSelected: Cursor): Any? {

        val groups = map as MutableMap<Long, MutableSet<CursorLoaderContract.CursorRow>>

        while (userSelected.moveToNext()) {
            val groupId = userSelected.getLong(0)
            val cursorRow: CursorLoaderContract.CursorRow = CursorLoaderContract.CursorRow(
                userSelected.getString(1),
                userSelected.getString(2)
            )
            var list = groups[groupId]
            if (list == null) {
                list = HashSet()
                groups[groupId] = list
            }
            list.add(cursorRow)
        }

        return null
    }


    override fun onSuccess(canStartNextDownload: Any?) {
        (map as (Any?) -> Unit).invoke(canStartNextDownload)
    }
}
