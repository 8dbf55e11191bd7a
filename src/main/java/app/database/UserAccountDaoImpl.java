/*
 * Persists account records in UserAccountTable and reads them back. The constructor builds an
 * INSERT OR REPLACE adapter that maps 43 AccountInfo properties to columns by position, and a
 * shared DELETE that empties the table. insertAddress stores a list in one transaction.
 * selectAllAddress reads every row, mapping each column name back through the matching setter.
 * deleteALl removes all rows in its own transaction. Property names often differ from column
 * names: getCustomerNumber writes CustomerNo and getDateOfBirth writes DOB. Both the insert string
 * and the read calls must therefore be edited together.
 */
package app.database;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.account.AccountInfo;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserAccountDaoImpl implements UserAccountDao {
  public final RoomDatabase __db;

  /**
   * One prepared statement with 43 placeholders, rebound for each AccountInfo in a list.
   */
  public final EntityInsertionAdapter<AccountInfo> __insertionAdapterOfAccountInfo;

  /**
   * Compiled once and lent out by acquire and release, so repeated deletes reuse the same
   * statement.
   */
  public final SharedSQLiteStatement __deleteAdapter;

  public UserAccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountInfo = new EntityInsertionAdapter<AccountInfo>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        // Bind index n fills the n-th column of the list in createQuery, from UserName at 1 to
        // MaskedEmailID at 43. A new property needs a column name, a placeholder and a bind call
        // at the same position, and later indexes shift by one.
        if (value.getUserName() == null) {
          stmt.bindNull(1);
        } else {
          String _tmp = value.getUserName();
          stmt.bindString(1, _tmp);
        }

        // Like every text property here, null is stored as SQL NULL and otherwise bound as text.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          String _tmp_1 = value.getName();
          stmt.bindString(2, _tmp_1);
        }

        // UserID is written at index 3 as text, like the other identifiers in this row.
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          String _tmp_2 = value.getUserId();
          stmt.bindString(3, _tmp_2);
        }

        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          String _tmp_3 = value.getAddress();
          stmt.bindString(4, _tmp_3);
        }

        // AccountNumber is bound at index 5. UtilityAccountNumber has its own column at index 14,
        // and the two are written independently.
        if (value.getAccountNumber() == null) {
          stmt.bindNull(5);
        } else {
          String _tmp_4 = value.getAccountNumber();
          stmt.bindString(5, _tmp_4);
        }

        if (value.getLoginToken() == null) {
          stmt.bindNull(6);
        } else {
          String _tmp_5 = value.getLoginToken();
          stmt.bindString(6, _tmp_5);
        }

        if (value.getMeterType() == null) {
          stmt.bindNull(7);
        } else {
          String _tmp_6 = value.getMeterType();
          stmt.bindString(7, _tmp_6);
        }

        if (value.getCustomerTypeDesc() == null) {
          stmt.bindNull(8);
        } else {
          String _tmp_7 = value.getCustomerTypeDesc();
          stmt.bindString(8, _tmp_7);
        }

        // HomeInfoStatus is one of two columns stored as 1 or 0. selectAllAddress reads it back as
        // true for any nonzero value.
        final int _tmp_8 = value.getHomeInfoStatus() ? 1 : 0;
        stmt.bindLong(9, _tmp_8);
        if (value.getLanguageCode() == null) {
          stmt.bindNull(10);
        } else {
          String _tmp_9 = value.getLanguageCode();
          stmt.bindString(10, _tmp_9);
        }

        // getStatus writes the column spelled STATUS, which selectAllAddress reads under the same
        // spelling.
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          String _tmp_10 = value.getStatus();
          stmt.bindString(11, _tmp_10);
        }

        if (value.getEmailId() == null) {
          stmt.bindNull(12);
        } else {
          String _tmp_11 = value.getEmailId();
          stmt.bindString(12, _tmp_11);
        }

        // The property is CustomerNumber, but the column is CustomerNo.
        if (value.getCustomerNumber() == null) {
          stmt.bindNull(13);
        } else {
          String _tmp_12 = value.getCustomerNumber();
          stmt.bindString(13, _tmp_12);
        }

        if (value.getUtilityAccountNumber() == null) {
          stmt.bindNull(14);
        } else {
          String _tmp_13 = value.getUtilityAccountNumber();
          stmt.bindString(14, _tmp_13);
        }

        if (value.getDefaultPaymentType() == null) {
          stmt.bindNull(15);
        } else {
          String _tmp_14 = value.getDefaultPaymentType();
          stmt.bindString(15, _tmp_14);
        }

        // UptoDecimalPlaces is bound as an integer with no null branch, so this column always gets
        // a number from the entity. For example, 2 is stored as 2 and read back through getInt.
        stmt.bindLong(16,value.getUptoDecimalPlaces());
        if (value.getRoleId() == null) {
          stmt.bindNull(17);
        } else {
          String _tmp_15 = value.getRoleId();
          stmt.bindString(17, _tmp_15);
        }

        if (value.getPaymentMode() == null) {
          stmt.bindNull(18);
        } else {
          String _tmp_16 = value.getPaymentMode();
          stmt.bindString(18, _tmp_16);
        }

        // IsDefaultAccount is the second 1-or-0 flag. true binds 1, and selectAllAddress turns any
        // nonzero value back into true.
        final int _tmp_17 = value.isDefaultAccount() ? 1 : 0;
        stmt.bindLong(19, _tmp_17);
        // The column is spelled PrimeryContactNumber. Both the insert string and the read call
        // must use that exact spelling, or the read throws on a missing column.
        if (value.getPrimaryContactNumber() == null) {
          stmt.bindNull(20);
        } else {
          String _tmp_18 = value.getPrimaryContactNumber();
          stmt.bindString(20, _tmp_18);
        }

        // FirstName and LastName at 21 and 22 are stored separately from Name at index 2.
        if (value.getFirstName() == null) {
          stmt.bindNull(21);
        } else {
          String _tmp_19 = value.getFirstName();
          stmt.bindString(21, _tmp_19);
        }

        if (value.getLastName() == null) {
          stmt.bindNull(22);
        } else {
          String _tmp_20 = value.getLastName();
          stmt.bindString(22, _tmp_20);
        }

        if (value.getAlternateContactNumber() == null) {
          stmt.bindNull(23);
        } else {
          String _tmp_21 = value.getAlternateContactNumber();
          stmt.bindString(23, _tmp_21);
        }

        if (value.getAlternateEmailId() == null) {
          stmt.bindNull(24);
        } else {
          String _tmp_22 = value.getAlternateEmailId();
          stmt.bindString(24, _tmp_22);
        }

        // getDateOfBirth writes the DOB column as text. No date conversion happens here, so the
        // stored value is whatever string the entity held.
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(25);
        } else {
          String _tmp_23 = value.getDateOfBirth();
          stmt.bindString(25, _tmp_23);
        }

        // getBpNumber writes the BPNumber column.
        if (value.getBpNumber() == null) {
          stmt.bindNull(26);
        } else {
          String _tmp_24 = value.getBpNumber();
          stmt.bindString(26, _tmp_24);
        }

        if (value.getWorkPhone() == null) {
          stmt.bindNull(27);
        } else {
          String _tmp_25 = value.getWorkPhone();
          stmt.bindString(27, _tmp_25);
        }

        if (value.getNickName() == null) {
          stmt.bindNull(28);
        } else {
          String _tmp_26 = value.getNickName();
          stmt.bindString(28, _tmp_26);
        }

        // From here to index 43, every column is read back with an explicit null check in
        // selectAllAddress.
        if (value.getLastLoginAttempt() == null) {
          stmt.bindNull(29);
        } else {
          String _tmp_27 = value.getLastLoginAttempt();
          stmt.bindString(29, _tmp_27);
        }

        if (value.getFirstTimeLogin() == null) {
          stmt.bindNull(30);
        } else {
          String _tmp_28 = value.getFirstTimeLogin();
          stmt.bindString(30, _tmp_28);
        }

        // getPydAccount fills the IsPYDAccount column with text, not 1 or 0. Despite the Is
        // prefix, whatever string the entity holds is stored unchanged.
        if (value.getPydAccount() == null) {
          stmt.bindNull(31);
        } else {
          String _tmp_29 = value.getPydAccount();
          stmt.bindString(31, _tmp_29);
        }

        // The session token is stored as plain text in this column.
        if (value.getSessionToken() == null) {
          stmt.bindNull(32);
        } else {
          String _tmp_30 = value.getSessionToken();
          stmt.bindString(32, _tmp_30);
        }

        // IsTFAEnabled is also stored as text and read back as a String, not converted to a
        // boolean.
        if (value.getTfaEnabled() == null) {
          stmt.bindNull(33);
        } else {
          String _tmp_31 = value.getTfaEnabled();
          stmt.bindString(33, _tmp_31);
        }

        // RegToken, PhvToken and the two assertion values at 35 and 37 are each stored as text or
        // NULL and returned unchanged by selectAllAddress.
        if (value.getRegToken() == null) {
          stmt.bindNull(34);
        } else {
          String _tmp_32 = value.getRegToken();
          stmt.bindString(34, _tmp_32);
        }

        if (value.getGigyaAssertion() == null) {
          stmt.bindNull(35);
        } else {
          String _tmp_33 = value.getGigyaAssertion();
          stmt.bindString(35, _tmp_33);
        }

        if (value.getPhvToken() == null) {
          stmt.bindNull(36);
        } else {
          String _tmp_34 = value.getPhvToken();
          stmt.bindString(36, _tmp_34);
        }

        if (value.getProviderAssertion() == null) {
          stmt.bindNull(37);
        } else {
          String _tmp_35 = value.getProviderAssertion();
          stmt.bindString(37, _tmp_35);
        }

        if (value.getPhoneNumber() == null) {
          stmt.bindNull(38);
        } else {
          String _tmp_36 = value.getPhoneNumber();
          stmt.bindString(38, _tmp_36);
        }

        // getUid writes the Uid column, which is separate from UserID at index 3.
        if (value.getUid() == null) {
          stmt.bindNull(39);
        } else {
          String _tmp_37 = value.getUid();
          stmt.bindString(39, _tmp_37);
        }

        // RememberTFA and IsMobileLogin at 40 and 41 are text columns, read back as strings.
        if (value.getRememberTfa() == null) {
          stmt.bindNull(40);
        } else {
          String _tmp_38 = value.getRememberTfa();
          stmt.bindString(40, _tmp_38);
        }

        if (value.getMobileLogin() == null) {
          stmt.bindNull(41);
        } else {
          String _tmp_39 = value.getMobileLogin();
          stmt.bindString(41, _tmp_39);
        }

        if (value.getMaskedPhone() == null) {
          stmt.bindNull(42);
        } else {
          String _tmp_40 = value.getMaskedPhone();
          stmt.bindString(42, _tmp_40);
        }

        // Index 43 is the last placeholder and must stay aligned with MaskedEmailID at the end of
        // the column list.
        if (value.getMaskedEmailId() == null) {
          stmt.bindNull(43);
        } else {
          String _tmp_41 = value.getMaskedEmailId();
          stmt.bindString(43, _tmp_41);
        }
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, an account row that conflicts on a unique key is deleted and replaced
        // by the new one. Saving an updated record therefore overwrites the old row instead of
        // failing the batch.
        return "INSERT OR REPLACE INTO `UserAccountTable` (`UserName`,`Name`,`UserID`,`Address`,`AccountNumber`,`LoginToken`,`MeterType`,`CustomerTypeDesc`,`HomeInfoStatus`,`LanguageCode`,`STATUS`,`EmailID`,`CustomerNo`,`UtilityAccountNumber`,`DefaultPaymentType`,`UptoDecimalPlaces`,`RoleId`,`PaymentMode`,`IsDefaultAccount`,`PrimeryContactNumber`,`FirstName`,`LastName`,`AlternateContactNumber`,`AlternateEmailID`,`DOB`,`BPNumber`,`WorkPhone`,`NickName`,`LastLoginAttempt`,`FirstTimeLogin`,`IsPYDAccount`,`SessionToken`,`IsTFAEnabled`,`RegToken`,`GigyaAssertion`,`PhvToken`,`ProviderAssertion`,`PhoneNumber`,`Uid`,`RememberTFA`,`IsMobileLogin`,`MaskedPhone`,`MaskedEmailID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserAccountTable";
        return _query;
      }
    };
  }

  @Override
  public void insertAddress(final List<AccountInfo> accounts) {
    // Blocking call, so it must not run from within a suspending transaction, which this check
    // rejects.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountInfo.insert(accounts);
      // Reached only after every account is inserted. A failure on any one makes endTransaction
      // roll back the whole list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<AccountInfo> selectAllAddress() {
    // No WHERE clause, so every stored account is returned, in the order SQLite yields them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserAccountTable", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count. An empty table gives an empty list, never null.
      final ArrayList<AccountInfo> _result = new ArrayList<AccountInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AccountInfo _item = new AccountInfo();
        // Each column index is looked up by name for every row, and getColumnIndexOrThrow throws
        // if the table lacks the column.
        _item.setUserName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "UserName")));
        _item.setName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Name")));
        _item.setUserId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "UserID")));
        _item.setAddress(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "Address")));
        _item.setAccountNumber(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "AccountNumber")));
        _item.setLoginToken(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "LoginToken")));
        _item.setMeterType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "MeterType")));
        _item.setCustomerTypeDesc(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerTypeDesc")));
        // Any nonzero integer in HomeInfoStatus maps to true, and 0 maps to false.
        _item.setHomeInfoStatus(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "HomeInfoStatus")) != 0);
        _item.setLanguageCode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageCode")));
        // The STATUS column feeds setStatus, mirroring index 11 of the insert.
        _item.setStatus(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS")));
        _item.setEmailId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "EmailID")));
        // CustomerNo is read back into setCustomerNumber, reversing the name change made on
        // insert.
        _item.setCustomerNumber(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerNo")));
        _item.setUtilityAccountNumber(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityAccountNumber")));
        _item.setDefaultPaymentType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "DefaultPaymentType")));
        // Read with getInt, matching the integer bound at index 16.
        _item.setUptoDecimalPlaces(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "UptoDecimalPlaces")));
        _item.setRoleId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "RoleId")));
        _item.setPaymentMode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentMode")));
        // IsDefaultAccount goes back to a boolean through the same nonzero test as HomeInfoStatus.
        _item.setDefaultAccount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultAccount")) != 0);
        // Must keep the PrimeryContactNumber spelling used in the insert string.
        _item.setPrimaryContactNumber(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "PrimeryContactNumber")));
        _item.setFirstName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "FirstName")));
        _item.setLastName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "LastName")));
        _item.setAlternateContactNumber(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "AlternateContactNumber")));
        _item.setAlternateEmailId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "AlternateEmailID")));
        // DOB returns the stored text unchanged into setDateOfBirth.
        _item.setDateOfBirth(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "DOB")));
        _item.setBpNumber(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "BPNumber")));
        _item.setWorkPhone(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "WorkPhone")));
        _item.setNickName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "NickName")));
        // From this column on, an SQL NULL is turned into Java null explicitly through isNull,
        // instead of relying on getString's handling of NULL.
        final int _cursorIndexOfLastLoginAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "LastLoginAttempt");
        _item.setLastLoginAttempt(_cursor.isNull(_cursorIndexOfLastLoginAttempt) ? null : _cursor.getString(_cursorIndexOfLastLoginAttempt));
        final int _cursorIndexOfFirstTimeLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "FirstTimeLogin");
        _item.setFirstTimeLogin(_cursor.isNull(_cursorIndexOfFirstTimeLogin) ? null : _cursor.getString(_cursorIndexOfFirstTimeLogin));
        // IsPYDAccount is read as a String, matching the text bound at index 31.
        final int _cursorIndexOfIsPYDAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "IsPYDAccount");
        _item.setPydAccount(_cursor.isNull(_cursorIndexOfIsPYDAccount) ? null : _cursor.getString(_cursorIndexOfIsPYDAccount));
        final int _cursorIndexOfSessionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "SessionToken");
        _item.setSessionToken(_cursor.isNull(_cursorIndexOfSessionToken) ? null : _cursor.getString(_cursorIndexOfSessionToken));
        // IsTFAEnabled comes back as text. Callers comparing it must compare strings, not
        // booleans.
        final int _cursorIndexOfIsTFAEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "IsTFAEnabled");
        _item.setTfaEnabled(_cursor.isNull(_cursorIndexOfIsTFAEnabled) ? null : _cursor.getString(_cursorIndexOfIsTFAEnabled));
        final int _cursorIndexOfRegToken = CursorUtil.getColumnIndexOrThrow(_cursor, "RegToken");
        _item.setRegToken(_cursor.isNull(_cursorIndexOfRegToken) ? null : _cursor.getString(_cursorIndexOfRegToken));
        final int _cursorIndexOfGigyaAssertion = CursorUtil.getColumnIndexOrThrow(_cursor, "GigyaAssertion");
        _item.setGigyaAssertion(_cursor.isNull(_cursorIndexOfGigyaAssertion) ? null : _cursor.getString(_cursorIndexOfGigyaAssertion));
        final int _cursorIndexOfPhvToken = CursorUtil.getColumnIndexOrThrow(_cursor, "PhvToken");
        _item.setPhvToken(_cursor.isNull(_cursorIndexOfPhvToken) ? null : _cursor.getString(_cursorIndexOfPhvToken));
        final int _cursorIndexOfProviderAssertion = CursorUtil.getColumnIndexOrThrow(_cursor, "ProviderAssertion");
        _item.setProviderAssertion(_cursor.isNull(_cursorIndexOfProviderAssertion) ? null : _cursor.getString(_cursorIndexOfProviderAssertion));
        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PhoneNumber");
        _item.setPhoneNumber(_cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber));
        // Uid, RememberTFA and IsMobileLogin are read the same way: null for SQL NULL, otherwise
        // the stored text.
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "Uid");
        _item.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
        final int _cursorIndexOfRememberTFA = CursorUtil.getColumnIndexOrThrow(_cursor, "RememberTFA");
        _item.setRememberTfa(_cursor.isNull(_cursorIndexOfRememberTFA) ? null : _cursor.getString(_cursorIndexOfRememberTFA));
        final int _cursorIndexOfIsMobileLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "IsMobileLogin");
        _item.setMobileLogin(_cursor.isNull(_cursorIndexOfIsMobileLogin) ? null : _cursor.getString(_cursorIndexOfIsMobileLogin));
        final int _cursorIndexOfMaskedPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "MaskedPhone");
        _item.setMaskedPhone(_cursor.isNull(_cursorIndexOfMaskedPhone) ? null : _cursor.getString(_cursorIndexOfMaskedPhone));
        // MaskedEmailID is the last of the 43 columns mapped per row.
        final int _cursorIndexOfMaskedEmailID = CursorUtil.getColumnIndexOrThrow(_cursor, "MaskedEmailID");
        _item.setMaskedEmailId(_cursor.isNull(_cursorIndexOfMaskedEmailID) ? null : _cursor.getString(_cursorIndexOfMaskedEmailID));
        _result.add(_item);
      }
      // The list holds one AccountInfo per stored row.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a mapping call throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteALl() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE is borrowed before the transaction begins and returned in the finally
    // block after it ends.
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. The count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handing the statement back lets a later deleteALl reuse it, even after a failed delete.
      __deleteAdapter.release(_stmt);
    }
  }
}
