/*
 * Reads every row of the ServiceAddress table into ServiceAddress objects. selectAllAddress takes
 * a pooled query with no arguments, runs it on the calling thread, and copies each row column by
 * column. It then closes the cursor and releases the query whether the mapping succeeds or throws.
 * The class has no write or delete methods.
 */
package app.database;

import app.account.ServiceAddress;
import java.util.ArrayList;
import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EmptyDaoImpl implements EmptyDao {
  public final RoomDatabase __db;

  public EmptyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // flags are created but never kept
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public ArrayList<ServiceAddress> selectAllAddress() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceAddress", 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means no cancellation signal, so the query
    // cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The capacity is the row count, so the list does not have to grow. An empty table yields an
      // empty list, never null.
      final ArrayList<ServiceAddress> _result = new ArrayList<ServiceAddress>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ServiceAddress _item = new ServiceAddress();
        // The isDefaultAccount column feeds setPrimary, and any nonzero integer becomes true.
        // Column indexes are looked up by name for every row, and a missing column throws instead
        // of yielding a default.
        _item.setPrimary(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isDefaultAccount")) != 0);
        _item.setServiceAccountNumber(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ServiceAccountNumber")));
        _item.setAddress1(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Address1")));
        _item.setAddress2(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Address2")));
        _item.setCity(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "City")));
        _item.setState(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "State")));
        _item.setZipCode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ZipCode")));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit path, including an exception thrown while building an item.
      _cursor.close();
      _statement.release();
    }
  }
}
