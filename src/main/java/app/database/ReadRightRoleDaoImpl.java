/*
 * Writes role and right pairs to the ReadRightRole table. Each entity becomes one INSERT OR
 * REPLACE, and insertReadRightRoleData runs the whole list in one transaction that is rolled back
 * if any insert fails.
 */
package app.database;

import java.util.List;
import app.account.ReadRightRole;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReadRightRoleDaoImpl implements ReadRightRoleDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ReadRightRole> __insertionAdapterOfReadRightRole;

  public ReadRightRoleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadRightRole = new EntityInsertionAdapter<ReadRightRole>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ReadRightRole value) {
        // RoleID comes from the entity unchanged. A row that conflicts on a unique key is
        // overwritten by the newer pair.
        stmt.bindLong(1,value.getRoleId());
        if (value.getRightName() == null) {
          stmt.bindNull(2);
        } else {
          String _tmp = value.getRightName();
          stmt.bindString(2, _tmp);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ReadRightRole` (`RoleID`,`RightName`) VALUES (?,?)";
      }
    };
  }

  @Override
  public void insertReadRightRoleData(final List<ReadRightRole> roles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReadRightRole.insert(roles);
      // Reached only when every role in the list has been inserted.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
