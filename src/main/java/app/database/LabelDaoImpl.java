/*
 * Writes UI text entries into LabelTable. The constructor prepares an INSERT OR REPLACE adapter
 * with nine placeholders, filled from UiText getters in the same order as the column list.
 * insertAll runs that adapter over a list inside one transaction. Each column receives either text
 * or NULL, depending only on whether its getter returned null. The class has no read or delete
 * methods.
 */
package app.database;

import java.util.List;
import app.account.UiText;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LabelDaoImpl implements LabelDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UiText> __insertionAdapterOfUiText;

  public LabelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUiText = new EntityInsertionAdapter<UiText>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, UiText value) {
        // Bind index n fills the n-th column named in createQuery. A new column needs a column
        // name, a placeholder and a bind call at the matching index, or the later values shift
        // into the wrong columns.
        if (value.getControlGuId() == null) {
          stmt.bindNull(1);
        } else {
          String _tmp = value.getControlGuId();
          stmt.bindString(1, _tmp);
        }

        if (value.getControlId() == null) {
          stmt.bindNull(2);
        } else {
          String _tmp_1 = value.getControlId();
          stmt.bindString(2, _tmp_1);
        }

        if (value.getControlText() == null) {
          stmt.bindNull(3);
        } else {
          String _tmp_2 = value.getControlText();
          stmt.bindString(3, _tmp_2);
        }

        if (value.getControlTitle() == null) {
          stmt.bindNull(4);
        } else {
          String _tmp_3 = value.getControlTitle();
          stmt.bindString(4, _tmp_3);
        }

        if (value.getControlPlaceHolder() == null) {
          stmt.bindNull(5);
        } else {
          String _tmp_4 = value.getControlPlaceHolder();
          stmt.bindString(5, _tmp_4);
        }

        if (value.getLanguageCode() == null) {
          stmt.bindNull(6);
        } else {
          String _tmp_5 = value.getLanguageCode();
          stmt.bindString(6, _tmp_5);
        }

        if (value.getModuleGuId() == null) {
          stmt.bindNull(7);
        } else {
          String _tmp_6 = value.getModuleGuId();
          stmt.bindString(7, _tmp_6);
        }

        if (value.getLastUpdated() == null) {
          stmt.bindNull(8);
        } else {
          String _tmp_7 = value.getLastUpdated();
          stmt.bindString(8, _tmp_7);
        }

        // Index 9 is the last placeholder, matching ErrorMessage at the end of the column list.
        if (value.getErrorMessage() == null) {
          stmt.bindNull(9);
        } else {
          String _tmp_8 = value.getErrorMessage();
          stmt.bindString(9, _tmp_8);
        }
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique key is deleted and the new one is
        // stored. The batch goes on instead of failing on the duplicate.
        return "INSERT OR REPLACE INTO `LabelTable` (`ControlGuId`,`ControlId`,`ControlText`,`ControlTitle`,`ControlPlaceHolder`,`LanguageCode`,`ModuleGuId`,`LastUpdated`,`ErrorMessage`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    // flag is created but never kept
    new AtomicBoolean(false);
  }

  @Override
  public void insertAll(final List<UiText> labels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUiText.insert(labels);
      // Reached only after every label is inserted. Any exception skips it, and endTransaction
      // then discards the whole list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
