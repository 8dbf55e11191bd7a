package app.database;

import app.account.UiText;
import validation.AppDatabase;
import validation.InsertionAdapter;
import java.util.concurrent.atomic.AtomicBoolean;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter for LabelTable; it has no delete statement.
 */
public final class LabelDaoImpl implements LabelDao {
  public final AppDatabase __db;

  public final InsertionAdapter<UiText> __insertionAdapterOfUiText;

  public LabelDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUiText = new InsertionAdapter<UiText>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, UiText value) {
        // Each of the nine text columns follows the same rule: a null getter result binds SQL
        // NULL, otherwise the string is bound.
        if (value.getControlGuId() == null) {
          stmt.statement.bindNull(1);
        } else {
          String _tmp = value.getControlGuId();
          stmt.statement.bindString(1, _tmp);
        }

        if (value.getControlId() == null) {
          stmt.statement.bindNull(2);
        } else {
          String _tmp_1 = value.getControlId();
          stmt.statement.bindString(2, _tmp_1);
        }

        if (value.getControlText() == null) {
          stmt.statement.bindNull(3);
        } else {
          String _tmp_2 = value.getControlText();
          stmt.statement.bindString(3, _tmp_2);
        }

        if (value.getControlTitle() == null) {
          stmt.statement.bindNull(4);
        } else {
          String _tmp_3 = value.getControlTitle();
          stmt.statement.bindString(4, _tmp_3);
        }

        if (value.getControlPlaceHolder() == null) {
          stmt.statement.bindNull(5);
        } else {
          String _tmp_4 = value.getControlPlaceHolder();
          stmt.statement.bindString(5, _tmp_4);
        }

        // Language code is bound like any other text column; nothing here checks its form.
        if (value.getLanguageCode() == null) {
          stmt.statement.bindNull(6);
        } else {
          String _tmp_5 = value.getLanguageCode();
          stmt.statement.bindString(6, _tmp_5);
        }

        if (value.getModuleGuId() == null) {
          stmt.statement.bindNull(7);
        } else {
          String _tmp_6 = value.getModuleGuId();
          stmt.statement.bindString(7, _tmp_6);
        }

        if (value.getLastUpdated() == null) {
          stmt.statement.bindNull(8);
        } else {
          String _tmp_7 = value.getLastUpdated();
          stmt.statement.bindString(8, _tmp_7);
        }

        if (value.getErrorMessage() == null) {
          stmt.statement.bindNull(9);
        } else {
          String _tmp_8 = value.getErrorMessage();
          stmt.statement.bindString(9, _tmp_8);
        }
      }

      @Override
      public String createQuery() {
        // Nine columns map to nine placeholders in this exact order, which must match the bind
        // indices 1 to 9 above.
        return "INSERT OR REPLACE INTO `LabelTable` (`ControlGuId`,`ControlId`,`ControlText`,`ControlTitle`,`ControlPlaceHolder`,`LanguageCode`,`ModuleGuId`,`LastUpdated`,`ErrorMessage`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    // flag is created but never kept
    new AtomicBoolean(false);
  }
}
