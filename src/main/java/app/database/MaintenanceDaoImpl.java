package app.database;

import app.account.UsageSummary;
import validation.AppDatabase;
import validation.InsertionAdapter;
import validation.TransactionManager;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter and a delete-all statement for MaintenanceTable.
 */
public final class MaintenanceDaoImpl implements MaintenanceDao {
  public final AppDatabase __db;

  public final InsertionAdapter<UsageSummary> __insertionAdapterOfUsageSummary;

  public final TransactionManager __deleteAdapter;

  public MaintenanceDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsageSummary = new InsertionAdapter<UsageSummary>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, UsageSummary value) {
        // 0 turns into NULL through nullif(), so SQLite assigns the row id
        stmt.statement.bindLong(1, 0);
        // The fields are read directly rather than through getters; a null field binds SQL NULL.
        if (value.duration == null) {
          stmt.statement.bindNull(2);
        } else {
          stmt.statement.bindString(2, value.duration);
        }
        if (value.date == null) {
          stmt.statement.bindNull(3);
        } else {
          stmt.statement.bindString(3, value.date);
        }
        if (value.detail == null) {
          stmt.statement.bindNull(4);
        } else {
          stmt.statement.bindString(4, value.detail);
        }
        if (value.status == null) {
          stmt.statement.bindNull(5);
        } else {
          stmt.statement.bindString(5, value.status);
        }
      }

      @Override
      public String createQuery() {
        // Because the id is always bound as 0, nullif() always yields NULL, so every call adds a
        // new row instead of replacing one by id.
        return "INSERT OR REPLACE INTO `MaintenanceTable` (`maintenanceID`,`MaintenanceDuration`,`MaintenanceDate`,`MaintenanceDetail`,`MaintenanceStatus`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
    this.__deleteAdapter = new TransactionManager(__db) {
      @Override
      public String createQuery() {
        // Clears every maintenance row; there is no WHERE clause.
        final String _query = "DELETE FROM MaintenanceTable";
        return _query;
      }
    };
  }
}
