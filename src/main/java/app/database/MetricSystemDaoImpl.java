/*
 * Keeps Key/Value text pairs in MetricSystemData. The insertion adapter binds 0 for the id,
 * followed by the pair's key and value. insertAddress writes a whole list in one transaction, and
 * deleteALl clears the table with a shared DELETE. This class has no lookup method. Because the id
 * is generated per insert, the same Key can be stored twice unless the table puts a unique
 * constraint on Key.
 */
package app.database;

import java.util.List;
import app.account.MetricSystem;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MetricSystemDaoImpl implements MetricSystemDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MetricSystem> __insertionAdapterOfMetricSystem;

  public final SharedSQLiteStatement __deleteAdapter;

  public MetricSystemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMetricSystem = new EntityInsertionAdapter<MetricSystem>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, MetricSystem value) {
        // 0 turns into NULL through nullif(), so SQLite assigns the row id
        stmt.bindLong(1, 0);
        // A null key or value is stored as NULL, not as empty text.
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          String _tmp = value.getKey();
          stmt.bindString(2, _tmp);
        }

        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          String _tmp_1 = value.getValue();
          stmt.bindString(3, _tmp_1);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MetricSystemData` (`metricSystemId`,`Key`,`Value`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MetricSystemData";
        return _query;
      }
    };
  }

  @Override
  public void insertAddress(final List<MetricSystem> metricSystems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetricSystem.insert(metricSystems);
      // Reached only when every pair is inserted. A failure rolls back all of them.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteALl() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction starts and returned after it ends, in the
    // finally block, so it is handed back even on failure.
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapter.release(_stmt);
    }
  }
}
