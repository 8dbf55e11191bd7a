package app.cache.tasks

import android.database.Cursor
import app.account.AppConfig
import app.cursor.CursorColumnUtil
import app.database.UtilityDataDao_Impl
import app.dbutil.DbCursorUtil
import app.sqlite.RoomSqlQuery
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

/**
 * Reads the UtilityData row for [utilityId], or returns null when there is none.
 */
class UtilityLoader(val utilityId: Int) : Callable<AppConfig> {

    override fun call(): AppConfig? {
        var utilityInfo: AppConfig? = null
        var cursor: Cursor? = null

        // This throws immediately if the global instance has not been set up yet. No query is
        // built in that case.
        val dataDump = GlobalAccess.instance!!.appDatabase()

        // The cast ties this loader to that concrete DAO class. It throws ClassCastException if
        // utilityDataDao() returns any other implementation. The cast is needed to reach its
        // database field.
        val utilityDataDao = dataDump.utilityDataDao() as UtilityDataDao_Impl
        // The second argument is the number of bind arguments. It must equal the count of ?
        // placeholders, here one.
        val roomSQLiteQuery = RoomSqlQuery.acquire("SELECT * FROM UtilityData WHERE UtilityId = ?", 1)
        // Bind indices start at 1. The Int id is widened to Long because that is the bind type
        // used, so an id of 42 is bound as 42L.
        roomSQLiteQuery.bindLong(1, utilityId.toLong())
        // This is checked before the query runs, so the read is not issued from inside a
        // suspending transaction.
        utilityDataDao.database.assertNotSuspendingTransaction()
        cursor = DbCursorUtil.query(utilityDataDao.database, roomSQLiteQuery, false, null)
        // All column indices are resolved before the cursor moves. The mapping below then reads by
        // fixed position, so every name here must match a column of the UtilityData table as
        // selected by SELECT *.
        try {
            val columnIndexOrThrow0 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"UtilityId")
            val columnIndexOrThrow1 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"Logo")
            val columnIndexOrThrow2 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"CopyRight")
            val columnIndexOrThrow3 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"CustomerServiceNumber")
            val columnIndexOrThrow4 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"CustomerServiceEmail")
            val columnIndexOrThrow5 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"BillingEnquiriesNumber")
            val columnIndexOrThrow6 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"BillingEnquiriesEmail")
            val columnIndexOrThrow7 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"Facebook")
            val columnIndexOrThrow8 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"Twitter")
            val columnIndexOrThrow9 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"Youtube")
            val columnIndexOrThrow10 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"LinkedIn")
            val columnIndexOrThrow11 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"RegistrationTermCond")
            val columnIndexOrThrow12 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"RegistrationPrivacyPol")
            val columnIndexOrThrow13 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"DefaultLoginPage")
            val columnIndexOrThrow14 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"CompareChartType")
            val columnIndexOrThrow15 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"ChartOrientation")
            val columnIndexOrThrow16 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"IsExternalPowerRateLink")
            val columnIndexOrThrow17 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"ExternalPowerRateLink")
            val columnIndexOrThrow18 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"IsExternalWaterRateLink")
            val columnIndexOrThrow19 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"ExternalWaterRateLink")
            val columnIndexOrThrow20 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"IsExternalGasRateLink")
            val columnIndexOrThrow21 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"ExternalGasRateLink")
            val columnIndexOrThrow22 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"IsExternalCrashLog")
            val columnIndexOrThrow23 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"EmailOption")
            val columnIndexOrThrow24 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"IsModernStyle")
            val columnIndexOrThrow25 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"MonthlyBudgetMaxLimit")
            val columnIndexOrThrow26 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"NetUsageInversion")
            val columnIndexOrThrow27 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"IMonthlyBudgetMaxLimit")
            val columnIndexOrThrow28 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"ShowDecimal")
            val columnIndexOrThrow29 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"UptoDecimalPlaces")
            val columnIndexOrThrow30 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"WaterAllocationUnit")
            val columnIndexOrThrow31 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"SolarDays")
            val columnIndexOrThrow32 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"CalendarOrBilling")
            val columnIndexOrThrow33 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"CopyRightES")
            val columnIndexOrThrow34 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"UtilityName")
            val columnIndexOrThrow35 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"FacebookPageName")
            val columnIndexOrThrow36 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"TwitterScreenName")
            val columnIndexOrThrow37 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"InstagramURL")
            val columnIndexOrThrow38 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"DefaultLatitude")
            val columnIndexOrThrow39 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"DefaultLongitude")
            val columnIndexOrThrow40 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"Latitude")
            val columnIndexOrThrow41 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"Longitude")
            val columnIndexOrThrow42 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"TemplateMasterID")
            val columnIndexOrThrow43 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"AMHTemplateTypeID")
            val columnIndexOrThrow44 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"AMHTemplateTypeName")
            val columnIndexOrThrow45 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"AMBTemplateTypeID")
            val columnIndexOrThrow46 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"AMBTemplateTypeName")
            val columnIndexOrThrow47 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"YoutubeKey")
            val columnIndexOrThrow48 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"Captcha")
            val columnIndexOrThrow49 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"IsExternalPaymentLink")
            val columnIndexOrThrow50 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"ExternalPaymentLink")
            val columnIndexOrThrow51 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"UploadURL")
            val columnIndexOrThrow52 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"DownloadURL")
            val columnIndexOrThrow53 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"PdfBillUrl")
            val columnIndexOrThrow54 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"FAQ")
            val columnIndexOrThrow55 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"HelpUrl")
            val columnIndexOrThrow56 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"CompanyUrl")
            val columnIndexOrThrow57 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"TermsAndCondition")
            val columnIndexOrThrow58 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"PrivacyPolicy")
            val columnIndexOrThrow59 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"GreenButtonUrl")
            val columnIndexOrThrow60 = CursorColumnUtil.getColumnIndexOrThrow(cursor,"TimeOffset")
            // Only the first row is mapped. If more than one row shares the UtilityId, the rest
            // are ignored, and an empty result leaves utilityInfo null.
            if (cursor.moveToFirst()) {
                // The object is created only after a row is found, so callers can treat a null
                // result as "no row for this id" rather than as a row of default values.
                utilityInfo = AppConfig()
                // Every utility column is read. If a mapping is added or removed, the index
                // resolution above has to change with it, keeping the number suffix and the field
                // in step.
                val tmpUtilityId: Int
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
                // ChartOrientation is read as a plain integer code and stored unchanged, not
                // converted to a flag like the Is columns.
                utilityInfo.chartOrientation = cursor.getInt(columnIndexOrThrow15)
                val tmpIsExternalPowerRateLink: Int
                tmpIsExternalPowerRateLink = cursor.getInt(columnIndexOrThrow16)
                // Flags are stored as integers. Any non-zero value maps to true and only zero maps
                // to false, so 1, -1 and 2 all enable the link.
                utilityInfo.isExternalPowerRateLinkEnabled = tmpIsExternalPowerRateLink != 0
                utilityInfo.externalPowerRateLink = cursor.getString(columnIndexOrThrow17)
                val tmpIsExternalWaterRateLink: Int
                tmpIsExternalWaterRateLink = cursor.getInt(columnIndexOrThrow18)
                utilityInfo.isExternalWaterRateLinkEnabled = tmpIsExternalWaterRateLink != 0
                utilityInfo.externalWaterRateLink = cursor.getString(columnIndexOrThrow19)
                val tmpIsExternalGasRateLink: Int
                tmpIsExternalGasRateLink = cursor.getInt(columnIndexOrThrow20)
                utilityInfo.isExternalGasRateLinkEnabled = tmpIsExternalGasRateLink != 0
                utilityInfo.externalGasRateLink = cursor.getString(columnIndexOrThrow21)
                val tmpIsExternalCrashLog: Int
                tmpIsExternalCrashLog = cursor.getInt(columnIndexOrThrow22)
                utilityInfo.isExternalCrashLogEnabled = tmpIsExternalCrashLog != 0
                utilityInfo.emailOption = cursor.getInt(columnIndexOrThrow23)
                val tmpIsModernStyle: Int
                tmpIsModernStyle = cursor.getInt(columnIndexOrThrow24)
                utilityInfo.isModernStyleEnabled = tmpIsModernStyle != 0
                utilityInfo.monthlyBudgetMaxLimit = cursor.getInt(columnIndexOrThrow25)
                val tmpNetUsageInversion: Int
                tmpNetUsageInversion = cursor.getInt(columnIndexOrThrow26)
                utilityInfo.netUsageInversion = tmpNetUsageInversion != 0
                utilityInfo.iMonthlyBudgetMaxLimit = cursor.getInt(columnIndexOrThrow27)
                val tmpShowDecimal: Int
                tmpShowDecimal = cursor.getInt(columnIndexOrThrow28)
                utilityInfo.showDecimal = tmpShowDecimal != 0
                utilityInfo.uptoDecimalPlaces = cursor.getInt(columnIndexOrThrow29)
                utilityInfo.waterAllocationUnit = cursor.getString(columnIndexOrThrow30)
                utilityInfo.solarDays = cursor.getInt(columnIndexOrThrow31)
                utilityInfo.calendarOrBilling = cursor.getInt(columnIndexOrThrow32)
                utilityInfo.copyRightEs = cursor.getString(columnIndexOrThrow33)
                utilityInfo.utilityName = cursor.getString(columnIndexOrThrow34)
                utilityInfo.facebookPageName = cursor.getString(columnIndexOrThrow35)
                utilityInfo.twitterScreenName = cursor.getString(columnIndexOrThrow36)
                utilityInfo.instagramUrl = cursor.getString(columnIndexOrThrow37)
                // Coordinates are read as doubles. Both the default pair and the current pair are
                // copied as stored, with no check that they are in range.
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
                val tmpIsExternalPaymentLink: Int
                tmpIsExternalPaymentLink = cursor.getInt(columnIndexOrThrow49)
                utilityInfo.isExternalPaymentLinkEnabled = tmpIsExternalPaymentLink != 0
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
                // TimeOffset is kept as the stored string. It is not parsed into a number here.
                utilityInfo.timeOffset = cursor.getString(columnIndexOrThrow60)
            }
        } finally {
            // The cursor and the query are released in finally, so a getter that throws during
            // mapping still gives both back. The query object must not be used after release.
            cursor.close()
            roomSQLiteQuery.release()
        }
        // This is null when no row matched utilityId, otherwise the object filled from the first
        // row.
        return utilityInfo
    }

}
