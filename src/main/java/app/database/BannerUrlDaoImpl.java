package app.database;

import app.account.BannerUrl;
import validation.AppDatabase;
import validation.InsertionAdapter;
import validation.TransactionManager;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter and a delete-all statement for BannerURLInfo, both built once against
 * the given database.
 */
public final class BannerUrlDaoImpl implements BannerUrlDao {
  public final AppDatabase __db;

  public final InsertionAdapter<BannerUrl> __insertionAdapterOfBannerUrl;

  public final TransactionManager __deleteAdapter;

  public BannerUrlDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBannerUrl = new InsertionAdapter<BannerUrl>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, BannerUrl value) {
        // 0 turns into NULL through nullif(), so SQLite assigns the row id
        stmt.statement.bindLong(1, 0);
        // A null content is bound as SQL NULL rather than passed to bindString.
        if (value.getBannerContent() == null) {
          stmt.statement.bindNull(2);
        } else {
          String _tmp = value.getBannerContent();
          stmt.statement.bindString(2, _tmp);
        }

        if (value.getLinkUrl() == null) {
          stmt.statement.bindNull(3);
        } else {
          String _tmp_1 = value.getLinkUrl();
          stmt.statement.bindString(3, _tmp_1);
        }

        // The navigation flag is stored as an integer: true becomes 1, false becomes 0.
        final int _tmp_2 = value.isNavigationMode() ? 1 : 0;
        stmt.statement.bindLong(4, _tmp_2);
      }

      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row clashing on a unique key is removed and the new one
        // written in its place.
        return "INSERT OR REPLACE INTO `BannerURLInfo` (`bannerInfoId`,`BannerContent`,`LinkURL`,`NavigationMode`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
    this.__deleteAdapter = new TransactionManager(__db) {
      @Override
      public String createQuery() {
        // Clears every row in the table; there is no WHERE clause.
        final String _query = "DELETE FROM BannerURLInfo";
        return _query;
      }
    };
  }
}
