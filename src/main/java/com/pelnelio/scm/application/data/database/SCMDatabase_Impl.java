/*
 * Defines the concrete Room database for twelve tables at schema version 7, and every part of it
 * works through Room's open helper. Room calls createOpenHelper with its DatabaseConfiguration.
 * The returned helper runs the delegate's callbacks when the file is first created, upgraded or
 * opened, and checks the stored schema against the expected one. createInvalidationTracker names
 * the same twelve tables so that observers are told of writes to them. clearAllTables empties them
 * in one transaction. Each DAO accessor creates its object lazily, once, under the instance's
 * monitor and keeps it in a volatile field of the same name.
 */
package com.pelnelio.scm.application.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.BannerUrlDao;
import app.database.BannerUrlDaoImpl;
import app.database.EmptyDao;
import app.database.EmptyDaoImpl;
import app.database.HideShowDao;
import app.database.HideShowDaoImpl;
import app.database.LabelDao;
import app.database.LabelDaoImpl;
import app.database.MaintenanceDao;
import app.database.MaintenanceDaoImpl;
import app.database.MasterUrlDao;
import app.database.MasterUrlDaoImpl;
import app.database.MetricSystemDao;
import app.database.MetricSystemDaoImpl;
import app.database.OutagePolygonThemeDao;
import app.database.OutagePolygonThemeDaoImpl;
import app.database.ReadRightRoleDao;
import app.database.ReadRightRoleDaoImpl;
import app.database.ThemeConfigurationDao;
import app.database.ThemeConfigurationDaoImpl;
import app.database.UserAccountDao;
import app.database.UserAccountDaoImpl;
import dao.UtilityDataDao;
import app.database.ResourceStrings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Final subclass of SCMDatabase that fills in the open-helper, invalidation-tracker,
 * table-clearing and DAO-accessor hooks. Every DAO built here receives this instance, so all of
 * them share its open helper and transactions.
 */
public final class SCMDatabase_Impl extends SCMDatabase {

  // Assigned in the static initializer and not read in this class.
  public static final int RESERVED;

  static {
    // A static final field with no initializer must be definitely assigned exactly once before
    // class initialization ends, and this block is where that happens.
    RESERVED = 0;
  }

  /**
   * Volatile is what makes the unlocked null check in serviceAddressDao() sound: a thread that
   * reads a non-null reference also sees the object fully built. Without it, a thread could see
   * the reference before the constructor's writes. The field is typed EmptyDao even though its
   * name matches the ServiceAddress table.
   */
  public volatile EmptyDao serviceAddressDao;

  public volatile LabelDao labelDao;

  public volatile MasterUrlDao masterUrlDao;

  public volatile MaintenanceDao maintenanceDao;

  /**
   * The only cached DAO whose interface comes from the dao package. The value stored here is built
   * from ResourceStrings, not from a class named ...DaoImpl.
   */
  public volatile UtilityDataDao utilityDataDao;

  public volatile MetricSystemDao metricSystemDao;

  public volatile ReadRightRoleDao readRightRoleDao;

  /**
   * Named themeDao rather than after its type, ThemeConfigurationDao; the accessor below uses the
   * same short name.
   */
  public volatile ThemeConfigurationDao themeDao;

  public volatile BannerUrlDao bannerDao;

  public volatile OutagePolygonThemeDao outagePolygonDao;

  public volatile HideShowDao hideShowDao;

  public volatile UserAccountDao userAccountDao;

