/*
 * Stores and looks up ServiceMaster records in MasterUrlTable, matched by the MasterID text.
 * insertAddress writes one record through an INSERT OR REPLACE adapter in its own transaction.
 * selectUrl binds the given id into a pooled one-argument query and maps the first matching row
 * back, or returns null. Both methods spell the same three column names. A column renamed in the
 * insert string must also be renamed in the read calls, or getColumnIndexOrThrow fails.
 */
package app.database;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.account.ServiceMaster;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MasterUrlDaoImpl implements MasterUrlDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ServiceMaster> __insertionAdapterOfServiceMaster;

  public MasterUrlDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceMaster = new EntityInsertionAdapter<ServiceMaster>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceMaster value) {
        // MasterID may be stored as NULL. selectUrl compares with "= ?", and in SQL a NULL column
        // equals no bound value, so such a row can never be found by selectUrl.
        if (value.getMasterId() == null) {
          stmt.bindNull(1);
        } else {
          String _tmp = value.getMasterId();
          stmt.bindString(1, _tmp);
        }

        if (value.getServiceName() == null) {
          stmt.bindNull(2);
        } else {
          String _tmp_1 = value.getServiceName();
          stmt.bindString(2, _tmp_1);
        }

        if (value.getLastUpdated() == null) {
          stmt.bindNull(3);
        } else {
          String _tmp_2 = value.getLastUpdated();
          stmt.bindString(3, _tmp_2);
        }
      }

      @Override
      public String createQuery() {
        // The three placeholders are filled by bind at indexes 1 to 3, in column order.
        return "INSERT OR REPLACE INTO `MasterUrlTable` (`MasterID`,`ServiceName`,`LastUpdated`) VALUES (?,?,?)";
      }
    };
    // flag is created but never kept
    new AtomicBoolean(false);
  }

  @Override
  public void insertAddress(final ServiceMaster masterData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes exactly one row. If the insert throws, the transaction is rolled back.
      __insertionAdapterOfServiceMaster.insert(masterData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ServiceMaster selectUrl(final String masterId) {
    // The second argument is the number of placeholders and must match the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MasterUrlTable WHERE MasterID = ?", 1);
    _statement.bindString(1, masterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      ServiceMaster _result = null;
      // moveToFirst returns false on an empty result, which leaves the result null. If several
      // rows share the id, only the first row in cursor order is mapped, and the rest are ignored.
      if (_cursor.moveToFirst()) {
        final ServiceMaster _item = new ServiceMaster();
        _item.setMasterId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "MasterID")));
        _item.setServiceName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ServiceName")));
        _item.setLastUpdated(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated")));
        _result = _item;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including an exception
      // while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
