/*
 * Writes AppConfig records into the UtilityData table through Room. The constructor builds one
 * insertion adapter: its createQuery supplies an INSERT OR REPLACE statement, and its bind copies
 * the record's getters into the 61 placeholders by position. insertAll runs that adapter over a
 * whole list inside a single database transaction. The rows are therefore committed together, or
 * rolled back together if any insert throws. The database and adapter are set once in the
 * constructor and shared by every later insertAll call.
 */
package app.database;

import app.account.AppConfig;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import dao.UtilityDataDao;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements UtilityDataDao with Room's statement-level API; its single operation is insertAll.
 */
public final class ResourceStrings implements UtilityDataDao {
    /**
     * Owns the transactions opened by insertAll and is also handed to the adapter, which prepares
     * its statement against it.
     */
    public final RoomDatabase database;
    /**
     * Built once per instance; Room compiles the createQuery text once and reuses it, calling bind
     * again for each element passed to insert.
     */
    public final EntityInsertionAdapter<AppConfig> insertionAdapter;

    public ResourceStrings(RoomDatabase databaseUtility) {
        this.database = databaseUtility;
        // Bind positions must line up with the column order written in createQuery, not with
        // column names. For example, getRegistrationPrivacyPolicy lands at position 13, the
        // RegistrationPrivacyPol column, and getExternalPowerRateLinkEnabled at 17,
        // IsExternalPowerRateLink. Adding a column means appending it to the list, adding one
        // placeholder and binding the next index, which would be 62.
        this.insertionAdapter = new EntityInsertionAdapter<AppConfig>(databaseUtility) {
            // Called once per record. Each nullable string is tested first and stored as SQL NULL
            // through bindNull, while numbers and flags are bound directly.
            @Override
            public void bind(SupportSQLiteStatement databaseTransaction, AppConfig obj) {
                AppConfig utilitySettingsModel = obj;
                long utilityId = utilitySettingsModel.getUtilityId();
                // Position 1, UtilityId. With INSERT OR REPLACE, a record that clashes with an
                // existing row on a unique or primary key replaces that row instead of failing.
                databaseTransaction.bindLong(1, utilityId);
                // Every text field follows this pattern: a null getter result becomes bindNull at
                // the same index, so the position sequence never skips a placeholder.
                if (utilitySettingsModel.getLogo() == null) {
                    databaseTransaction.bindNull(2);
                } else {
                    databaseTransaction.bindString(2, utilitySettingsModel.getLogo());
                }
                if (utilitySettingsModel.getCopyRight() == null) {
                    databaseTransaction.bindNull(3);
                } else {
                    databaseTransaction.bindString(3, utilitySettingsModel.getCopyRight());
                }
                if (utilitySettingsModel.getCustomerServiceNumber() == null) {
                    databaseTransaction.bindNull(4);
                } else {
                    databaseTransaction.bindString(4, utilitySettingsModel.getCustomerServiceNumber());
                }
                if (utilitySettingsModel.getCustomerServiceEmail() == null) {
                    databaseTransaction.bindNull(5);
                } else {
                    databaseTransaction.bindString(5, utilitySettingsModel.getCustomerServiceEmail());
                }
                if (utilitySettingsModel.getBillingEnquiriesNumber() == null) {
                    databaseTransaction.bindNull(6);
                } else {
                    databaseTransaction.bindString(6, utilitySettingsModel.getBillingEnquiriesNumber());
                }
                if (utilitySettingsModel.getBillingEnquiriesEmail() == null) {
                    databaseTransaction.bindNull(7);
                } else {
                    databaseTransaction.bindString(7, utilitySettingsModel.getBillingEnquiriesEmail());
                }
                if (utilitySettingsModel.getFacebook() == null) {
                    databaseTransaction.bindNull(8);
                } else {
                    databaseTransaction.bindString(8, utilitySettingsModel.getFacebook());
                }
                if (utilitySettingsModel.getTwitter() == null) {
                    databaseTransaction.bindNull(9);
                } else {
                    databaseTransaction.bindString(9, utilitySettingsModel.getTwitter());
                }
                if (utilitySettingsModel.getYoutube() == null) {
                    databaseTransaction.bindNull(10);
                } else {
                    databaseTransaction.bindString(10, utilitySettingsModel.getYoutube());
                }
                if (utilitySettingsModel.getLinkedIn() == null) {
                    databaseTransaction.bindNull(11);
                } else {
                    databaseTransaction.bindString(11, utilitySettingsModel.getLinkedIn());
                }
                if (utilitySettingsModel.getRegistrationTermCond() == null) {
                    databaseTransaction.bindNull(12);
                } else {
                    databaseTransaction.bindString(12, utilitySettingsModel.getRegistrationTermCond());
                }
                if (utilitySettingsModel.getRegistrationPrivacyPolicy() == null) {
                    databaseTransaction.bindNull(13);
                } else {
                    databaseTransaction.bindString(13, utilitySettingsModel.getRegistrationPrivacyPolicy());
                }
                if (utilitySettingsModel.getDefaultLoginPage() == null) {
                    databaseTransaction.bindNull(14);
                } else {
                    databaseTransaction.bindString(14, utilitySettingsModel.getDefaultLoginPage());
                }
                if (utilitySettingsModel.getCompareChartType() == null) {
                    databaseTransaction.bindNull(15);
                } else {
                    databaseTransaction.bindString(15, utilitySettingsModel.getCompareChartType());
                }
                // Integer settings go through bindLong, which widens the getter's value to long;
                // SQLite stores them as INTEGER.
                databaseTransaction.bindLong(16, utilitySettingsModel.getChartOrientation());
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false; positions 19, 21, 23, 25, 27, 29 and 50 use the same encoding.
                databaseTransaction.bindLong(17, utilitySettingsModel.getExternalPowerRateLinkEnabled() ? 1 : 0);
                // The link is bound separately from its enabled flag at 17, so a row can hold flag
                // 1 with a NULL link, or flag 0 with a stored link; the water, gas and payment
                // links work the same way.
                if (utilitySettingsModel.getExternalPowerRateLink() == null) {
                    databaseTransaction.bindNull(18);
                } else {
                    databaseTransaction.bindString(18, utilitySettingsModel.getExternalPowerRateLink());
                }
                databaseTransaction.bindLong(19, utilitySettingsModel.getExternalWaterRateLinkEnabled() ? 1 : 0);
                if (utilitySettingsModel.getExternalWaterRateLink() == null) {
                    databaseTransaction.bindNull(20);
                } else {
                    databaseTransaction.bindString(20, utilitySettingsModel.getExternalWaterRateLink());
                }
                databaseTransaction.bindLong(21, utilitySettingsModel.getExternalGasRateLinkEnabled() ? 1 : 0);
                if (utilitySettingsModel.getExternalGasRateLink() == null) {
                    databaseTransaction.bindNull(22);
                } else {
                    databaseTransaction.bindString(22, utilitySettingsModel.getExternalGasRateLink());
                }
                databaseTransaction.bindLong(23, utilitySettingsModel.getExternalCrashLogEnabled() ? 1 : 0);
                databaseTransaction.bindLong(24, utilitySettingsModel.getEmailOption());
                databaseTransaction.bindLong(25, utilitySettingsModel.getModernStyleEnabled() ? 1 : 0);
                databaseTransaction.bindLong(26, utilitySettingsModel.getMonthlyBudgetMaxLimit());
                databaseTransaction.bindLong(27, utilitySettingsModel.getNetUsageInversion() ? 1 : 0);
                databaseTransaction.bindLong(28, utilitySettingsModel.getIMonthlyBudgetMaxLimit());
                databaseTransaction.bindLong(29, utilitySettingsModel.getShowDecimal() ? 1 : 0);
                databaseTransaction.bindLong(30, utilitySettingsModel.getUptoDecimalPlaces());
                if (utilitySettingsModel.getWaterAllocationUnit() == null) {
                    databaseTransaction.bindNull(31);
                } else {
                    databaseTransaction.bindString(31, utilitySettingsModel.getWaterAllocationUnit());
                }
                databaseTransaction.bindLong(32, utilitySettingsModel.getSolarDays());
                databaseTransaction.bindLong(33, utilitySettingsModel.getCalendarOrBilling());
                if (utilitySettingsModel.getCopyRightEs() == null) {
                    databaseTransaction.bindNull(34);
                } else {
                    databaseTransaction.bindString(34, utilitySettingsModel.getCopyRightEs());
                }
                if (utilitySettingsModel.getUtilityName() == null) {
                    databaseTransaction.bindNull(35);
                } else {
                    databaseTransaction.bindString(35, utilitySettingsModel.getUtilityName());
                }
                if (utilitySettingsModel.getFacebookPageName() == null) {
                    databaseTransaction.bindNull(36);
                } else {
                    databaseTransaction.bindString(36, utilitySettingsModel.getFacebookPageName());
                }
                if (utilitySettingsModel.getTwitterScreenName() == null) {
                    databaseTransaction.bindNull(37);
                } else {
                    databaseTransaction.bindString(37, utilitySettingsModel.getTwitterScreenName());
                }
                if (utilitySettingsModel.getInstagramUrl() == null) {
                    databaseTransaction.bindNull(38);
                } else {
                    databaseTransaction.bindString(38, utilitySettingsModel.getInstagramUrl());
                }
                // Coordinates are bound with bindDouble and stored as REAL; the default pair at 39
                // and 40 and the plain pair at 41 and 42 are kept in four separate columns.
                databaseTransaction.bindDouble(39, utilitySettingsModel.getDefaultLatitude());
                databaseTransaction.bindDouble(40, utilitySettingsModel.getDefaultLongitude());
                databaseTransaction.bindDouble(41, utilitySettingsModel.getLatitude());
                databaseTransaction.bindDouble(42, utilitySettingsModel.getLongitude());
                // Template identifiers at 43, 44 and 46 are integers, and the type names at 45 and
                // 47 are nullable strings bound between them, following the column list order.
                databaseTransaction.bindLong(43, utilitySettingsModel.getTemplateMasterId());
                databaseTransaction.bindLong(44, utilitySettingsModel.getAmhTemplateTypeId());
                if (utilitySettingsModel.getAmhTemplateTypeName() == null) {
                    databaseTransaction.bindNull(45);
                } else {
                    databaseTransaction.bindString(45, utilitySettingsModel.getAmhTemplateTypeName());
                }
                databaseTransaction.bindLong(46, utilitySettingsModel.getAmbTemplateTypeId());
                if (utilitySettingsModel.getAmbTemplateTypeName() == null) {
                    databaseTransaction.bindNull(47);
                } else {
                    databaseTransaction.bindString(47, utilitySettingsModel.getAmbTemplateTypeName());
                }
                if (utilitySettingsModel.getYoutubeKey() == null) {
                    databaseTransaction.bindNull(48);
                } else {
                    databaseTransaction.bindString(48, utilitySettingsModel.getYoutubeKey());
                }
                if (utilitySettingsModel.getCaptcha() == null) {
                    databaseTransaction.bindNull(49);
                } else {
                    databaseTransaction.bindString(49, utilitySettingsModel.getCaptcha());
                }
                databaseTransaction.bindLong(50, utilitySettingsModel.getExternalPaymentLinkEnabled() ? 1 : 0);
                if (utilitySettingsModel.getExternalPaymentLink() == null) {
                    databaseTransaction.bindNull(51);
                } else {
                    databaseTransaction.bindString(51, utilitySettingsModel.getExternalPaymentLink());
                }
                if (utilitySettingsModel.getUploadUrl() == null) {
                    databaseTransaction.bindNull(52);
                } else {
                    databaseTransaction.bindString(52, utilitySettingsModel.getUploadUrl());
                }
                if (utilitySettingsModel.getDownloadUrl() == null) {
                    databaseTransaction.bindNull(53);
                } else {
                    databaseTransaction.bindString(53, utilitySettingsModel.getDownloadUrl());
                }
                if (utilitySettingsModel.getPdfBillUrl() == null) {
                    databaseTransaction.bindNull(54);
                } else {
                    databaseTransaction.bindString(54, utilitySettingsModel.getPdfBillUrl());
                }
                if (utilitySettingsModel.getFaq() == null) {
                    databaseTransaction.bindNull(55);
                } else {
                    databaseTransaction.bindString(55, utilitySettingsModel.getFaq());
                }
                if (utilitySettingsModel.getHelpUrl() == null) {
                    databaseTransaction.bindNull(56);
                } else {
                    databaseTransaction.bindString(56, utilitySettingsModel.getHelpUrl());
                }
                if (utilitySettingsModel.getCompanyUrl() == null) {
                    databaseTransaction.bindNull(57);
                } else {
                    databaseTransaction.bindString(57, utilitySettingsModel.getCompanyUrl());
                }
                if (utilitySettingsModel.getTermsAndCondition() == null) {
                    databaseTransaction.bindNull(58);
                } else {
                    databaseTransaction.bindString(58, utilitySettingsModel.getTermsAndCondition());
                }
                if (utilitySettingsModel.getPrivacyPolicy() == null) {
                    databaseTransaction.bindNull(59);
                } else {
                    databaseTransaction.bindString(59, utilitySettingsModel.getPrivacyPolicy());
                }
                if (utilitySettingsModel.getGreenButtonUrl() == null) {
                    databaseTransaction.bindNull(60);
                } else {
                    databaseTransaction.bindString(60, utilitySettingsModel.getGreenButtonUrl());
                }
                // Position 61 closes the sequence and matches TimeOffset, the last of the 61
                // columns named in createQuery.
                if (utilitySettingsModel.getTimeOffset() == null) {
                    databaseTransaction.bindNull(61);
                } else {
                    databaseTransaction.bindString(61, utilitySettingsModel.getTimeOffset());
                }
            }

            // Returns the SQL that Room compiles for this adapter; its column list fixes what each
            // bind index means.
            @Override
            public String createQuery() {
                // OR REPLACE resolves a conflict by deleting the clashing row and inserting the
                // new one. Re-inserting a record with an existing key therefore overwrites every
                // column, including ones the new record leaves null.
                return "INSERT OR REPLACE INTO `UtilityData` (`UtilityId`,`Logo`,`CopyRight`,`CustomerServiceNumber`,`CustomerServiceEmail`,`BillingEnquiriesNumber`,`BillingEnquiriesEmail`,`Facebook`,`Twitter`,`Youtube`,`LinkedIn`,`RegistrationTermCond`,`RegistrationPrivacyPol`,`DefaultLoginPage`,`CompareChartType`,`ChartOrientation`,`IsExternalPowerRateLink`,`ExternalPowerRateLink`,`IsExternalWaterRateLink`,`ExternalWaterRateLink`,`IsExternalGasRateLink`,`ExternalGasRateLink`,`IsExternalCrashLog`,`EmailOption`,`IsModernStyle`,`MonthlyBudgetMaxLimit`,`NetUsageInversion`,`IMonthlyBudgetMaxLimit`,`ShowDecimal`,`UptoDecimalPlaces`,`WaterAllocationUnit`,`SolarDays`,`CalendarOrBilling`,`CopyRightES`,`UtilityName`,`FacebookPageName`,`TwitterScreenName`,`InstagramURL`,`DefaultLatitude`,`DefaultLongitude`,`Latitude`,`Longitude`,`TemplateMasterID`,`AMHTemplateTypeID`,`AMHTemplateTypeName`,`AMBTemplateTypeID`,`AMBTemplateTypeName`,`YoutubeKey`,`Captcha`,`IsExternalPaymentLink`,`ExternalPaymentLink`,`UploadURL`,`DownloadURL`,`PdfBillUrl`,`FAQ`,`HelpUrl`,`CompanyUrl`,`TermsAndCondition`,`PrivacyPolicy`,`GreenButtonUrl`,`TimeOffset`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Two flags are created here but never stored.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAll(final List<AppConfig> utilities) {
        // Room guard that throws if this blocking call is made from a coroutine context inherited
        // from a suspending transaction.
        database.assertNotSuspendingTransaction();
        // Opening the transaction before insert gives all rows one commit instead of one per row;
        // if an outer transaction is already open, this one nests inside it.
        database.beginTransaction();
        try {
            insertionAdapter.insert(utilities);
            // Reached only when every row was inserted; if insert throws, this is skipped and
            // endTransaction rolls the batch back.
            database.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, committing if the transaction was marked
            // successful and rolling back otherwise; without it the transaction would stay open on
            // this connection.
            database.endTransaction();
        }
    }
}