  /**
   * Builds the low-level SQLite helper Room opens the file with. The RoomOpenHelper callback
   * carries the create, drop, open and validate logic, so this one method holds everything the
   * schema depends on. Room calls it once while building the database, before any DAO runs a
   * query.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 passed to the Delegate is the schema version. When the file on disk has a lower
    // version, RoomOpenHelper looks for migrations or, if the builder allows it, recreates
    // everything through dropAllTables and createAllTables. The two strings after the delegate's
    // closing brace are identity hashes. The first must equal the value that createAllTables
    // writes into room_master_table, or opening the database fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs on a fresh file, and again after a destructive migration has dropped the tables. IF
      // NOT EXISTS lets a partly created schema be completed without an error for tables that
      // already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key lets one ControlId hold one row per LanguageCode. Rows for
        // ("btnLogin", "en") and ("btnLogin", "es") coexist, while a second ("btnLogin", "en")
        // collides with the first. The key order here must match the primary-key positions 1 and 2
        // given in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LabelTable` (`ControlGuId` TEXT NOT NULL, `ControlId` TEXT NOT NULL, `ControlText` TEXT NOT NULL, `ControlTitle` TEXT NOT NULL, `ControlPlaceHolder` TEXT NOT NULL, `LanguageCode` TEXT NOT NULL, `ModuleGuId` TEXT NOT NULL, `LastUpdated` TEXT NOT NULL, `ErrorMessage` TEXT NOT NULL, PRIMARY KEY(`ControlId`, `LanguageCode`))");
        // Keyed by the text column MasterID, so each MasterID appears at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MasterUrlTable` (`MasterID` TEXT NOT NULL, `ServiceName` TEXT NOT NULL, `LastUpdated` TEXT NOT NULL, PRIMARY KEY(`MasterID`))");
        // With AUTOINCREMENT, SQLite never reuses a deleted id. If rows 1 to 3 exist and row 3 is
        // deleted, the next insert gets 4, not 3. SQLite also keeps the high-water mark in its
        // sqlite_sequence table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MaintenanceTable` (`maintenanceID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `MaintenanceDuration` TEXT NOT NULL, `MaintenanceDate` TEXT NOT NULL, `MaintenanceDetail` TEXT NOT NULL, `MaintenanceStatus` TEXT NOT NULL)");
        // Every column is NOT NULL. The Is... flags and other integer settings are INTEGER, and
        // the four coordinate columns are REAL. The count of 61 columns here must equal the 61
        // entries checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UtilityData` (`UtilityId` INTEGER NOT NULL, `Logo` TEXT NOT NULL, `CopyRight` TEXT NOT NULL, `CustomerServiceNumber` TEXT NOT NULL, `CustomerServiceEmail` TEXT NOT NULL, `BillingEnquiriesNumber` TEXT NOT NULL, `BillingEnquiriesEmail` TEXT NOT NULL, `Facebook` TEXT NOT NULL, `Twitter` TEXT NOT NULL, `Youtube` TEXT NOT NULL, `LinkedIn` TEXT NOT NULL, `RegistrationTermCond` TEXT NOT NULL, `RegistrationPrivacyPol` TEXT NOT NULL, `DefaultLoginPage` TEXT NOT NULL, `CompareChartType` TEXT NOT NULL, `ChartOrientation` INTEGER NOT NULL, `IsExternalPowerRateLink` INTEGER NOT NULL, `ExternalPowerRateLink` TEXT NOT NULL, `IsExternalWaterRateLink` INTEGER NOT NULL, `ExternalWaterRateLink` TEXT NOT NULL, `IsExternalGasRateLink` INTEGER NOT NULL, `ExternalGasRateLink` TEXT NOT NULL, `IsExternalCrashLog` INTEGER NOT NULL, `EmailOption` INTEGER NOT NULL, `IsModernStyle` INTEGER NOT NULL, `MonthlyBudgetMaxLimit` INTEGER NOT NULL, `NetUsageInversion` INTEGER NOT NULL, `IMonthlyBudgetMaxLimit` INTEGER NOT NULL, `ShowDecimal` INTEGER NOT NULL, `UptoDecimalPlaces` INTEGER NOT NULL, `WaterAllocationUnit` TEXT NOT NULL, `SolarDays` INTEGER NOT NULL, `CalendarOrBilling` INTEGER NOT NULL, `CopyRightES` TEXT NOT NULL, `UtilityName` TEXT NOT NULL, `FacebookPageName` TEXT NOT NULL, `TwitterScreenName` TEXT NOT NULL, `InstagramURL` TEXT NOT NULL, `DefaultLatitude` REAL NOT NULL, `DefaultLongitude` REAL NOT NULL, `Latitude` REAL NOT NULL, `Longitude` REAL NOT NULL, `TemplateMasterID` INTEGER NOT NULL, `AMHTemplateTypeID` INTEGER NOT NULL, `AMHTemplateTypeName` TEXT NOT NULL, `AMBTemplateTypeID` INTEGER NOT NULL, `AMBTemplateTypeName` TEXT NOT NULL, `YoutubeKey` TEXT NOT NULL, `Captcha` TEXT NOT NULL, `IsExternalPaymentLink` INTEGER NOT NULL, `ExternalPaymentLink` TEXT NOT NULL, `UploadURL` TEXT NOT NULL, `DownloadURL` TEXT NOT NULL, `PdfBillUrl` TEXT NOT NULL, `FAQ` TEXT NOT NULL, `HelpUrl` TEXT NOT NULL, `CompanyUrl` TEXT NOT NULL, `TermsAndCondition` TEXT NOT NULL, `PrivacyPolicy` TEXT NOT NULL, `GreenButtonUrl` TEXT NOT NULL, `TimeOffset` TEXT NOT NULL, PRIMARY KEY(`UtilityId`))");
        // Only metricSystemId is unique, so two rows may carry the same Key. The table itself does
        // nothing to stop duplicate keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MetricSystemData` (`metricSystemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Key` TEXT NOT NULL, `Value` TEXT NOT NULL)");
        // Each (RoleID, RightName) pair may appear once, so one role can hold many rights. Role 3
        // can have "Billing" and "Usage" as two rows, but not "Billing" twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadRightRole` (`RoleID` INTEGER NOT NULL, `RightName` TEXT NOT NULL, PRIMARY KEY(`RoleID`, `RightName`))");
        // Same column layout and key as OutagePolygonTheme, but a separate table. Rows written
        // here are not visible through the other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeConfiguration` (`ConfigID` INTEGER NOT NULL, `UtilityID` INTEGER NOT NULL, `ModuleName` TEXT NOT NULL, `ConfigOption` TEXT NOT NULL, `ConfigValue` TEXT NOT NULL, PRIMARY KEY(`ConfigID`))");
        // Auto-incremented id like MaintenanceTable, so deleted ids are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BannerURLInfo` (`bannerInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `BannerContent` TEXT NOT NULL, `LinkURL` TEXT NOT NULL, `NavigationMode` INTEGER NOT NULL)");
        // Matches ThemeConfiguration column for column. Its validation block further down checks
        // this table on its own, so changing one entity's columns does not affect the other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OutagePolygonTheme` (`ConfigID` INTEGER NOT NULL, `UtilityID` INTEGER NOT NULL, `ModuleName` TEXT NOT NULL, `ConfigOption` TEXT NOT NULL, `ConfigValue` TEXT NOT NULL, PRIMARY KEY(`ConfigID`))");
        // One row per FeatureId. Status is stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HideShowData` (`FeatureId` INTEGER NOT NULL, `FeatureName` TEXT NOT NULL, `Status` INTEGER NOT NULL, PRIMARY KEY(`FeatureId`))");
        // Keyed by ServiceAccountNumber. The flag column is spelled isDefaultAccount here, with a
        // lower-case i, while UserAccountTable uses IsDefaultAccount.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceAddress` (`isDefaultAccount` INTEGER NOT NULL, `ServiceAccountNumber` TEXT NOT NULL, `Address1` TEXT NOT NULL, `Address2` TEXT NOT NULL, `City` TEXT NOT NULL, `State` TEXT NOT NULL, `ZipCode` TEXT NOT NULL, PRIMARY KEY(`ServiceAccountNumber`))");
        // The first 28 columns are NOT NULL. The last 15, from LastLoginAttempt through
        // MaskedEmailID, have no NOT NULL and so accept NULL. The key is UtilityAccountNumber, not
        // UserID, so one UserID may appear on several rows with different account numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserAccountTable` (`UserName` TEXT NOT NULL, `Name` TEXT NOT NULL, `UserID` TEXT NOT NULL, `Address` TEXT NOT NULL, `AccountNumber` TEXT NOT NULL, `LoginToken` TEXT NOT NULL, `MeterType` TEXT NOT NULL, `CustomerTypeDesc` TEXT NOT NULL, `HomeInfoStatus` INTEGER NOT NULL, `LanguageCode` TEXT NOT NULL, `STATUS` TEXT NOT NULL, `EmailID` TEXT NOT NULL, `CustomerNo` TEXT NOT NULL, `UtilityAccountNumber` TEXT NOT NULL, `DefaultPaymentType` TEXT NOT NULL, `UptoDecimalPlaces` INTEGER NOT NULL, `RoleId` TEXT NOT NULL, `PaymentMode` TEXT NOT NULL, `IsDefaultAccount` INTEGER NOT NULL, `PrimeryContactNumber` TEXT NOT NULL, `FirstName` TEXT NOT NULL, `LastName` TEXT NOT NULL, `AlternateContactNumber` TEXT NOT NULL, `AlternateEmailID` TEXT NOT NULL, `DOB` TEXT NOT NULL, `BPNumber` TEXT NOT NULL, `WorkPhone` TEXT NOT NULL, `NickName` TEXT NOT NULL, `LastLoginAttempt` TEXT, `FirstTimeLogin` TEXT, `IsPYDAccount` TEXT, `SessionToken` TEXT, `IsTFAEnabled` TEXT, `RegToken` TEXT, `GigyaAssertion` TEXT, `PhvToken` TEXT, `ProviderAssertion` TEXT, `PhoneNumber` TEXT, `Uid` TEXT, `RememberTFA` TEXT, `IsMobileLogin` TEXT, `MaskedPhone` TEXT, `MaskedEmailID` TEXT, PRIMARY KEY(`UtilityAccountNumber`))");
        // Room's bookkeeping table. It holds the identity hash that RoomOpenHelper compares on
        // every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running createAllTables
        // again overwrites the hash instead of adding a second row. The quoted value must equal
        // the first hash string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f53f20b48b9313c7795e66475d69c712')");
      }

      // RoomOpenHelper calls this during a destructive migration, then calls createAllTables. Only
      // the twelve entity tables are dropped; room_master_table stays, and its row is overwritten
      // when the tables are recreated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares a foreign key, so the drop order has no effect on whether a drop
        // succeeds.
        _db.execSQL("DROP TABLE IF EXISTS `LabelTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MasterUrlTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MaintenanceTable`");
        _db.execSQL("DROP TABLE IF EXISTS `UtilityData`");
        _db.execSQL("DROP TABLE IF EXISTS `MetricSystemData`");
        _db.execSQL("DROP TABLE IF EXISTS `ReadRightRole`");
        _db.execSQL("DROP TABLE IF EXISTS `ThemeConfiguration`");
        _db.execSQL("DROP TABLE IF EXISTS `BannerURLInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `OutagePolygonTheme`");
        _db.execSQL("DROP TABLE IF EXISTS `HideShowData`");
        _db.execSQL("DROP TABLE IF EXISTS `ServiceAddress`");
        _db.execSQL("DROP TABLE IF EXISTS `UserAccountTable`");
        // Reads mCallbacks once into a local, so the null check and the loop use the same list
        // even if the field is reassigned in between. A null list means the builder registered no
        // callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Runs after every table is gone and before createAllTables rebuilds them, so a
            // callback here sees an empty schema.
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file is first created, after createAllTables. It notifies the builder's
      // callbacks so they can seed data.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialized and before the callbacks run,
        // because both work through this handle.
        mDatabase = _db;
        // Sets up the tracker's own bookkeeping in this connection. Until this has run, writes to
        // the twelve tables are not reported to observers.
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks run last, after the database handle and the tracker are ready.
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search content-sync triggers before migrations run. No table in
        // this schema is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // The body is empty, so nothing runs between the migrations and the schema check.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table's expected schema with the one read from the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity of 9 equals the column count. In each TableInfo.Column, the fourth
        // argument is the column's 1-based position in the primary key, with 0 meaning the column
        // is not part of it. ControlId is 1 and LanguageCode is 2, matching PRIMARY
        // KEY(`ControlId`, `LanguageCode`). The column record has no autoincrement field, so only
        // name, type, nullability and key position are compared.
        final HashMap<String, TableInfo.Column> _columnsLabelTable = new HashMap<String, TableInfo.Column>(9);
        _columnsLabelTable.put("ControlGuId", new TableInfo.Column("ControlGuId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlId", new TableInfo.Column("ControlId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlText", new TableInfo.Column("ControlText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlTitle", new TableInfo.Column("ControlTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlPlaceHolder", new TableInfo.Column("ControlPlaceHolder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("LanguageCode", new TableInfo.Column("LanguageCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ModuleGuId", new TableInfo.Column("ModuleGuId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ErrorMessage", new TableInfo.Column("ErrorMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. TableInfo.equals compares these sets as well as
        // the columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabelTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabelTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabelTable = new TableInfo("LabelTable", _columnsLabelTable, _foreignKeysLabelTable, _indicesLabelTable);
        // Reads the live table's columns, keys and indices from SQLite. A missing table yields
        // empty information, which never equals the expected value, so validation fails.
        final TableInfo _existingLabelTable = TableInfo.read(_db, "LabelTable");
        // Returns at the first mismatch, so a broken table later in this method is not reported
        // until this one matches.
        if (! _infoLabelTable.equals(_existingLabelTable)) {
          // RoomOpenHelper turns this false result into an exception. The message names the table,
          // the entity class, the expected schema and the schema found, for comparison.
          return new RoomOpenHelper.ValidationResult(false, "LabelTable(com.pelnelio.scm.application.data.database.entities.LabelData).\n"
                  + " Expected:\n" + _infoLabelTable + "\n"
                  + " Found:\n" + _existingLabelTable);
        }
        // MasterID is the only key column, at position 1; the other two columns have 0.
        final HashMap<String, TableInfo.Column> _columnsMasterUrlTable = new HashMap<String, TableInfo.Column>(3);
        _columnsMasterUrlTable.put("MasterID", new TableInfo.Column("MasterID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasterUrlTable.put("ServiceName", new TableInfo.Column("ServiceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasterUrlTable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasterUrlTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasterUrlTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMasterUrlTable = new TableInfo("MasterUrlTable", _columnsMasterUrlTable, _foreignKeysMasterUrlTable, _indicesMasterUrlTable);
        final TableInfo _existingMasterUrlTable = TableInfo.read(_db, "MasterUrlTable");
        if (! _infoMasterUrlTable.equals(_existingMasterUrlTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MasterUrlTable(com.pelnelio.scm.application.data.database.entities.MasterData).\n"
                  + " Expected:\n" + _infoMasterUrlTable + "\n"
                  + " Found:\n" + _existingMasterUrlTable);
        }
        // MaintenanceTable's AUTOINCREMENT is not part of this comparison. Only the INTEGER type,
        // NOT NULL and key position 1 of maintenanceID are checked.
        final HashMap<String, TableInfo.Column> _columnsMaintenanceTable = new HashMap<String, TableInfo.Column>(5);
        _columnsMaintenanceTable.put("maintenanceID", new TableInfo.Column("maintenanceID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceDuration", new TableInfo.Column("MaintenanceDuration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceDate", new TableInfo.Column("MaintenanceDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceDetail", new TableInfo.Column("MaintenanceDetail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceStatus", new TableInfo.Column("MaintenanceStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaintenanceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaintenanceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaintenanceTable = new TableInfo("MaintenanceTable", _columnsMaintenanceTable, _foreignKeysMaintenanceTable, _indicesMaintenanceTable);
        final TableInfo _existingMaintenanceTable = TableInfo.read(_db, "MaintenanceTable");
        if (! _infoMaintenanceTable.equals(_existingMaintenanceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MaintenanceTable(com.pelnelio.scm.application.data.database.entities.MaintenanceDataEntity).\n"
                  + " Expected:\n" + _infoMaintenanceTable + "\n"
                  + " Found:\n" + _existingMaintenanceTable);
        }
        // Capacity 61 equals the number of put calls that follow. Because the map is keyed by
        // name, the order of entries does not matter, but any column added to the CREATE statement
        // without a matching entry here, or the reverse, makes the check fail.
        final HashMap<String, TableInfo.Column> _columnsUtilityData = new HashMap<String, TableInfo.Column>(61);
        _columnsUtilityData.put("UtilityId", new TableInfo.Column("UtilityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Logo", new TableInfo.Column("Logo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CopyRight", new TableInfo.Column("CopyRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CustomerServiceNumber", new TableInfo.Column("CustomerServiceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CustomerServiceEmail", new TableInfo.Column("CustomerServiceEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("BillingEnquiriesNumber", new TableInfo.Column("BillingEnquiriesNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("BillingEnquiriesEmail", new TableInfo.Column("BillingEnquiriesEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Facebook", new TableInfo.Column("Facebook", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Twitter", new TableInfo.Column("Twitter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Youtube", new TableInfo.Column("Youtube", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("LinkedIn", new TableInfo.Column("LinkedIn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("RegistrationTermCond", new TableInfo.Column("RegistrationTermCond", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("RegistrationPrivacyPol", new TableInfo.Column("RegistrationPrivacyPol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("DefaultLoginPage", new TableInfo.Column("DefaultLoginPage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CompareChartType", new TableInfo.Column("CompareChartType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ChartOrientation", new TableInfo.Column("ChartOrientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalPowerRateLink", new TableInfo.Column("IsExternalPowerRateLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalPowerRateLink", new TableInfo.Column("ExternalPowerRateLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalWaterRateLink", new TableInfo.Column("IsExternalWaterRateLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalWaterRateLink", new TableInfo.Column("ExternalWaterRateLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalGasRateLink", new TableInfo.Column("IsExternalGasRateLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalGasRateLink", new TableInfo.Column("ExternalGasRateLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalCrashLog", new TableInfo.Column("IsExternalCrashLog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("EmailOption", new TableInfo.Column("EmailOption", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsModernStyle", new TableInfo.Column("IsModernStyle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("MonthlyBudgetMaxLimit", new TableInfo.Column("MonthlyBudgetMaxLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("NetUsageInversion", new TableInfo.Column("NetUsageInversion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IMonthlyBudgetMaxLimit", new TableInfo.Column("IMonthlyBudgetMaxLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ShowDecimal", new TableInfo.Column("ShowDecimal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("UptoDecimalPlaces", new TableInfo.Column("UptoDecimalPlaces", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("WaterAllocationUnit", new TableInfo.Column("WaterAllocationUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("SolarDays", new TableInfo.Column("SolarDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CalendarOrBilling", new TableInfo.Column("CalendarOrBilling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CopyRightES", new TableInfo.Column("CopyRightES", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("UtilityName", new TableInfo.Column("UtilityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("FacebookPageName", new TableInfo.Column("FacebookPageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TwitterScreenName", new TableInfo.Column("TwitterScreenName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("InstagramURL", new TableInfo.Column("InstagramURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The four coordinate columns are expected as REAL. A column declared REAL in the CREATE
        // statement but INTEGER here would report a type mismatch.
        _columnsUtilityData.put("DefaultLatitude", new TableInfo.Column("DefaultLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("DefaultLongitude", new TableInfo.Column("DefaultLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Latitude", new TableInfo.Column("Latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Longitude", new TableInfo.Column("Longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TemplateMasterID", new TableInfo.Column("TemplateMasterID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMHTemplateTypeID", new TableInfo.Column("AMHTemplateTypeID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMHTemplateTypeName", new TableInfo.Column("AMHTemplateTypeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMBTemplateTypeID", new TableInfo.Column("AMBTemplateTypeID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMBTemplateTypeName", new TableInfo.Column("AMBTemplateTypeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("YoutubeKey", new TableInfo.Column("YoutubeKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Captcha", new TableInfo.Column("Captcha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalPaymentLink", new TableInfo.Column("IsExternalPaymentLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalPaymentLink", new TableInfo.Column("ExternalPaymentLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("UploadURL", new TableInfo.Column("UploadURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("DownloadURL", new TableInfo.Column("DownloadURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("PdfBillUrl", new TableInfo.Column("PdfBillUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("FAQ", new TableInfo.Column("FAQ", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("HelpUrl", new TableInfo.Column("HelpUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CompanyUrl", new TableInfo.Column("CompanyUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TermsAndCondition", new TableInfo.Column("TermsAndCondition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("PrivacyPolicy", new TableInfo.Column("PrivacyPolicy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("GreenButtonUrl", new TableInfo.Column("GreenButtonUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TimeOffset", new TableInfo.Column("TimeOffset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUtilityData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUtilityData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUtilityData = new TableInfo("UtilityData", _columnsUtilityData, _foreignKeysUtilityData, _indicesUtilityData);
        final TableInfo _existingUtilityData = TableInfo.read(_db, "UtilityData");
        // UtilityData is checked only after the first three tables matched. A failure here names
        // the GetUtilityData entity.
        if (! _infoUtilityData.equals(_existingUtilityData)) {
          return new RoomOpenHelper.ValidationResult(false, "UtilityData(com.pelnelio.scm.application.data.database.entities.GetUtilityData).\n"
                  + " Expected:\n" + _infoUtilityData + "\n"
                  + " Found:\n" + _existingUtilityData);
        }
        // The three-column Key/Value table. Only metricSystemId has a non-zero key position.
        final HashMap<String, TableInfo.Column> _columnsMetricSystemData = new HashMap<String, TableInfo.Column>(3);
        _columnsMetricSystemData.put("metricSystemId", new TableInfo.Column("metricSystemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetricSystemData.put("Key", new TableInfo.Column("Key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetricSystemData.put("Value", new TableInfo.Column("Value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetricSystemData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetricSystemData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetricSystemData = new TableInfo("MetricSystemData", _columnsMetricSystemData, _foreignKeysMetricSystemData, _indicesMetricSystemData);
        final TableInfo _existingMetricSystemData = TableInfo.read(_db, "MetricSystemData");
        if (! _infoMetricSystemData.equals(_existingMetricSystemData)) {
          return new RoomOpenHelper.ValidationResult(false, "MetricSystemData(com.pelnelio.scm.application.data.database.entities.GetMetricSystemData).\n"
                  + " Expected:\n" + _infoMetricSystemData + "\n"
                  + " Found:\n" + _existingMetricSystemData);
        }
        final HashMap<String, TableInfo.Column> _columnsReadRightRole = new HashMap<String, TableInfo.Column>(2);
        // RoleID and RightName carry key positions 1 and 2. Swapping them would no longer match
        // PRIMARY KEY(`RoleID`, `RightName`) and would fail validation.
        _columnsReadRightRole.put("RoleID", new TableInfo.Column("RoleID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadRightRole.put("RightName", new TableInfo.Column("RightName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadRightRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadRightRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadRightRole = new TableInfo("ReadRightRole", _columnsReadRightRole, _foreignKeysReadRightRole, _indicesReadRightRole);
        final TableInfo _existingReadRightRole = TableInfo.read(_db, "ReadRightRole");
        if (! _infoReadRightRole.equals(_existingReadRightRole)) {
          return new RoomOpenHelper.ValidationResult(false, "ReadRightRole(com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData).\n"
                  + " Expected:\n" + _infoReadRightRole + "\n"
                  + " Found:\n" + _existingReadRightRole);
        }
        // Built field for field like the OutagePolygonTheme block below, but checked against the
        // ThemeConfiguration table only.
        final HashMap<String, TableInfo.Column> _columnsThemeConfiguration = new HashMap<String, TableInfo.Column>(5);
        _columnsThemeConfiguration.put("ConfigID", new TableInfo.Column("ConfigID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("UtilityID", new TableInfo.Column("UtilityID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("ModuleName", new TableInfo.Column("ModuleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("ConfigOption", new TableInfo.Column("ConfigOption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("ConfigValue", new TableInfo.Column("ConfigValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeConfiguration = new TableInfo("ThemeConfiguration", _columnsThemeConfiguration, _foreignKeysThemeConfiguration, _indicesThemeConfiguration);
        final TableInfo _existingThemeConfiguration = TableInfo.read(_db, "ThemeConfiguration");
        if (! _infoThemeConfiguration.equals(_existingThemeConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "ThemeConfiguration(com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration).\n"
                  + " Expected:\n" + _infoThemeConfiguration + "\n"
                  + " Found:\n" + _existingThemeConfiguration);
        }
        // bannerInfoId is key position 1. NavigationMode is checked as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsBannerURLInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsBannerURLInfo.put("bannerInfoId", new TableInfo.Column("bannerInfoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerURLInfo.put("BannerContent", new TableInfo.Column("BannerContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerURLInfo.put("LinkURL", new TableInfo.Column("LinkURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerURLInfo.put("NavigationMode", new TableInfo.Column("NavigationMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannerURLInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBannerURLInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBannerURLInfo = new TableInfo("BannerURLInfo", _columnsBannerURLInfo, _foreignKeysBannerURLInfo, _indicesBannerURLInfo);
        final TableInfo _existingBannerURLInfo = TableInfo.read(_db, "BannerURLInfo");
        if (! _infoBannerURLInfo.equals(_existingBannerURLInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BannerURLInfo(com.pelnelio.scm.application.data.database.entities.GetBannerURLInfo).\n"
                  + " Expected:\n" + _infoBannerURLInfo + "\n"
                  + " Found:\n" + _existingBannerURLInfo);
        }
        // Same expected columns as ThemeConfiguration under a different table name. The failure
        // message names the OutagePolygonTheme entity.
        final HashMap<String, TableInfo.Column> _columnsOutagePolygonTheme = new HashMap<String, TableInfo.Column>(5);
        _columnsOutagePolygonTheme.put("ConfigID", new TableInfo.Column("ConfigID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("UtilityID", new TableInfo.Column("UtilityID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("ModuleName", new TableInfo.Column("ModuleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("ConfigOption", new TableInfo.Column("ConfigOption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("ConfigValue", new TableInfo.Column("ConfigValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutagePolygonTheme = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutagePolygonTheme = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutagePolygonTheme = new TableInfo("OutagePolygonTheme", _columnsOutagePolygonTheme, _foreignKeysOutagePolygonTheme, _indicesOutagePolygonTheme);
        final TableInfo _existingOutagePolygonTheme = TableInfo.read(_db, "OutagePolygonTheme");
        if (! _infoOutagePolygonTheme.equals(_existingOutagePolygonTheme)) {
          return new RoomOpenHelper.ValidationResult(false, "OutagePolygonTheme(com.pelnelio.scm.application.data.database.entities.OutagePolygonTheme).\n"
                  + " Expected:\n" + _infoOutagePolygonTheme + "\n"
                  + " Found:\n" + _existingOutagePolygonTheme);
        }
        // FeatureId is the key, and Status is expected as INTEGER, NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsHideShowData = new HashMap<String, TableInfo.Column>(3);
        _columnsHideShowData.put("FeatureId", new TableInfo.Column("FeatureId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHideShowData.put("FeatureName", new TableInfo.Column("FeatureName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHideShowData.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHideShowData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHideShowData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHideShowData = new TableInfo("HideShowData", _columnsHideShowData, _foreignKeysHideShowData, _indicesHideShowData);
        final TableInfo _existingHideShowData = TableInfo.read(_db, "HideShowData");
        if (! _infoHideShowData.equals(_existingHideShowData)) {
          return new RoomOpenHelper.ValidationResult(false, "HideShowData(com.pelnelio.scm.application.data.database.entities.HideShowData).\n"
                  + " Expected:\n" + _infoHideShowData + "\n"
                  + " Found:\n" + _existingHideShowData);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceAddress = new HashMap<String, TableInfo.Column>(7);
        // Map keys are compared as exact strings, so this lower-case isDefaultAccount must be
        // spelled the same way in the CREATE statement.
        _columnsServiceAddress.put("isDefaultAccount", new TableInfo.Column("isDefaultAccount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("ServiceAccountNumber", new TableInfo.Column("ServiceAccountNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("Address1", new TableInfo.Column("Address1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("Address2", new TableInfo.Column("Address2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("City", new TableInfo.Column("City", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("State", new TableInfo.Column("State", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("ZipCode", new TableInfo.Column("ZipCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceAddress = new TableInfo("ServiceAddress", _columnsServiceAddress, _foreignKeysServiceAddress, _indicesServiceAddress);
        final TableInfo _existingServiceAddress = TableInfo.read(_db, "ServiceAddress");
        if (! _infoServiceAddress.equals(_existingServiceAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceAddress(com.pelnelio.scm.application.data.database.entities.ServiceAddress).\n"
                  + " Expected:\n" + _infoServiceAddress + "\n"
                  + " Found:\n" + _existingServiceAddress);
        }
        // Capacity 43 equals the column count. The first 28 entries are NOT NULL, and the last 15
        // are nullable.
        final HashMap<String, TableInfo.Column> _columnsUserAccountTable = new HashMap<String, TableInfo.Column>(43);
        _columnsUserAccountTable.put("UserName", new TableInfo.Column("UserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("UserID", new TableInfo.Column("UserID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("Address", new TableInfo.Column("Address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("AccountNumber", new TableInfo.Column("AccountNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("LoginToken", new TableInfo.Column("LoginToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("MeterType", new TableInfo.Column("MeterType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("CustomerTypeDesc", new TableInfo.Column("CustomerTypeDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("HomeInfoStatus", new TableInfo.Column("HomeInfoStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("LanguageCode", new TableInfo.Column("LanguageCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("STATUS", new TableInfo.Column("STATUS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("EmailID", new TableInfo.Column("EmailID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("CustomerNo", new TableInfo.Column("CustomerNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // UtilityAccountNumber is the sole primary-key column, at position 1; every other column
        // here has 0.
        _columnsUserAccountTable.put("UtilityAccountNumber", new TableInfo.Column("UtilityAccountNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("DefaultPaymentType", new TableInfo.Column("DefaultPaymentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("UptoDecimalPlaces", new TableInfo.Column("UptoDecimalPlaces", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("RoleId", new TableInfo.Column("RoleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("PaymentMode", new TableInfo.Column("PaymentMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("IsDefaultAccount", new TableInfo.Column("IsDefaultAccount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("PrimeryContactNumber", new TableInfo.Column("PrimeryContactNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("FirstName", new TableInfo.Column("FirstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("LastName", new TableInfo.Column("LastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("AlternateContactNumber", new TableInfo.Column("AlternateContactNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("AlternateEmailID", new TableInfo.Column("AlternateEmailID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("DOB", new TableInfo.Column("DOB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("BPNumber", new TableInfo.Column("BPNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("WorkPhone", new TableInfo.Column("WorkPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("NickName", new TableInfo.Column("NickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From here on the third argument is false, matching columns declared without NOT NULL. A
        // file where these columns are NOT NULL fails the check.
        _columnsUserAccountTable.put("LastLoginAttempt", new TableInfo.Column("LastLoginAttempt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("FirstTimeLogin", new TableInfo.Column("FirstTimeLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("IsPYDAccount", new TableInfo.Column("IsPYDAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("SessionToken", new TableInfo.Column("SessionToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("IsTFAEnabled", new TableInfo.Column("IsTFAEnabled", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("RegToken", new TableInfo.Column("RegToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("GigyaAssertion", new TableInfo.Column("GigyaAssertion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("PhvToken", new TableInfo.Column("PhvToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("ProviderAssertion", new TableInfo.Column("ProviderAssertion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("PhoneNumber", new TableInfo.Column("PhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("Uid", new TableInfo.Column("Uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("RememberTFA", new TableInfo.Column("RememberTFA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("IsMobileLogin", new TableInfo.Column("IsMobileLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("MaskedPhone", new TableInfo.Column("MaskedPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAccountTable.put("MaskedEmailID", new TableInfo.Column("MaskedEmailID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAccountTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAccountTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAccountTable = new TableInfo("UserAccountTable", _columnsUserAccountTable, _foreignKeysUserAccountTable, _indicesUserAccountTable);
        final TableInfo _existingUserAccountTable = TableInfo.read(_db, "UserAccountTable");
        if (! _infoUserAccountTable.equals(_existingUserAccountTable)) {
          return new RoomOpenHelper.ValidationResult(false, "UserAccountTable(com.pelnelio.scm.application.data.database.entities.UserAccount).\n"
                  + " Expected:\n" + _infoUserAccountTable + "\n"
                  + " Found:\n" + _existingUserAccountTable);
        }
        // Reached only when all twelve tables matched. The null message is not used on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f53f20b48b9313c7795e66475d69c712", "f9f2cc230a858cb9635558576923f4b2");
    // The configuration carries the application context, the file name from the builder, and the
    // callback above. A null name gives an in-memory database, so the helper creates no file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the concrete helper type is decided by how the
    // database was built, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches writes to the named tables so that observable queries on them can be
   * re-run.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table list must match the names in createAllTables exactly. A table missing from this
    // list would still be written to, but its observers would never be told of changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LabelTable","MasterUrlTable","MaintenanceTable","UtilityData","MetricSystemData","ReadRightRole","ThemeConfiguration","BannerURLInfo","OutagePolygonTheme","HideShowData","ServiceAddress","UserAccountTable");
  }

  /**
   * Deletes every row from the twelve tables but keeps the tables and room_master_table, so the
   * schema and its identity hash survive.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and the VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods instead of the connection's own, so the
      // invalidation tracker is synchronized before the deletes and refreshed after them.
      super.beginTransaction();
      // No foreign keys link these tables, so the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `LabelTable`");
      _db.execSQL("DELETE FROM `MasterUrlTable`");
      _db.execSQL("DELETE FROM `MaintenanceTable`");
      _db.execSQL("DELETE FROM `UtilityData`");
      _db.execSQL("DELETE FROM `MetricSystemData`");
      _db.execSQL("DELETE FROM `ReadRightRole`");
      _db.execSQL("DELETE FROM `ThemeConfiguration`");
      _db.execSQL("DELETE FROM `BannerURLInfo`");
      _db.execSQL("DELETE FROM `OutagePolygonTheme`");
      _db.execSQL("DELETE FROM `HideShowData`");
      _db.execSQL("DELETE FROM `ServiceAddress`");
      _db.execSQL("DELETE FROM `UserAccountTable`");
      // Marks the transaction for commit. If any DELETE throws, this line is skipped and
      // endTransaction rolls back all the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is always closed and observers are
      // told of the change.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables ran within an outer
      // transaction, that transaction is still open here and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the pages freed by the deletes, so the file can shrink.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The field and the method share the name serviceAddressDao; inside the body the bare name is
   * the field. The object returned is an EmptyDaoImpl.
   */
  @Override
  public EmptyDao serviceAddressDao() {
    // The fast path reads the volatile field without locking, so after the first call no thread
    // takes the monitor.
    if (serviceAddressDao != null) {
      return serviceAddressDao;
    } else {
      // Locks on this, the same monitor every accessor here uses, so two accessors cannot create
      // their DAOs at the same moment.
      synchronized(this) {
        // The second null check handles a race. If threads A and B both saw null, A creates the
        // DAO while B waits; B then finds the field set and returns A's object, so only one
        // instance is ever stored.
        if(serviceAddressDao == null) {
          serviceAddressDao = new EmptyDaoImpl(this);
        }
        return serviceAddressDao;
      }
    }
  }

