/*
 * Writes configuration entries for outage polygons into the OutagePolygonTheme table. The adapter
 * binds ConfigID and UtilityID as integers, then three text-or-NULL values, using the same
 * five-column layout that ThemeConfigurationDaoImpl writes to ThemeConfiguration.
 * insertOutagePolygonTheme stores a whole list in one transaction. This class has no read or
 * delete method.
 */
package app.database;

import java.util.List;
import app.account.OutagePolygonTheme;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class OutagePolygonThemeDaoImpl implements OutagePolygonThemeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<OutagePolygonTheme> __insertionAdapterOfOutagePolygonTheme;

  public OutagePolygonThemeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOutagePolygonTheme = new EntityInsertionAdapter<OutagePolygonTheme>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, OutagePolygonTheme value) {
        // Both ids are taken from the entity as they are. No nullif() is used, so 0 is stored as a
        // real value.
        stmt.bindLong(1,value.getConfigId());
        stmt.bindLong(2,value.getUtilityId());
        if (value.getModuleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleName());
        }
        if (value.getConfigOption() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConfigOption());
        }
        if (value.getConfigValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConfigValue());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OutagePolygonTheme` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
      }
    };
  }

  @Override
  public void insertOutagePolygonTheme(final List<OutagePolygonTheme> themes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Commits only after every theme entry is inserted. Otherwise the whole list is rolled back.
      __insertionAdapterOfOutagePolygonTheme.insert(themes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
