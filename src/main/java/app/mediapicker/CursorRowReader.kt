/*
 * Walks the cursor and calls the owner's updateRow for each row, with the int id in column 0, the
 * string in column 1 and the MAX_RETRIES_REACHED reason. onSuccess instead treats the same owner
 * as a one-argument function.
 */
package app.mediapicker

import android.database.Cursor
import app.events.DroppedEvent
import com.google.android.gms.tasks.OnSuccessListener

class CursorRowReader(
    private val owner: Any
) : CursorLoaderContract.CursorMapper<Cursor, Any?>, OnSuccessListener<Any?> {
    override fun apply(endJob: Cursor): Any? {
        val outer = owner as CursorLoaderContract

        while (endJob.moveToNext()) {
            val id = endJob.getInt(0)
            val rowString = endJob.getString(1)

            outer.updateRow(id, DroppedEvent.Reason.MAX_RETRIES_REACHED, rowString)
        }

        return null
    }

    override fun onSuccess(canStartNextDownload: Any?) {
        (owner as (Any?) -> Unit).invoke(canStartNextDownload)
    }
}