  @Override
  public LabelDao labelDao() {
    if (labelDao != null) {
      return labelDao;
    } else {
      synchronized(this) {
        if(labelDao == null) {
          // The LabelDaoImpl is built with this database and keeps it for its queries.
          labelDao = new LabelDaoImpl(this);
        }
        return labelDao;
      }
    }
  }

  @Override
  public MasterUrlDao masterUrlDao() {
    if (masterUrlDao != null) {
      return masterUrlDao;
    } else {
      synchronized(this) {
        if(masterUrlDao == null) {
          // Created on the first call only; later calls return the cached object.
          masterUrlDao = new MasterUrlDaoImpl(this);
        }
        return masterUrlDao;
      }
    }
  }

  @Override
  public MaintenanceDao maintenanceDao() {
    if (maintenanceDao != null) {
      return maintenanceDao;
    } else {
      synchronized(this) {
        if(maintenanceDao == null) {
          // Same locking pattern as serviceAddressDao(). The MaintenanceDaoImpl is created once
          // per database instance.
          maintenanceDao = new MaintenanceDaoImpl(this);
        }
        return maintenanceDao;
      }
    }
  }

  @Override
  public UtilityDataDao utilityDataDao() {
    if (utilityDataDao != null) {
      return utilityDataDao;
    } else {
      synchronized(this) {
        if(utilityDataDao == null) {
          // This is the only access object here built from ResourceStrings. Its interface is
          // imported from the dao package rather than app.database.
          utilityDataDao = new ResourceStrings(this);
        }
        // Returned while still holding the lock, so a caller who created the DAO gets the same
        // object that later callers will read.
        return utilityDataDao;
      }
    }
  }

