package app.database;

import app.account.AccountInfo;
import validation.AppDatabase;
import validation.InsertionAdapter;
import validation.TransactionManager;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter and a delete-all statement for UserAccountTable.
 */
public final class UserAccountDaoImpl implements UserAccountDao {
  public final AppDatabase __db;

  public final InsertionAdapter<AccountInfo> __insertionAdapterOfAccountInfo;

  public final TransactionManager __deleteAdapter;

  public UserAccountDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountInfo = new InsertionAdapter<AccountInfo>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, AccountInfo value) {
        // Every text field below follows one rule: a null getter result binds SQL NULL, otherwise
        // the string is bound at its own index.
        if (value.getUserName() == null) {
          stmt.statement.bindNull(1);
        } else {
          String _tmp = value.getUserName();
          stmt.statement.bindString(1, _tmp);
        }

        if (value.getName() == null) {
          stmt.statement.bindNull(2);
        } else {
          String _tmp_1 = value.getName();
          stmt.statement.bindString(2, _tmp_1);
        }

        if (value.getUserId() == null) {
          stmt.statement.bindNull(3);
        } else {
          String _tmp_2 = value.getUserId();
          stmt.statement.bindString(3, _tmp_2);
        }

        if (value.getAddress() == null) {
          stmt.statement.bindNull(4);
        } else {
          String _tmp_3 = value.getAddress();
          stmt.statement.bindString(4, _tmp_3);
        }

        if (value.getAccountNumber() == null) {
          stmt.statement.bindNull(5);
        } else {
          String _tmp_4 = value.getAccountNumber();
          stmt.statement.bindString(5, _tmp_4);
        }

        // The login token is written as plain text into the row.
        if (value.getLoginToken() == null) {
          stmt.statement.bindNull(6);
        } else {
          String _tmp_5 = value.getLoginToken();
          stmt.statement.bindString(6, _tmp_5);
        }

        if (value.getMeterType() == null) {
          stmt.statement.bindNull(7);
        } else {
          String _tmp_6 = value.getMeterType();
          stmt.statement.bindString(7, _tmp_6);
        }

        if (value.getCustomerTypeDesc() == null) {
          stmt.statement.bindNull(8);
        } else {
          String _tmp_7 = value.getCustomerTypeDesc();
          stmt.statement.bindString(8, _tmp_7);
        }

        // The home info flag is stored as 1 for true and 0 for false at index 9.
        final int _tmp_8 = value.isHomeInfoStatus() ? 1 : 0;
        stmt.statement.bindLong(9, _tmp_8);
        if (value.getLanguageCode() == null) {
          stmt.statement.bindNull(10);
        } else {
          String _tmp_9 = value.getLanguageCode();
          stmt.statement.bindString(10, _tmp_9);
        }

        if (value.getStatus() == null) {
          stmt.statement.bindNull(11);
        } else {
          String _tmp_10 = value.getStatus();
          stmt.statement.bindString(11, _tmp_10);
        }

        if (value.getEmailId() == null) {
          stmt.statement.bindNull(12);
        } else {
          String _tmp_11 = value.getEmailId();
          stmt.statement.bindString(12, _tmp_11);
        }

        if (value.getCustomerNumber() == null) {
          stmt.statement.bindNull(13);
        } else {
          String _tmp_12 = value.getCustomerNumber();
          stmt.statement.bindString(13, _tmp_12);
        }

        if (value.getUtilityAccountNumber() == null) {
          stmt.statement.bindNull(14);
        } else {
          String _tmp_13 = value.getUtilityAccountNumber();
          stmt.statement.bindString(14, _tmp_13);
        }

        if (value.getDefaultPaymentType() == null) {
          stmt.statement.bindNull(15);
        } else {
          String _tmp_14 = value.getDefaultPaymentType();
          stmt.statement.bindString(15, _tmp_14);
        }

        // The decimal places count is bound as a long with no null check, so it always has a
        // value.
        stmt.statement.bindLong(16,value.getUptoDecimalPlaces());
        if (value.getRoleId() == null) {
          stmt.statement.bindNull(17);
        } else {
          String _tmp_15 = value.getRoleId();
          stmt.statement.bindString(17, _tmp_15);
        }

        if (value.getPaymentMode() == null) {
          stmt.statement.bindNull(18);
        } else {
          String _tmp_16 = value.getPaymentMode();
          stmt.statement.bindString(18, _tmp_16);
        }

        // The default account flag is stored as 1 for true and 0 for false at index 19.
        final int _tmp_17 = value.isDefaultAccount() ? 1 : 0;
        stmt.statement.bindLong(19, _tmp_17);
        // Index 20 fills the column spelled PrimeryContactNumber in the query; the spelling must
        // stay as the table has it.
        if (value.getPrimaryContactNumber() == null) {
          stmt.statement.bindNull(20);
        } else {
          String _tmp_18 = value.getPrimaryContactNumber();
          stmt.statement.bindString(20, _tmp_18);
        }

        if (value.getFirstName() == null) {
          stmt.statement.bindNull(21);
        } else {
          String _tmp_19 = value.getFirstName();
          stmt.statement.bindString(21, _tmp_19);
        }

        if (value.getLastName() == null) {
          stmt.statement.bindNull(22);
        } else {
          String _tmp_20 = value.getLastName();
          stmt.statement.bindString(22, _tmp_20);
        }

        if (value.getAlternateContactNumber() == null) {
          stmt.statement.bindNull(23);
        } else {
          String _tmp_21 = value.getAlternateContactNumber();
          stmt.statement.bindString(23, _tmp_21);
        }

        if (value.getAlternateEmailId() == null) {
          stmt.statement.bindNull(24);
        } else {
          String _tmp_22 = value.getAlternateEmailId();
          stmt.statement.bindString(24, _tmp_22);
        }

        if (value.getDateOfBirth() == null) {
          stmt.statement.bindNull(25);
        } else {
          String _tmp_23 = value.getDateOfBirth();
          stmt.statement.bindString(25, _tmp_23);
        }

        if (value.getBpNumber() == null) {
          stmt.statement.bindNull(26);
        } else {
          String _tmp_24 = value.getBpNumber();
          stmt.statement.bindString(26, _tmp_24);
        }

        if (value.getWorkPhone() == null) {
          stmt.statement.bindNull(27);
        } else {
          String _tmp_25 = value.getWorkPhone();
          stmt.statement.bindString(27, _tmp_25);
        }

        if (value.getNickName() == null) {
          stmt.statement.bindNull(28);
        } else {
          String _tmp_26 = value.getNickName();
          stmt.statement.bindString(28, _tmp_26);
        }

        if (value.getLastLoginAttempt() == null) {
          stmt.statement.bindNull(29);
        } else {
          String _tmp_27 = value.getLastLoginAttempt();
          stmt.statement.bindString(29, _tmp_27);
        }

        if (value.getFirstTimeLogin() == null) {
          stmt.statement.bindNull(30);
        } else {
          String _tmp_28 = value.getFirstTimeLogin();
          stmt.statement.bindString(30, _tmp_28);
        }

        if (value.getPydAccount() == null) {
          stmt.statement.bindNull(31);
        } else {
          String _tmp_29 = value.getPydAccount();
          stmt.statement.bindString(31, _tmp_29);
        }

        // Session token, registration token and the assertion values that follow are all stored as
        // plain text.
        if (value.getSessionToken() == null) {
          stmt.statement.bindNull(32);
        } else {
          String _tmp_30 = value.getSessionToken();
          stmt.statement.bindString(32, _tmp_30);
        }

        // The two-factor setting is a String here, so it binds as text, not as 0 or 1.
        if (value.getTfaEnabled() == null) {
          stmt.statement.bindNull(33);
        } else {
          String _tmp_31 = value.getTfaEnabled();
          stmt.statement.bindString(33, _tmp_31);
        }

        if (value.getRegToken() == null) {
          stmt.statement.bindNull(34);
        } else {
          String _tmp_32 = value.getRegToken();
          stmt.statement.bindString(34, _tmp_32);
        }

        if (value.getGigyaAssertion() == null) {
          stmt.statement.bindNull(35);
        } else {
          String _tmp_33 = value.getGigyaAssertion();
          stmt.statement.bindString(35, _tmp_33);
        }

        if (value.getPhvToken() == null) {
          stmt.statement.bindNull(36);
        } else {
          String _tmp_34 = value.getPhvToken();
          stmt.statement.bindString(36, _tmp_34);
        }

        if (value.getProviderAssertion() == null) {
          stmt.statement.bindNull(37);
        } else {
          String _tmp_35 = value.getProviderAssertion();
          stmt.statement.bindString(37, _tmp_35);
        }

        if (value.getPhoneNumber() == null) {
          stmt.statement.bindNull(38);
        } else {
          String _tmp_36 = value.getPhoneNumber();
          stmt.statement.bindString(38, _tmp_36);
        }

        if (value.getUid() == null) {
          stmt.statement.bindNull(39);
        } else {
          String _tmp_37 = value.getUid();
          stmt.statement.bindString(39, _tmp_37);
        }

        if (value.getRememberTfa() == null) {
          stmt.statement.bindNull(40);
        } else {
          String _tmp_38 = value.getRememberTfa();
          stmt.statement.bindString(40, _tmp_38);
        }

        if (value.getMobileLogin() == null) {
          stmt.statement.bindNull(41);
        } else {
          String _tmp_39 = value.getMobileLogin();
          stmt.statement.bindString(41, _tmp_39);
        }

        if (value.getMaskedPhone() == null) {
          stmt.statement.bindNull(42);
        } else {
          String _tmp_40 = value.getMaskedPhone();
          stmt.statement.bindString(42, _tmp_40);
        }

        if (value.getMaskedEmailId() == null) {
          stmt.statement.bindNull(43);
        } else {
          String _tmp_41 = value.getMaskedEmailId();
          stmt.statement.bindString(43, _tmp_41);
        }
      }

      @Override
      public String createQuery() {
        // Forty-three columns map to forty-three placeholders; adding or moving a column means
        // changing both the list and every bind index after it.
        return "INSERT OR REPLACE INTO `UserAccountTable` (`UserName`,`Name`,`UserID`,`Address`,`AccountNumber`,`LoginToken`,`MeterType`,`CustomerTypeDesc`,`HomeInfoStatus`,`LanguageCode`,`STATUS`,`EmailID`,`CustomerNo`,`UtilityAccountNumber`,`DefaultPaymentType`,`UptoDecimalPlaces`,`RoleId`,`PaymentMode`,`IsDefaultAccount`,`PrimeryContactNumber`,`FirstName`,`LastName`,`AlternateContactNumber`,`AlternateEmailID`,`DOB`,`BPNumber`,`WorkPhone`,`NickName`,`LastLoginAttempt`,`FirstTimeLogin`,`IsPYDAccount`,`SessionToken`,`IsTFAEnabled`,`RegToken`,`GigyaAssertion`,`PhvToken`,`ProviderAssertion`,`PhoneNumber`,`Uid`,`RememberTFA`,`IsMobileLogin`,`MaskedPhone`,`MaskedEmailID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapter = new TransactionManager(__db) {
      @Override
      public String createQuery() {
        // Removes every account row at once; there is no WHERE clause.
        final String _query = "DELETE FROM UserAccountTable";
        return _query;
      }
    };
  }
}
