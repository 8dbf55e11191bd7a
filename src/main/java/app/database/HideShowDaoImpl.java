/*
 * Saves and loads per-feature entries in the HideShowData table. The constructor prepares an
 * INSERT OR REPLACE adapter that writes FeatureId, FeatureName and Status. insertHideShowData runs
 * it over a whole list in one transaction, and loadHideShowList reads every row back into Feature
 * objects. Here the id comes from the entity instead of being generated through nullif(), so a
 * saved id is read back unchanged.
 */
package app.database;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.account.Feature;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HideShowDaoImpl implements HideShowDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Feature> __insertionAdapterOfFeature;

  public HideShowDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeature = new EntityInsertionAdapter<Feature>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Feature value) {
        // FeatureId is written exactly as the entity holds it. No nullif() wraps this placeholder,
        // so 0 is stored as a real id and not turned into NULL.
        stmt.bindLong(1,value.getFeatureId());
        if (value.getFeatureName() == null) {
          stmt.bindNull(2);
        } else {
          String _tmp = value.getFeatureName();
          stmt.bindString(2, _tmp);
        }

        // true is stored as 1 and false as 0. loadHideShowList reverses this by testing the value
        // against 0.
        final int _tmp_1 = value.getStatus() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HideShowData` (`FeatureId`,`FeatureName`,`Status`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public void insertHideShowData(final List<Feature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeature.insert(features);
      // Commits only when the whole list is inserted. A failure on any feature rolls back the ones
      // written before it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<Feature> loadHideShowList() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HideShowData", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count. An empty table gives an empty list.
      final ArrayList<Feature> _result = new ArrayList<Feature>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Feature _item = new Feature();
        _item.setFeatureId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "FeatureId")));
        _item.setFeatureName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "FeatureName")));
        // Any nonzero Status reads as true, so a value written by other code, such as 2, also
        // counts as on.
        _item.setStatus(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "Status")) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
