package app.database;

import app.account.ServiceMaster;
import validation.AppDatabase;
import validation.InsertionAdapter;
import java.util.concurrent.atomic.AtomicBoolean;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter for MasterUrlTable; it has no delete statement.
 */
public final class MasterUrlDaoImpl implements MasterUrlDao {
  public final AppDatabase __db;

  public final InsertionAdapter<ServiceMaster> __insertionAdapterOfServiceMaster;

  public MasterUrlDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceMaster = new InsertionAdapter<ServiceMaster>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, ServiceMaster value) {
        // The master id is text; a null id is bound as SQL NULL.
        if (value.getMasterId() == null) {
          stmt.statement.bindNull(1);
        } else {
          String _tmp = value.getMasterId();
          stmt.statement.bindString(1, _tmp);
        }

        if (value.getServiceName() == null) {
          stmt.statement.bindNull(2);
        } else {
          String _tmp_1 = value.getServiceName();
          stmt.statement.bindString(2, _tmp_1);
        }

        if (value.getLastUpdated() == null) {
          stmt.statement.bindNull(3);
        } else {
          String _tmp_2 = value.getLastUpdated();
          stmt.statement.bindString(3, _tmp_2);
        }
      }

      @Override
      public String createQuery() {
        // A row that clashes on a unique key, such as the master id, is replaced by the new one.
        return "INSERT OR REPLACE INTO `MasterUrlTable` (`MasterID`,`ServiceName`,`LastUpdated`) VALUES (?,?,?)";
      }
    };
    // flag is created but never kept
    new AtomicBoolean(false);
  }
}
