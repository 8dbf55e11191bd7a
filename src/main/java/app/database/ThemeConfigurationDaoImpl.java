/*
 * Stores and looks up ThemeConfig rows in the ThemeConfiguration table.
 * insertThemeConfigurationList binds each entity's two integer ids and three text-or-NULL values
 * into an INSERT OR REPLACE, all inside one transaction. selectConfig binds one integer into a
 * pooled query on ConfigID and maps the first matching row back into a ThemeConfig, or returns
 * null when none matches. The five column names appear both in the insert string and in the read
 * calls, so the two must change together.
 */
package app.database;

import java.util.List;
import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.account.ThemeConfig;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ThemeConfigurationDaoImpl implements ThemeConfigurationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ThemeConfig> __insertionAdapterOfThemeConfig;

  public ThemeConfigurationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThemeConfig = new EntityInsertionAdapter<ThemeConfig>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeConfig value) {
        // ConfigID is bound as given, with no nullif(). An entity with ConfigID 0 is stored under
        // 0 and can be found by selectConfig(0).
        stmt.bindLong(1,value.getConfigId());
        stmt.bindLong(2,value.getUtilityId());
        // A null text field becomes SQL NULL. selectConfig hands that back through getString.
        if (value.getModuleName() == null) {
          stmt.bindNull(3);
        } else {
          String _tmp = value.getModuleName();
          stmt.bindString(3, _tmp);
        }

        if (value.getConfigOption() == null) {
          stmt.bindNull(4);
        } else {
          String _tmp_1 = value.getConfigOption();
          stmt.bindString(4, _tmp_1);
        }

        if (value.getConfigValue() == null) {
          stmt.bindNull(5);
        } else {
          String _tmp_2 = value.getConfigValue();
          stmt.bindString(5, _tmp_2);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ThemeConfiguration` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
      }
    };
  }

  @Override
  public void insertThemeConfigurationList(final List<ThemeConfig> themeConfigs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All-or-nothing: if one configuration fails to insert, none of the list is kept.
      __insertionAdapterOfThemeConfig.insert(themeConfigs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ThemeConfig selectConfig(final int configId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ThemeConfiguration WHERE ConfigID = ?", 1);
    // The int is widened to long for binding. For example, configId 7 binds as 7L and matches a
    // stored ConfigID of 7.
    _statement.bindLong(1, configId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      ThemeConfig _result = null;
      // No matching row returns null. With several matches, only the first row the cursor yields
      // is used.
      if (_cursor.moveToFirst()) {
        final ThemeConfig _item = new ThemeConfig();
        // Each column is located by name, and getColumnIndexOrThrow throws if a column is renamed
        // in the table but not here.
        _item.setConfigId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ConfigID")));
        _item.setUtilityId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityID")));
        _item.setModuleName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleName")));
        _item.setConfigOption(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ConfigOption")));
        _item.setConfigValue(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ConfigValue")));
        _result = _item;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including an exception.
      _cursor.close();
      _statement.release();
    }
  }
}
