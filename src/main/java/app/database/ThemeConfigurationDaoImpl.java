package app.database;

import app.account.ThemeConfig;
import validation.AppDatabase;
import validation.InsertionAdapter;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter for ThemeConfiguration.
 */
public final class ThemeConfigurationDaoImpl implements ThemeConfigurationDao {
  public final AppDatabase __db;

  public final InsertionAdapter<ThemeConfig> __insertionAdapterOfThemeConfig;

  public ThemeConfigurationDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThemeConfig = new InsertionAdapter<ThemeConfig>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, ThemeConfig value) {
        // Config id and utility id are bound as longs; the remaining text columns bind SQL NULL
        // when null.
        stmt.statement.bindLong(1,value.getConfigId());
        stmt.statement.bindLong(2,value.getUtilityId());
        if (value.getModuleName() == null) {
          stmt.statement.bindNull(3);
        } else {
          String _tmp = value.getModuleName();
          stmt.statement.bindString(3, _tmp);
        }

        if (value.getConfigOption() == null) {
          stmt.statement.bindNull(4);
        } else {
          String _tmp_1 = value.getConfigOption();
          stmt.statement.bindString(4, _tmp_1);
        }

        if (value.getConfigValue() == null) {
          stmt.statement.bindNull(5);
        } else {
          String _tmp_2 = value.getConfigValue();
          stmt.statement.bindString(5, _tmp_2);
        }
      }

      @Override
      public String createQuery() {
        // Five columns map to five placeholders in the same order as bind indices 1 to 5.
        return "INSERT OR REPLACE INTO `ThemeConfiguration` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
      }
    };
  }
}