  @Override
  public MetricSystemDao metricSystemDao() {
    if (metricSystemDao != null) {
      return metricSystemDao;
    } else {
      synchronized(this) {
        if(metricSystemDao == null) {
          // Built once under the instance lock and cached in metricSystemDao.
          metricSystemDao = new MetricSystemDaoImpl(this);
        }
        return metricSystemDao;
      }
    }
  }

  @Override
  public ReadRightRoleDao readRightRoleDao() {
    if (readRightRoleDao != null) {
      return readRightRoleDao;
    } else {
      synchronized(this) {
        if(readRightRoleDao == null) {
          // Created lazily; a database that never asks for role rights never builds this object.
          readRightRoleDao = new ReadRightRoleDaoImpl(this);
        }
        return readRightRoleDao;
      }
    }
  }

  @Override
  public ThemeConfigurationDao themeDao() {
    if (themeDao != null) {
      return themeDao;
    } else {
      synchronized(this) {
        if(themeDao == null) {
          // Stored in the field named themeDao although the class built is
          // ThemeConfigurationDaoImpl.
          themeDao = new ThemeConfigurationDaoImpl(this);
        }
        return themeDao;
      }
    }
  }

  @Override
  public BannerUrlDao bannerDao() {
    if (bannerDao != null) {
      return bannerDao;
    } else {
      synchronized(this) {
        if(bannerDao == null) {
          // The accessor is named bannerDao and returns the BannerUrlDao type, built as
          // BannerUrlDaoImpl.
          bannerDao = new BannerUrlDaoImpl(this);
        }
        return bannerDao;
      }
    }
  }

