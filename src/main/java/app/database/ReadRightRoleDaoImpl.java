package app.database;

import app.account.ReadRightRole;
import validation.AppDatabase;
import validation.InsertionAdapter;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter for ReadRightRole.
 */
public final class ReadRightRoleDaoImpl implements ReadRightRoleDao {
  public final AppDatabase __db;

  public final InsertionAdapter<ReadRightRole> __insertionAdapterOfReadRightRole;

  public ReadRightRoleDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadRightRole = new InsertionAdapter<ReadRightRole>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, ReadRightRole value) {
        // The role id is bound as given; a row clashing on a unique key is replaced.
        stmt.statement.bindLong(1,value.getRoleId());
        if (value.getRightName() == null) {
          stmt.statement.bindNull(2);
        } else {
          String _tmp = value.getRightName();
          stmt.statement.bindString(2, _tmp);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ReadRightRole` (`RoleID`,`RightName`) VALUES (?,?)";
      }
    };
  }
}
