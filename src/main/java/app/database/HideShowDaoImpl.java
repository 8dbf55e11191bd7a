package app.database;

import app.account.Feature;
import validation.AppDatabase;
import validation.InsertionAdapter;
import sql.DatabaseTransaction;

/**
 * Holds the insert adapter for HideShowData, keyed by the feature id the caller supplies.
 */
public final class HideShowDaoImpl implements HideShowDao {
  public final AppDatabase __db;

  public final InsertionAdapter<Feature> __insertionAdapterOfFeature;

  public HideShowDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeature = new InsertionAdapter<Feature>(__db) {
      @Override
      public void bind(DatabaseTransaction stmt, Feature value) {
        // The feature id is bound as given, so two features with the same id replace each other.
        stmt.statement.bindLong(1,value.getFeatureId());
        if (value.getFeatureName() == null) {
          stmt.statement.bindNull(2);
        } else {
          String _tmp = value.getFeatureName();
          stmt.statement.bindString(2, _tmp);
        }

        // The status is stored as 1 for true and 0 for false.
        final int _tmp_1 = value.getStatus() ? 1 : 0;
        stmt.statement.bindLong(3, _tmp_1);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HideShowData` (`FeatureId`,`FeatureName`,`Status`) VALUES (?,?,?)";
      }
    };
  }
}
