package app.database;

import app.account.AppConfig;
import f1.b_2;
import f1.g_2;
import l1.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Maps one AppConfig onto a single row of the UtilityData table. The 61 column names in the
 * statement below and the 61 bind positions in the override must stay in the same order and count.
 */
public final class ResourceStrings implements SessionManager {
    public final g_2 database;
    public final b_2<AppConfig> insertionAdapter;

    /**
     * The given object is kept as database and also handed to the anonymous insertion adapter, so
     * both share one instance.
     */
    public ResourceStrings(g_2 databaseUtility) {
        this.database = databaseUtility;
        this.insertionAdapter = new b_2<AppConfig>(databaseUtility) {
            // Binds each AppConfig getter to its placeholder, 1 through 61, in exactly the order
            // the columns are listed in the INSERT. Adding, removing or reordering a column means
            // shifting every later index here.
            @Override
            public void e(f_2 databaseTransaction, Object obj) {
                // The cast throws ClassCastException if anything other than an AppConfig is passed
                // in.
                AppConfig utilitySettingsModel = (AppConfig) obj;
                long utilityId = utilitySettingsModel.getUtilityId();
                // The UtilityId comes first, so position 1 always holds it. Since the statement
                // uses INSERT OR REPLACE, writing a row with an existing key replaces the old row
                // instead of failing.
                databaseTransaction.a.bindLong(1, utilityId);
                // Each string field gets this null check because a null string is stored as SQL
                // NULL through bindNull instead of going to bindString. Every nullable string
                // below follows the same pattern.
                if (utilitySettingsModel.getLogo() == null) {
                    databaseTransaction.a.bindNull(2);
                } else {
                    databaseTransaction.a.bindString(2, utilitySettingsModel.getLogo());
                }
                if (utilitySettingsModel.getCopyRight() == null) {
                    databaseTransaction.a.bindNull(3);
                } else {
                    databaseTransaction.a.bindString(3, utilitySettingsModel.getCopyRight());
                }
                if (utilitySettingsModel.getCustomerServiceNumber() == null) {
                    databaseTransaction.a.bindNull(4);
                } else {
                    databaseTransaction.a.bindString(4, utilitySettingsModel.getCustomerServiceNumber());
                }
                if (utilitySettingsModel.getCustomerServiceEmail() == null) {
                    databaseTransaction.a.bindNull(5);
                } else {
                    databaseTransaction.a.bindString(5, utilitySettingsModel.getCustomerServiceEmail());
                }
                if (utilitySettingsModel.getBillingEnquiriesNumber() == null) {
                    databaseTransaction.a.bindNull(6);
                } else {
                    databaseTransaction.a.bindString(6, utilitySettingsModel.getBillingEnquiriesNumber());
                }
                if (utilitySettingsModel.getBillingEnquiriesEmail() == null) {
                    databaseTransaction.a.bindNull(7);
                } else {
                    databaseTransaction.a.bindString(7, utilitySettingsModel.getBillingEnquiriesEmail());
                }
                if (utilitySettingsModel.getFacebook() == null) {
                    databaseTransaction.a.bindNull(8);
                } else {
                    databaseTransaction.a.bindString(8, utilitySettingsModel.getFacebook());
                }
                if (utilitySettingsModel.getTwitter() == null) {
                    databaseTransaction.a.bindNull(9);
                } else {
                    databaseTransaction.a.bindString(9, utilitySettingsModel.getTwitter());
                }
                if (utilitySettingsModel.getYoutube() == null) {
                    databaseTransaction.a.bindNull(10);
                } else {
                    databaseTransaction.a.bindString(10, utilitySettingsModel.getYoutube());
                }
                if (utilitySettingsModel.getLinkedIn() == null) {
                    databaseTransaction.a.bindNull(11);
                } else {
                    databaseTransaction.a.bindString(11, utilitySettingsModel.getLinkedIn());
                }
                if (utilitySettingsModel.getRegistrationTermCond() == null) {
                    databaseTransaction.a.bindNull(12);
                } else {
                    databaseTransaction.a.bindString(12, utilitySettingsModel.getRegistrationTermCond());
                }
                if (utilitySettingsModel.getRegistrationPrivacyPolicy() == null) {
                    databaseTransaction.a.bindNull(13);
                } else {
                    databaseTransaction.a.bindString(13, utilitySettingsModel.getRegistrationPrivacyPolicy());
                }
                if (utilitySettingsModel.getDefaultLoginPage() == null) {
                    databaseTransaction.a.bindNull(14);
                } else {
                    databaseTransaction.a.bindString(14, utilitySettingsModel.getDefaultLoginPage());
                }
                if (utilitySettingsModel.getCompareChartType() == null) {
                    databaseTransaction.a.bindNull(15);
                } else {
                    databaseTransaction.a.bindString(15, utilitySettingsModel.getCompareChartType());
                }
                // Primitive int and long fields have no null case and are bound directly. A zero
                // is stored as 0, not as NULL.
                databaseTransaction.a.bindLong(16, utilitySettingsModel.getChartOrientation());
                // Booleans are stored as integers: true becomes 1 and false becomes 0. For
                // example, getExternalPowerRateLinkEnabled() returning true puts 1 in
                // IsExternalPowerRateLink. Reading code must treat the column the same way.
                databaseTransaction.a.bindLong(17, utilitySettingsModel.getExternalPowerRateLinkEnabled() ? 1 : 0);
                if (utilitySettingsModel.getExternalPowerRateLink() == null) {
                    databaseTransaction.a.bindNull(18);
                } else {
                    databaseTransaction.a.bindString(18, utilitySettingsModel.getExternalPowerRateLink());
                }
                // The enabled flag for each external link sits directly before its link text, at
                // 19/20 for water and 21/22 for gas. This matches the column pairs in the
                // statement.
                databaseTransaction.a.bindLong(19, utilitySettingsModel.getExternalWaterRateLinkEnabled() ? 1 : 0);
                if (utilitySettingsModel.getExternalWaterRateLink() == null) {
                    databaseTransaction.a.bindNull(20);
                } else {
                    databaseTransaction.a.bindString(20, utilitySettingsModel.getExternalWaterRateLink());
                }
                databaseTransaction.a.bindLong(21, utilitySettingsModel.getExternalGasRateLinkEnabled() ? 1 : 0);
                if (utilitySettingsModel.getExternalGasRateLink() == null) {
                    databaseTransaction.a.bindNull(22);
                } else {
                    databaseTransaction.a.bindString(22, utilitySettingsModel.getExternalGasRateLink());
                }
                databaseTransaction.a.bindLong(23, utilitySettingsModel.getExternalCrashLogEnabled() ? 1 : 0);
                // EmailOption, MonthlyBudgetMaxLimit, IMonthlyBudgetMaxLimit, UptoDecimalPlaces,
                // SolarDays and CalendarOrBilling are all bound as plain integers with no range
                // check.
                databaseTransaction.a.bindLong(24, utilitySettingsModel.getEmailOption());
                databaseTransaction.a.bindLong(25, utilitySettingsModel.getModernStyleEnabled() ? 1 : 0);
                databaseTransaction.a.bindLong(26, utilitySettingsModel.getMonthlyBudgetMaxLimit());
                databaseTransaction.a.bindLong(27, utilitySettingsModel.getNetUsageInversion() ? 1 : 0);
                databaseTransaction.a.bindLong(28, utilitySettingsModel.getIMonthlyBudgetMaxLimit());
                databaseTransaction.a.bindLong(29, utilitySettingsModel.getShowDecimal() ? 1 : 0);
                databaseTransaction.a.bindLong(30, utilitySettingsModel.getUptoDecimalPlaces());
                if (utilitySettingsModel.getWaterAllocationUnit() == null) {
                    databaseTransaction.a.bindNull(31);
                } else {
                    databaseTransaction.a.bindString(31, utilitySettingsModel.getWaterAllocationUnit());
                }
                databaseTransaction.a.bindLong(32, utilitySettingsModel.getSolarDays());
                databaseTransaction.a.bindLong(33, utilitySettingsModel.getCalendarOrBilling());
                if (utilitySettingsModel.getCopyRightEs() == null) {
                    databaseTransaction.a.bindNull(34);
                } else {
                    databaseTransaction.a.bindString(34, utilitySettingsModel.getCopyRightEs());
                }
                if (utilitySettingsModel.getUtilityName() == null) {
                    databaseTransaction.a.bindNull(35);
                } else {
                    databaseTransaction.a.bindString(35, utilitySettingsModel.getUtilityName());
                }
                if (utilitySettingsModel.getFacebookPageName() == null) {
                    databaseTransaction.a.bindNull(36);
                } else {
                    databaseTransaction.a.bindString(36, utilitySettingsModel.getFacebookPageName());
                }
                if (utilitySettingsModel.getTwitterScreenName() == null) {
                    databaseTransaction.a.bindNull(37);
                } else {
                    databaseTransaction.a.bindString(37, utilitySettingsModel.getTwitterScreenName());
                }
                if (utilitySettingsModel.getInstagramUrl() == null) {
                    databaseTransaction.a.bindNull(38);
                } else {
                    databaseTransaction.a.bindString(38, utilitySettingsModel.getInstagramUrl());
                }
                // The four coordinates go through bindDouble, so they are stored as REAL. A
                // primitive double cannot be null here, so an unset coordinate is stored as
                // whatever the getter returns.
                databaseTransaction.a.bindDouble(39, utilitySettingsModel.getDefaultLatitude());
                databaseTransaction.a.bindDouble(40, utilitySettingsModel.getDefaultLongitude());
                databaseTransaction.a.bindDouble(41, utilitySettingsModel.getLatitude());
                databaseTransaction.a.bindDouble(42, utilitySettingsModel.getLongitude());
                // Template ids at 43, 44 and 46 are numeric. Their matching names at 45 and 47 are
                // nullable strings bound next to them.
                databaseTransaction.a.bindLong(43, utilitySettingsModel.getTemplateMasterId());
                databaseTransaction.a.bindLong(44, utilitySettingsModel.getAmhTemplateTypeId());
                if (utilitySettingsModel.getAmhTemplateTypeName() == null) {
                    databaseTransaction.a.bindNull(45);
                } else {
                    databaseTransaction.a.bindString(45, utilitySettingsModel.getAmhTemplateTypeName());
                }
                databaseTransaction.a.bindLong(46, utilitySettingsModel.getAmbTemplateTypeId());
                if (utilitySettingsModel.getAmbTemplateTypeName() == null) {
                    databaseTransaction.a.bindNull(47);
                } else {
                    databaseTransaction.a.bindString(47, utilitySettingsModel.getAmbTemplateTypeName());
                }
                if (utilitySettingsModel.getYoutubeKey() == null) {
                    databaseTransaction.a.bindNull(48);
                } else {
                    databaseTransaction.a.bindString(48, utilitySettingsModel.getYoutubeKey());
                }
                if (utilitySettingsModel.getCaptcha() == null) {
                    databaseTransaction.a.bindNull(49);
                } else {
                    databaseTransaction.a.bindString(49, utilitySettingsModel.getCaptcha());
                }
                // Position 50 holds the payment-link flag as 1 or 0, and position 51 holds the
                // link text, or NULL.
                databaseTransaction.a.bindLong(50, utilitySettingsModel.getExternalPaymentLinkEnabled() ? 1 : 0);
                if (utilitySettingsModel.getExternalPaymentLink() == null) {
                    databaseTransaction.a.bindNull(51);
                } else {
                    databaseTransaction.a.bindString(51, utilitySettingsModel.getExternalPaymentLink());
                }
                if (utilitySettingsModel.getUploadUrl() == null) {
                    databaseTransaction.a.bindNull(52);
                } else {
                    databaseTransaction.a.bindString(52, utilitySettingsModel.getUploadUrl());
                }
                if (utilitySettingsModel.getDownloadUrl() == null) {
                    databaseTransaction.a.bindNull(53);
                } else {
                    databaseTransaction.a.bindString(53, utilitySettingsModel.getDownloadUrl());
                }
                if (utilitySettingsModel.getPdfBillUrl() == null) {
                    databaseTransaction.a.bindNull(54);
                } else {
                    databaseTransaction.a.bindString(54, utilitySettingsModel.getPdfBillUrl());
                }
                if (utilitySettingsModel.getFaq() == null) {
                    databaseTransaction.a.bindNull(55);
                } else {
                    databaseTransaction.a.bindString(55, utilitySettingsModel.getFaq());
                }
                if (utilitySettingsModel.getHelpUrl() == null) {
                    databaseTransaction.a.bindNull(56);
                } else {
                    databaseTransaction.a.bindString(56, utilitySettingsModel.getHelpUrl());
                }
                if (utilitySettingsModel.getCompanyUrl() == null) {
                    databaseTransaction.a.bindNull(57);
                } else {
                    databaseTransaction.a.bindString(57, utilitySettingsModel.getCompanyUrl());
                }
                if (utilitySettingsModel.getTermsAndCondition() == null) {
                    databaseTransaction.a.bindNull(58);
                } else {
                    databaseTransaction.a.bindString(58, utilitySettingsModel.getTermsAndCondition());
                }
                if (utilitySettingsModel.getPrivacyPolicy() == null) {
                    databaseTransaction.a.bindNull(59);
                } else {
                    databaseTransaction.a.bindString(59, utilitySettingsModel.getPrivacyPolicy());
                }
                if (utilitySettingsModel.getGreenButtonUrl() == null) {
                    databaseTransaction.a.bindNull(60);
                } else {
                    databaseTransaction.a.bindString(60, utilitySettingsModel.getGreenButtonUrl());
                }
                // TimeOffset is the last column, at 61. It is kept as a string, so no numeric
                // conversion happens on write.
                if (utilitySettingsModel.getTimeOffset() == null) {
                    databaseTransaction.a.bindNull(61);
                } else {
                    databaseTransaction.a.bindString(61, utilitySettingsModel.getTimeOffset());
                }
            }

            // The column list here is the single source for bind positions: the first name is
            // position 1 and TimeOffset is position 61. The number of question marks must equal
            // the number of columns.
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `UtilityData` (`UtilityId`,`Logo`,`CopyRight`,`CustomerServiceNumber`,`CustomerServiceEmail`,`BillingEnquiriesNumber`,`BillingEnquiriesEmail`,`Facebook`,`Twitter`,`Youtube`,`LinkedIn`,`RegistrationTermCond`,`RegistrationPrivacyPol`,`DefaultLoginPage`,`CompareChartType`,`ChartOrientation`,`IsExternalPowerRateLink`,`ExternalPowerRateLink`,`IsExternalWaterRateLink`,`ExternalWaterRateLink`,`IsExternalGasRateLink`,`ExternalGasRateLink`,`IsExternalCrashLog`,`EmailOption`,`IsModernStyle`,`MonthlyBudgetMaxLimit`,`NetUsageInversion`,`IMonthlyBudgetMaxLimit`,`ShowDecimal`,`UptoDecimalPlaces`,`WaterAllocationUnit`,`SolarDays`,`CalendarOrBilling`,`CopyRightES`,`UtilityName`,`FacebookPageName`,`TwitterScreenName`,`InstagramURL`,`DefaultLatitude`,`DefaultLongitude`,`Latitude`,`Longitude`,`TemplateMasterID`,`AMHTemplateTypeID`,`AMHTemplateTypeName`,`AMBTemplateTypeID`,`AMBTemplateTypeName`,`YoutubeKey`,`Captcha`,`IsExternalPaymentLink`,`ExternalPaymentLink`,`UploadURL`,`DownloadURL`,`PdfBillUrl`,`FAQ`,`HelpUrl`,`CompanyUrl`,`TermsAndCondition`,`PrivacyPolicy`,`GreenButtonUrl`,`TimeOffset`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Two flags are created here but never stored.
        new AtomicBoolean(false);
        // Nothing in this class reads either of these flags.
        new AtomicBoolean(false);
    }
}
