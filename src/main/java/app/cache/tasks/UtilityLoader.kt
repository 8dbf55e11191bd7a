/*
 * Loads one UtilityData row from the app's Room database into an AppConfig by reading a cursor by
 * hand. UtilityLoader is a Callable, so the read runs on whatever thread invokes call(). The
 * method gets the database through the GlobalAccess singleton, binds the id into a pooled
 * RoomSQLiteQuery and runs the query. It then resolves all 61 column indexes and maps only the
 * first row, or returns null when nothing matches. Once the cursor exists, a finally block closes
 * it and releases the query whether the mapping succeeds or throws.
 */
package app.cache.tasks

import android.database.Cursor
import app.account.AppConfig
import androidx.room.util.getColumnIndexOrThrow
import app.database.ResourceStrings
import androidx.room.util.query
import androidx.room.RoomSQLiteQuery
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

/**
 * Reads the UtilityData row for [utilityId], or returns null when there is none.
 */
class UtilityLoader(val utilityId: Int) : Callable<AppConfig> {

    /**
     * The result can be null even though the class implements Callable<AppConfig>, so callers
     * going through the Callable interface must still check for null before using it.
     */
    override fun call(): AppConfig? {
        // Stays null unless moveToFirst finds a row, so a null result means no row had this
        // UtilityId.
        var utilityInfo: AppConfig? = null
        // Declared before the query runs and assigned by query() below; the finally block closes
        // it.
        var cursor: Cursor? = null

        // The !! throws NullPointerException when GlobalAccess.instance is unset, so call() must
        // not run before that singleton is initialised.
        val dataDump = GlobalAccess.instance!!.appDatabase()

        // The cast throws ClassCastException if utilityDataDao() returns anything other than a
        // ResourceStrings; only its database property is used here.
        val utilityDataDao = dataDump.utilityDataDao() as ResourceStrings
        // The second argument is the number of bind arguments and matches the single ?
        // placeholder. The query object comes from Room's shared pool, so it has to be handed back
        // with release() after use.
        val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM UtilityData WHERE UtilityId = ?", 1)
        // Bind positions are 1-based, and SQLite integers bind as long, so an id of 7 is bound as
        // 7L to the first ? placeholder.
        roomSQLiteQuery.bindLong(1, utilityId.toLong())
        // Room throws here if the current thread is inside a suspending transaction, because this
        // read blocks the calling thread.
        utilityDataDao.database.assertNotSuspendingTransaction()
        // Runs the query synchronously on the calling thread. The false and null arguments are
        // Room's remaining query() parameters, and the second one leaves the read with no
        // cancellation signal.
        cursor = query(utilityDataDao.database, roomSQLiteQuery, false, null)
        try {
            // Every index is resolved before moveToFirst, so a column missing from the result
            // throws IllegalArgumentException even when no row matches. The names must match the
            // UtilityData columns exactly. The suffixes 0 to 60 follow this listing order, and
            // each index is read once in the mapping below.
            val columnIndexOrThrow0 = getColumnIndexOrThrow(cursor,"UtilityId")
            val columnIndexOrThrow1 = getColumnIndexOrThrow(cursor,"Logo")
            val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor,"CopyRight")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor,"CustomerServiceNumber")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor,"CustomerServiceEmail")
            val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor,"BillingEnquiriesNumber")
            val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor,"BillingEnquiriesEmail")
            val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor,"Facebook")
            val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor,"Twitter")
            val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor,"Youtube")
            val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor,"LinkedIn")
            val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor,"RegistrationTermCond")
            val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor,"RegistrationPrivacyPol")
            val columnIndexOrThrow13 = getColumnIndexOrThrow(cursor,"DefaultLoginPage")
            val columnIndexOrThrow14 = getColumnIndexOrThrow(cursor,"CompareChartType")
            val columnIndexOrThrow15 = getColumnIndexOrThrow(cursor,"ChartOrientation")
            val columnIndexOrThrow16 = getColumnIndexOrThrow(cursor,"IsExternalPowerRateLink")
            val columnIndexOrThrow17 = getColumnIndexOrThrow(cursor,"ExternalPowerRateLink")
            val columnIndexOrThrow18 = getColumnIndexOrThrow(cursor,"IsExternalWaterRateLink")
            val columnIndexOrThrow19 = getColumnIndexOrThrow(cursor,"ExternalWaterRateLink")
            val columnIndexOrThrow20 = getColumnIndexOrThrow(cursor,"IsExternalGasRateLink")
            val columnIndexOrThrow21 = getColumnIndexOrThrow(cursor,"ExternalGasRateLink")
            val columnIndexOrThrow22 = getColumnIndexOrThrow(cursor,"IsExternalCrashLog")
            val columnIndexOrThrow23 = getColumnIndexOrThrow(cursor,"EmailOption")
            val columnIndexOrThrow24 = getColumnIndexOrThrow(cursor,"IsModernStyle")
            val columnIndexOrThrow25 = getColumnIndexOrThrow(cursor,"MonthlyBudgetMaxLimit")
            val columnIndexOrThrow26 = getColumnIndexOrThrow(cursor,"NetUsageInversion")
            // IMonthlyBudgetMaxLimit is a separate column from MonthlyBudgetMaxLimit, and the two
            // map to different AppConfig fields.
            val columnIndexOrThrow27 = getColumnIndexOrThrow(cursor,"IMonthlyBudgetMaxLimit")
            val columnIndexOrThrow28 = getColumnIndexOrThrow(cursor,"ShowDecimal")
            val columnIndexOrThrow29 = getColumnIndexOrThrow(cursor,"UptoDecimalPlaces")
            val columnIndexOrThrow30 = getColumnIndexOrThrow(cursor,"WaterAllocationUnit")
            val columnIndexOrThrow31 = getColumnIndexOrThrow(cursor,"SolarDays")
            val columnIndexOrThrow32 = getColumnIndexOrThrow(cursor,"CalendarOrBilling")
            val columnIndexOrThrow33 = getColumnIndexOrThrow(cursor,"CopyRightES")
            val columnIndexOrThrow34 = getColumnIndexOrThrow(cursor,"UtilityName")
            val columnIndexOrThrow35 = getColumnIndexOrThrow(cursor,"FacebookPageName")
            val columnIndexOrThrow36 = getColumnIndexOrThrow(cursor,"TwitterScreenName")
            val columnIndexOrThrow37 = getColumnIndexOrThrow(cursor,"InstagramURL")
            val columnIndexOrThrow38 = getColumnIndexOrThrow(cursor,"DefaultLatitude")
            val columnIndexOrThrow39 = getColumnIndexOrThrow(cursor,"DefaultLongitude")
            val columnIndexOrThrow40 = getColumnIndexOrThrow(cursor,"Latitude")
            val columnIndexOrThrow41 = getColumnIndexOrThrow(cursor,"Longitude")
            val columnIndexOrThrow42 = getColumnIndexOrThrow(cursor,"TemplateMasterID")
            val columnIndexOrThrow43 = getColumnIndexOrThrow(cursor,"AMHTemplateTypeID")
            val columnIndexOrThrow44 = getColumnIndexOrThrow(cursor,"AMHTemplateTypeName")
            val columnIndexOrThrow45 = getColumnIndexOrThrow(cursor,"AMBTemplateTypeID")
            val columnIndexOrThrow46 = getColumnIndexOrThrow(cursor,"AMBTemplateTypeName")
            val columnIndexOrThrow47 = getColumnIndexOrThrow(cursor,"YoutubeKey")
            val columnIndexOrThrow48 = getColumnIndexOrThrow(cursor,"Captcha")
            val columnIndexOrThrow49 = getColumnIndexOrThrow(cursor,"IsExternalPaymentLink")
            val columnIndexOrThrow50 = getColumnIndexOrThrow(cursor,"ExternalPaymentLink")
            val columnIndexOrThrow51 = getColumnIndexOrThrow(cursor,"UploadURL")
            val columnIndexOrThrow52 = getColumnIndexOrThrow(cursor,"DownloadURL")
            val columnIndexOrThrow53 = getColumnIndexOrThrow(cursor,"PdfBillUrl")
            val columnIndexOrThrow54 = getColumnIndexOrThrow(cursor,"FAQ")
            val columnIndexOrThrow55 = getColumnIndexOrThrow(cursor,"HelpUrl")
            val columnIndexOrThrow56 = getColumnIndexOrThrow(cursor,"CompanyUrl")
            val columnIndexOrThrow57 = getColumnIndexOrThrow(cursor,"TermsAndCondition")
            val columnIndexOrThrow58 = getColumnIndexOrThrow(cursor,"PrivacyPolicy")
            val columnIndexOrThrow59 = getColumnIndexOrThrow(cursor,"GreenButtonUrl")
            val columnIndexOrThrow60 = getColumnIndexOrThrow(cursor,"TimeOffset")
            // On an empty result moveToFirst returns false, so the whole mapping is skipped and
            // null is returned. If more rows share this UtilityId, only the first one is mapped
            // and the rest are ignored.
            if (cursor.moveToFirst()) {
                // A new AppConfig is created only once a row exists. Any AppConfig field not
                // assigned below keeps its default value.
                utilityInfo = AppConfig()
                val tmpUtilityId: Int
                // The id is read back from the row rather than taken from the utilityId property.
                // Because of the WHERE clause, the two values are equal.
                tmpUtilityId = cursor.getInt(columnIndexOrThrow0)
                utilityInfo.utilityId = tmpUtilityId
                utilityInfo.logo = cursor.getString(columnIndexOrThrow1)
                utilityInfo.copyRight = cursor.getString(columnIndexOrThrow2)
                utilityInfo.customerServiceNumber = cursor.getString(columnIndexOrThrow3)
                utilityInfo.customerServiceEmail = cursor.getString(columnIndexOrThrow4)
                utilityInfo.billingEnquiriesNumber = cursor.getString(columnIndexOrThrow5)
                utilityInfo.billingEnquiriesEmail = cursor.getString(columnIndexOrThrow6)
                utilityInfo.facebook = cursor.getString(columnIndexOrThrow7)
                utilityInfo.twitter = cursor.getString(columnIndexOrThrow8)
                utilityInfo.youtube = cursor.getString(columnIndexOrThrow9)
                utilityInfo.linkedIn = cursor.getString(columnIndexOrThrow10)
                utilityInfo.registrationTermCond = cursor.getString(columnIndexOrThrow11)
                utilityInfo.registrationPrivacyPolicy = cursor.getString(columnIndexOrThrow12)
                utilityInfo.defaultLoginPage = cursor.getString(columnIndexOrThrow13)
                utilityInfo.compareChartType = cursor.getString(columnIndexOrThrow14)
                // ChartOrientation is read as an Int, while CompareChartType above is read as a
                // String.
                utilityInfo.chartOrientation = cursor.getInt(columnIndexOrThrow15)
                val tmpIsExternalPowerRateLink: Int
                tmpIsExternalPowerRateLink = cursor.getInt(columnIndexOrThrow16)
                // Flags are stored as integers and any nonzero value counts as true, so 1 and 2
                // both map to true and only 0 maps to false. The same test is used for the water,
                // gas, crash-log, modern-style, net-usage-inversion, show-decimal and payment-link
                // flags.
                utilityInfo.externalPowerRateLinkEnabled = tmpIsExternalPowerRateLink != 0
                utilityInfo.externalPowerRateLink = cursor.getString(columnIndexOrThrow17)
                val tmpIsExternalWaterRateLink: Int
                tmpIsExternalWaterRateLink = cursor.getInt(columnIndexOrThrow18)
                utilityInfo.externalWaterRateLinkEnabled = tmpIsExternalWaterRateLink != 0
                utilityInfo.externalWaterRateLink = cursor.getString(columnIndexOrThrow19)
                val tmpIsExternalGasRateLink: Int
                tmpIsExternalGasRateLink = cursor.getInt(columnIndexOrThrow20)
                utilityInfo.externalGasRateLinkEnabled = tmpIsExternalGasRateLink != 0
                utilityInfo.externalGasRateLink = cursor.getString(columnIndexOrThrow21)
                val tmpIsExternalCrashLog: Int
                tmpIsExternalCrashLog = cursor.getInt(columnIndexOrThrow22)
                utilityInfo.externalCrashLogEnabled = tmpIsExternalCrashLog != 0
                // EmailOption is kept as its raw integer rather than turned into a boolean, unlike
                // the Is* columns around it.
                utilityInfo.emailOption = cursor.getInt(columnIndexOrThrow23)
                val tmpIsModernStyle: Int
                tmpIsModernStyle = cursor.getInt(columnIndexOrThrow24)
                utilityInfo.modernStyleEnabled = tmpIsModernStyle != 0
                utilityInfo.monthlyBudgetMaxLimit = cursor.getInt(columnIndexOrThrow25)
                val tmpNetUsageInversion: Int
                tmpNetUsageInversion = cursor.getInt(columnIndexOrThrow26)
                utilityInfo.netUsageInversion = tmpNetUsageInversion != 0
                utilityInfo.iMonthlyBudgetMaxLimit = cursor.getInt(columnIndexOrThrow27)
                val tmpShowDecimal: Int
                tmpShowDecimal = cursor.getInt(columnIndexOrThrow28)
                utilityInfo.showDecimal = tmpShowDecimal != 0
                // UptoDecimalPlaces is copied as stored, whatever the ShowDecimal flag holds;
                // nothing here relates the two values.
                utilityInfo.uptoDecimalPlaces = cursor.getInt(columnIndexOrThrow29)
                utilityInfo.waterAllocationUnit = cursor.getString(columnIndexOrThrow30)
                utilityInfo.solarDays = cursor.getInt(columnIndexOrThrow31)
                utilityInfo.calendarOrBilling = cursor.getInt(columnIndexOrThrow32)
                utilityInfo.copyRightEs = cursor.getString(columnIndexOrThrow33)
                utilityInfo.utilityName = cursor.getString(columnIndexOrThrow34)
                utilityInfo.facebookPageName = cursor.getString(columnIndexOrThrow35)
                utilityInfo.twitterScreenName = cursor.getString(columnIndexOrThrow36)
                utilityInfo.instagramUrl = cursor.getString(columnIndexOrThrow37)
                // Coordinates use getDouble so fractional degrees survive; for example, 12.75
                // stays 12.75 instead of being cut to 12 as getInt would do.
                utilityInfo.defaultLatitude = cursor.getDouble(columnIndexOrThrow38)
                utilityInfo.defaultLongitude = cursor.getDouble(columnIndexOrThrow39)
                utilityInfo.latitude = cursor.getDouble(columnIndexOrThrow40)
                utilityInfo.longitude = cursor.getDouble(columnIndexOrThrow41)
                utilityInfo.templateMasterId = cursor.getInt(columnIndexOrThrow42)
                utilityInfo.amhTemplateTypeId = cursor.getInt(columnIndexOrThrow43)
                utilityInfo.amhTemplateTypeName = cursor.getString(columnIndexOrThrow44)
                utilityInfo.ambTemplateTypeId = cursor.getInt(columnIndexOrThrow45)
                utilityInfo.ambTemplateTypeName = cursor.getString(columnIndexOrThrow46)
                utilityInfo.youtubeKey = cursor.getString(columnIndexOrThrow47)
                utilityInfo.captcha = cursor.getString(columnIndexOrThrow48)
                // IsExternalPaymentLink and ExternalPaymentLink are copied separately, so a link
                // string is stored even when its flag reads false.
                val tmpIsExternalPaymentLink: Int
                tmpIsExternalPaymentLink = cursor.getInt(columnIndexOrThrow49)
                utilityInfo.externalPaymentLinkEnabled = tmpIsExternalPaymentLink != 0
                utilityInfo.externalPaymentLink = cursor.getString(columnIndexOrThrow50)
                utilityInfo.uploadUrl = cursor.getString(columnIndexOrThrow51)
                utilityInfo.downloadUrl = cursor.getString(columnIndexOrThrow52)
                utilityInfo.pdfBillUrl = cursor.getString(columnIndexOrThrow53)
                utilityInfo.faq = cursor.getString(columnIndexOrThrow54)
                utilityInfo.helpUrl = cursor.getString(columnIndexOrThrow55)
                utilityInfo.companyUrl = cursor.getString(columnIndexOrThrow56)
                utilityInfo.termsAndCondition = cursor.getString(columnIndexOrThrow57)
                utilityInfo.privacyPolicy = cursor.getString(columnIndexOrThrow58)
                utilityInfo.greenButtonUrl = cursor.getString(columnIndexOrThrow59)
                // TimeOffset is kept as the raw string from the column; it is not parsed into a
                // number here.
                utilityInfo.timeOffset = cursor.getString(columnIndexOrThrow60)
            }
        } finally {
            // This block runs on both normal exit and exceptions thrown by the column lookups or
            // reads. It closes the cursor before the pooled query is released.
            cursor.close()
            // After release() the query object belongs to Room's pool again and must not be bound
            // or run from this method.
            roomSQLiteQuery.release()
        }
        // Returns the mapped AppConfig, or null when the query found no row for utilityId.
        return utilityInfo
    }

}