  @Override
  public OutagePolygonThemeDao outagePolygonDao() {
    if (outagePolygonDao != null) {
      return outagePolygonDao;
    } else {
      synchronized(this) {
        if(outagePolygonDao == null) {
          // Named outagePolygonDao, this accessor builds an OutagePolygonThemeDaoImpl and caches
          // it in the field of the same name.
          outagePolygonDao = new OutagePolygonThemeDaoImpl(this);
        }
        return outagePolygonDao;
      }
    }
  }

  @Override
  public HideShowDao hideShowDao() {
    if (hideShowDao != null) {
      return hideShowDao;
    } else {
      synchronized(this) {
        if(hideShowDao == null) {
          // Created once under the lock; concurrent first calls all receive this one
          // HideShowDaoImpl.
          hideShowDao = new HideShowDaoImpl(this);
        }
        return hideShowDao;
      }
    }
  }

  @Override
  public UserAccountDao userAccountDao() {
    if (userAccountDao != null) {
      return userAccountDao;
    } else {
      synchronized(this) {
        if(userAccountDao == null) {
          // The last lazily created DAO. Like the others, it stays for the life of this database
          // instance and is never cleared.
          userAccountDao = new UserAccountDaoImpl(this);
        }
        return userAccountDao;
      }
    }
  }
}
