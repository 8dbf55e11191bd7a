/*
 * Keeps banner records in the BannerURLInfo table and can clear it. The constructor builds two
 * reusable statements on the given database: an insertion adapter that binds one BannerUrl per
 * INSERT OR REPLACE, and a shared DELETE with no WHERE clause. insertBannerUrlData writes a whole
 * list inside one transaction, and deleteAll empties the table inside another. The id is assigned
 * anew on every insert, so it never makes an existing row the one that gets replaced.
 */
package app.database;

import java.util.List;
import app.account.BannerUrl;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BannerUrlDaoImpl implements BannerUrlDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BannerUrl> __insertionAdapterOfBannerUrl;

  public final SharedSQLiteStatement __deleteAdapter;

  public BannerUrlDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBannerUrl = new EntityInsertionAdapter<BannerUrl>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, BannerUrl value) {
        // 0 turns into NULL through nullif(), so SQLite assigns the row id
        stmt.bindLong(1, 0);
        // A null field is bound as SQL NULL, and bindString is only reached with a non-null value.
        if (value.getBannerContent() == null) {
          stmt.bindNull(2);
        } else {
          String _tmp = value.getBannerContent();
          stmt.bindString(2, _tmp);
        }

        if (value.getLinkUrl() == null) {
          stmt.bindNull(3);
        } else {
          String _tmp_1 = value.getLinkUrl();
          stmt.bindString(3, _tmp_1);
        }

        // The flag is stored as the integer 1 for true and 0 for false.
        final int _tmp_2 = value.isNavigationMode() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BannerURLInfo` (`bannerInfoId`,`BannerContent`,`LinkURL`,`NavigationMode`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BannerURLInfo";
        return _query;
      }
    };
  }

  @Override
  public void insertBannerUrlData(final List<BannerUrl> bannerUrls) {
    // Room check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBannerUrl.insert(bannerUrls);
      // This is reached only after every row was inserted. If one insert throws, endTransaction
      // rolls back the rows already written, so the table never keeps part of a list. An empty
      // list commits with no change.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed from the shared statement and handed back in the finally
    // block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapter.release(_stmt);
    }
  }
}
