/*
 * Turns one configuration JSON response into an AppConfigData holding six typed lists: utility
 * settings, metric systems, read-right roles, theme entries, banners and outage polygon theme
 * entries. parse walks each named array in turn. It builds one item per element by copying fields
 * with the org.json opt getters, then assigns the finished list to the matching field. While
 * reading theme entries it also pushes two values to PreferenceStore, so calling parse has an
 * effect beyond the object it returns.
 */
package app.account

import app.cache.PreferenceStore
import org.json.JSONObject

/**
 * Each list field is lateinit and only parse assigns them, so reading one on an instance made with
 * the bare constructor throws UninitializedPropertyAccessException. parse always assigns all six,
 * using an empty list when its key is absent.
 */
class AppConfigData {
    lateinit var utilities: ArrayList<AppConfig>
    lateinit var metricSystems: ArrayList<MetricSystem>
    lateinit var readRightRoles: ArrayList<ReadRightRole>
    lateinit var themeConfigs: ArrayList<ThemeConfig>
    lateinit var bannerUrls: ArrayList<BannerUrl>
    lateinit var polygonThemes: ArrayList<OutagePolygonTheme>

    companion object {
        /**
         * Parse the object from a JSON Object.
         */
        fun parse(json: JSONObject): AppConfigData {
            // This obj is the result. Each loop below declares its own obj for the current item,
            // which shadows this one. That is why every list assignment sits after its let block,
            // where obj again means the result.
            val obj = AppConfigData()
            // optJSONArray gives null when the key is missing or is not an array. The safe-call
            // let then skips the loop, and the field gets an empty list instead of staying
            // uninitialized.
            val utilities = json.optJSONArray("GetUtilityData")
            val utilitiesObjArrayList = ArrayList<AppConfig>()
            utilities?.let {
                for (i in 0 until it.length()) {
                    val objChild = it.optJSONObject(i)
                    val obj = AppConfig()
                    // Missing keys fall back to the opt defaults: 0 for optInt, an empty string
                    // for optString and false for optBoolean. An element without UtilityId is
                    // still added, with utilityId 0.
                    obj.utilityId = objChild.optInt("UtilityId")
                    obj.logo = objChild.optString("Logo")
                    obj.copyRight = objChild.optString("Copyright")
                    obj.customerServiceNumber =
                        objChild.optString("CustomerServiceNumber")
                    obj.customerServiceEmail = objChild.optString("CustomerServiceEmail")
                    obj.billingEnquiriesNumber =
                        objChild.optString("BillingEnquiriesNumber")
                    obj.billingEnquiriesEmail =
                        objChild.optString("BillingEnquiriesEmail")
                    obj.facebook = objChild.optString("Facebook")
                    obj.twitter = objChild.optString("Twitter")
                    obj.youtube = objChild.optString("Youtube")
                    obj.linkedIn = objChild.optString("LinkedIn")
                    // read but not stored
                    objChild.optInt("MapId")
                    objChild.optString("TwitterWidgetId")
                    obj.registrationTermCond =
                        objChild.optString("RegistrationTermCond")
                    obj.registrationPrivacyPolicy =
                        objChild.optString("RegistrationPrivacyPol")
                    obj.defaultLoginPage = objChild.optString("DefaultLoginPage")
                    obj.compareChartType = objChild.optString("CompareChartType")
                    obj.chartOrientation = objChild.optInt("ChartOrientation")
                    obj.externalPowerRateLinkEnabled =
                        objChild.optBoolean("IsExternalPowerRateLink")
                    obj.externalPowerRateLink =
                        objChild.optString("ExternalPowerRateLink")
                    obj.externalWaterRateLinkEnabled =
                        objChild.optBoolean("IsExternalWaterRateLink")
                    obj.externalWaterRateLink =
                        objChild.optString("ExternalWaterRateLink")
                    obj.externalGasRateLinkEnabled =
                        objChild.optBoolean("IsExternalGasRateLink")
                    obj.externalGasRateLink =
                        objChild.optString("ExternalGasRateLink")
                    obj.externalCrashLogEnabled =
                        objChild.optBoolean("IsExternalCrashLog")
                    obj.emailOption = objChild.optInt("EmailOption")
                    obj.modernStyleEnabled = objChild.optBoolean("IsModernStyle")
                    obj.monthlyBudgetMaxLimit =
                        objChild.optInt("MonthlyBudgetMaxLimit")
                    obj.netUsageInversion =
                        objChild.optBoolean("NetUsageInversion")
                    // IMonthlyBudgetMaxLimit is a separate key from MonthlyBudgetMaxLimit above,
                    // and each fills its own field.
                    obj.iMonthlyBudgetMaxLimit =
                        objChild.optInt("IMonthlyBudgetMaxLimit")
                    obj.showDecimal = objChild.optBoolean("ShowDecimal")
                    obj.uptoDecimalPlaces =
                        objChild.optInt("UptoDecimalPlaces")
                    obj.waterAllocationUnit =
                        objChild.optString("WaterAllocationUnit")
                    obj.solarDays = objChild.optInt("SolarDays")
                    obj.calendarOrBilling =
                        objChild.optInt("CalendarOrBilling")
                    obj.copyRightEs = objChild.optString("CopyRightES")
                    obj.utilityName = objChild.optString("UtilityName")
                    obj.facebookPageName =
                        objChild.optString("FacebookPageName")
                    obj.twitterScreenName =
                        objChild.optString("TwitterScreenName")
                    obj.instagramUrl = objChild.optString("InstagramURL")
                    // optDouble returns NaN, not 0, for a missing or non-numeric key, so a
                    // response without these keys leaves the coordinates as NaN.
                    obj.defaultLatitude =
                        objChild.optDouble("DefaultLatitude")
                    obj.defaultLongitude =
                        objChild.optDouble("DefaultLongitude")
                    obj.latitude = objChild.optDouble("Latitude")
                    obj.longitude = objChild.optDouble("Longitude")
                    obj.templateMasterId =
                        objChild.optInt("TemplateMasterID")
                    obj.amhTemplateTypeId =
                        objChild.optInt("AMHTemplateTypeID")
                    obj.amhTemplateTypeName =
                        objChild.optString("AMHTemplateTypeName")
                    obj.ambTemplateTypeId =
                        objChild.optInt("AMBTemplateTypeID")
                    obj.ambTemplateTypeName =
                        objChild.optString("AMBTemplateTypeName")
                    obj.captcha = objChild.optString("Captcha")
                    obj.externalPaymentLinkEnabled =
                        objChild.optBoolean("IsExternalPaymentLink")
                    obj.externalPaymentLink =
                        objChild.optString("ExternalPaymentLink")
                    obj.uploadUrl = objChild.optString("UploadURL")
                    obj.downloadUrl = objChild.optString("DownloadURL")
                    obj.pdfBillUrl = objChild.optString("PdfBillUrl")
                    obj.faq = objChild.optString("FAQ")
                    obj.helpUrl = objChild.optString("HelpUrl")
                    obj.companyUrl = objChild.optString("CompanyUrl")
                    obj.termsAndCondition =
                        objChild.optString("TermsAndCondition")
                    obj.privacyPolicy = objChild.optString("PrivacyPolicy")
                    obj.greenButtonUrl =
                        objChild.optString("GreenButtonUrl")
                    obj.timeOffset = objChild.optString("TimeOffset")
                    // Items are appended in array order, so element i of GetUtilityData becomes
                    // utilities[i].
                    utilitiesObjArrayList.add(obj)
                }
            }
            obj.utilities = utilitiesObjArrayList
            val metricSystems = json.optJSONArray("GetMetricSystemData")
            val metricSystemsObjArrayList = ArrayList<MetricSystem>()
            metricSystems?.let {
                for (i in 0 until it.length()) {
                    val objChild = it.optJSONObject(i)
                    val obj = MetricSystem()
                    // Both fields are read with optString, so a numeric Value such as 5 arrives as
                    // the text "5".
                    obj.key = objChild.optString("Key")
                    obj.value = objChild.optString("Value")
                    metricSystemsObjArrayList.add(obj)
                }
            }
            obj.metricSystems = metricSystemsObjArrayList
            val readRightRoles = json.optJSONArray("GetReadRightRoleData")
            val readRightRolesObjArrayList = ArrayList<ReadRightRole>()
            readRightRoles?.let {
                for (i in 0 until it.length()) {
                    val objChild = it.optJSONObject(i)
                    val obj = ReadRightRole()
                    obj.roleId = objChild.optInt("RoleID")
                    obj.rightName = objChild.optString("RightName")
                    readRightRolesObjArrayList.add(obj)
                }
            }
            obj.readRightRoles = readRightRolesObjArrayList
            val themeConfig = json.optJSONArray("GetThemeConfiguration")
            val themeConfigsObjArrayList = ArrayList<ThemeConfig>()
            themeConfig?.let {
                for (i in 0 until it.length()) {
                    val objChild = it.optJSONObject(i)
                    val obj = ThemeConfig()
                    obj.configId = objChild.optInt("ConfigID")
                    obj.utilityId = objChild.optInt("UtilityID")
                    obj.moduleName = objChild.optString("ModuleName")
                    obj.configOption = objChild.optString("ConfigOption")
                    obj.configValue = objChild.optString("ConfigValue")
                    // Entries with configId 48 and 50 are passed to PreferenceStore as they are
                    // read, under the button_color and theme_color keys. If the array holds two
                    // entries with configId 48, setPreference runs twice and the later value is
                    // the one written last. Either way, the entry is still added to themeConfigs.
                    if (obj.configId == 48) {
                        PreferenceStore.setPreference(
                            "com.pelnelio.scm.button_color",
                            obj.configValue
                        )
                    }
                    if (obj.configId == 50) {
                        PreferenceStore.setPreference(
                            "com.pelnelio.scm.theme_color",
                            obj.configValue
                        )
                    }
                    themeConfigsObjArrayList.add(obj)
                }
            }
            obj.themeConfigs = themeConfigsObjArrayList
            val bannerUrls = json.optJSONArray("GetBannerURLInfo")
            val bannerUrlsObjArrayList = ArrayList<BannerUrl>()
            bannerUrls?.let {
                for (i in 0 until it.length()) {
                    val objChild = it.optJSONObject(i)
                    val obj = BannerUrl()
                    obj.bannerContent = objChild.optString("BannerContent")
                    obj.linkUrl = objChild.optString("LinkURL")
                    // optBoolean also accepts the strings "true" and "false" in any case, and any
                    // other value gives false.
                    obj.navigationMode = objChild.optBoolean("NavigationMode")
                    bannerUrlsObjArrayList.add(obj)
                }
            }
            obj.bannerUrls = bannerUrlsObjArrayList
            // These entries use the same five keys as theme entries but, unlike them, cause no
            // preference writes.
            val outagePolygonThemes = json.optJSONArray("OuatgePolygonTheme")
            val outagePolygonThemesObjArrayList = ArrayList<OutagePolygonTheme>()
            outagePolygonThemes?.let {
                for (i in 0 until it.length()) {
                    val objChild = it.optJSONObject(i)
                    val obj = OutagePolygonTheme()
                    obj.configId = objChild.optInt("ConfigID")
                    obj.utilityId = objChild.optInt("UtilityID")
                    obj.moduleName = objChild.optString("ModuleName")
                    obj.configOption = objChild.optString("ConfigOption")
                    obj.configValue = objChild.optString("ConfigValue")
                    outagePolygonThemesObjArrayList.add(obj)
                }
            }
            obj.polygonThemes = outagePolygonThemesObjArrayList
            return obj
        }
    }
}
