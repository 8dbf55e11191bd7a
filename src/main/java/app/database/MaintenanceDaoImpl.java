/*
 * Adds single UsageSummary records to MaintenanceTable and removes all of them. The insertion
 * adapter reads the entity's public fields directly, not through getters, and binds them after a 0
 * id. insertAddress writes one record in its own transaction, and deleteALl runs a shared DELETE
 * with no WHERE clause inside another. Because SQLite assigns the id on each insert, the id never
 * matches an existing row.
 */
package app.database;

import app.account.UsageSummary;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MaintenanceDaoImpl implements MaintenanceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UsageSummary> __insertionAdapterOfUsageSummary;

  public final SharedSQLiteStatement __deleteAdapter;

  public MaintenanceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsageSummary = new EntityInsertionAdapter<UsageSummary>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, UsageSummary value) {
        // 0 turns into NULL through nullif(), so SQLite assigns the row id
        stmt.bindLong(1, 0);
        // Each of the four text fields is checked on its own, so any subset can be stored as NULL.
        if (value.duration == null) {
          stmt.bindNull(2);
        } else {
          // Binds the field as text at index 2, which matches MaintenanceDuration in the column
          // list.
          stmt.bindString(2, value.duration);
        }
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
        if (value.detail == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.detail);
        }
        if (value.status == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.status);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MaintenanceTable` (`maintenanceID`,`MaintenanceDuration`,`MaintenanceDate`,`MaintenanceDetail`,`MaintenanceStatus`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MaintenanceTable";
        return _query;
      }
    };
  }

  @Override
  public void insertAddress(final UsageSummary maintenance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This is the single-entity overload: one executed insert per call. Saving many records
      // through repeated calls opens one transaction per record.
      __insertionAdapterOfUsageSummary.insert(maintenance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteALl() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is not used, so an already empty table is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in the finally block lets the next deleteALl reuse the compiled statement even
      // after a failed delete.
      __deleteAdapter.release(_stmt);
    }
  }
}
