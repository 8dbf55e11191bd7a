package app.database;

import app.account.MetricSystem;
import validation.AppDatabase;
import validation.InsertionAdapter;
import validation.TransactionManager;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter and a delete-all statement for MetricSystemData.
 */
public final class MetricSystemDaoImpl implements MetricSystemDao {
  public final AppDatabase __db;

  public final InsertionAdapter<MetricSystem> __insertionAdapterOfMetricSystem;

  public final TransactionManager __deleteAdapter;

  public MetricSystemDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMetricSystem = new InsertionAdapter<MetricSystem>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, MetricSystem value) {
        // 0 turns into NULL through nullif(), so SQLite assigns the row id
        stmt.statement.bindLong(1, 0);
        // Key and value are both nullable text; null binds SQL NULL.
        if (value.getKey() == null) {
          stmt.statement.bindNull(2);
        } else {
          String _tmp = value.getKey();
          stmt.statement.bindString(2, _tmp);
        }

        if (value.getValue() == null) {
          stmt.statement.bindNull(3);
        } else {
          String _tmp_1 = value.getValue();
          stmt.statement.bindString(3, _tmp_1);
        }
      }

      @Override
      public String createQuery() {
        // The id is always bound as 0, so nullif() yields NULL and each insert gets a fresh row
        // id.
        return "INSERT OR REPLACE INTO `MetricSystemData` (`metricSystemId`,`Key`,`Value`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deleteAdapter = new TransactionManager(__db) {
      @Override
      public String createQuery() {
        // Clears every metric row; there is no WHERE clause.
        final String _query = "DELETE FROM MetricSystemData";
        return _query;
      }
    };
  }
}
