package app.database;

import app.account.OutagePolygonTheme;
import validation.AppDatabase;
import validation.InsertionAdapter;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter for OutagePolygonTheme, keyed by ids the caller supplies.
 */
public final class OutagePolygonThemeDaoImpl implements OutagePolygonThemeDao {
  public final AppDatabase __db;

  public final InsertionAdapter<OutagePolygonTheme> __insertionAdapterOfOutagePolygonTheme;

  public OutagePolygonThemeDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOutagePolygonTheme = new InsertionAdapter<OutagePolygonTheme>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, OutagePolygonTheme value) {
        // Config id and utility id are bound as longs with no null check.
        stmt.statement.bindLong(1,value.getConfigId());
        stmt.statement.bindLong(2,value.getUtilityId());
        if (value.getModuleName() == null) {
          stmt.statement.bindNull(3);
        } else {
          stmt.statement.bindString(3, value.getModuleName());
        }
        if (value.getConfigOption() == null) {
          stmt.statement.bindNull(4);
        } else {
          stmt.statement.bindString(4, value.getConfigOption());
        }
        if (value.getConfigValue() == null) {
          stmt.statement.bindNull(5);
        } else {
          stmt.statement.bindString(5, value.getConfigValue());
        }
      }

      @Override
      public String createQuery() {
        // The column list matches ThemeConfiguration but writes to the OutagePolygonTheme table.
        return "INSERT OR REPLACE INTO `OutagePolygonTheme` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
      }
    };
  }
}
