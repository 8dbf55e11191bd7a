/*
 * Mutable holder for app-wide settings that Gson fills from a JSON payload: numeric limits and
 * display options, coordinates, toggles for external links, and strings for branding, contacts and
 * URLs. Gson can use the no-argument constructor here, so any key missing from the payload leaves
 * its property at the zero, false or empty-string default. Apart from getTermsUrl there is no
 * logic, and callers read the properties directly after deserialization.
 */
package app.account

import com.google.gson.annotations.SerializedName

/**
 * Fields are filled by the SerializedName key names, so renaming a Kotlin property is safe but changing
 * an annotation string breaks the mapping to the payload.
 */
class AppConfig {

    /**
     * Filled from its own key, separate from MonthlyBudgetMaxLimit below, and nothing in this
     * class keeps the two values in step.
     */
    @SerializedName("IMonthlyBudgetMaxLimit")
    var iMonthlyBudgetMaxLimit: Int = 0

    @SerializedName("SolarDays")
    var solarDays: Int = 0

    @SerializedName("CalendarOrBilling")
    var calendarOrBilling: Int = 0

    @SerializedName("UtilityId")
    var utilityId: Int = 0

    @SerializedName("EmailOption")
    var emailOption: Int = 0

    @SerializedName("MonthlyBudgetMaxLimit")
    var monthlyBudgetMaxLimit: Int = 0

    /**
     * The default pair and the latitude/longitude pair below come from different keys, so each
     * stays 0.0 on its own when absent, and 0.0 cannot be told apart from a missing value.
     */
    @SerializedName("DefaultLatitude")
    var defaultLatitude: Double = 0.0

    @SerializedName("DefaultLongitude")
    var defaultLongitude: Double = 0.0

    @SerializedName("Latitude")
    var latitude: Double = 0.0

    @SerializedName("Longitude")
    var longitude: Double = 0.0

    @SerializedName("NetUsageInversion")
    var netUsageInversion: Boolean = false

    @SerializedName("ChartOrientation")
    var chartOrientation: Int = 0

    @SerializedName("ShowDecimal")
    var showDecimal: Boolean = false

    /**
     * Stored independently of showDecimal, with no range check, so a missing key leaves 0.
     */
    @SerializedName("UptoDecimalPlaces")
    var uptoDecimalPlaces: Int = 0

    @SerializedName("TemplateMasterID")
    var templateMasterId: Int = 0

    /**
     * Each template id has a matching name string further down, AMHTemplateTypeName and
     * AMBTemplateTypeName, filled from separate keys.
     */
    @SerializedName("AMHTemplateTypeID")
    var amhTemplateTypeId: Int = 0

    @SerializedName("AMBTemplateTypeID")
    var ambTemplateTypeId: Int = 0

    /**
     * Each IsExternal...Link flag has a URL string under the same key without the Is prefix; flag
     * and URL are mapped separately, so a true flag can arrive with an empty URL.
     */
    @SerializedName("IsExternalPaymentLink")
    var externalPaymentLinkEnabled: Boolean = false

    @SerializedName("IsExternalPowerRateLink")
    var externalPowerRateLinkEnabled: Boolean = false

    @SerializedName("IsExternalWaterRateLink")
    var externalWaterRateLinkEnabled: Boolean = false

    @SerializedName("IsExternalGasRateLink")
    var externalGasRateLinkEnabled: Boolean = false

    @SerializedName("IsExternalCrashLog")
    var externalCrashLogEnabled: Boolean = false

    @SerializedName("IsModernStyle")
    var modernStyleEnabled: Boolean = false

    @SerializedName("Logo")
    var logo: String = ""

    @SerializedName("CopyRight")
    var copyRight: String = ""

    @SerializedName("CopyRightES")
    var copyRightEs: String = ""

    @SerializedName("UtilityName")
    var utilityName: String = ""

    @SerializedName("CustomerServiceNumber")
    var customerServiceNumber: String = ""

    @SerializedName("CustomerServiceEmail")
    var customerServiceEmail: String = ""

    @SerializedName("BillingEnquiriesNumber")
    var billingEnquiriesNumber: String = ""

    @SerializedName("BillingEnquiriesEmail")
    var billingEnquiriesEmail: String = ""

    @SerializedName("Facebook")
    var facebook: String = ""

    @SerializedName("FacebookPageName")
    var facebookPageName: String = ""

    @SerializedName("Twitter")
    var twitter: String = ""

    @SerializedName("TwitterScreenName")
    var twitterScreenName: String = ""

    @SerializedName("Youtube")
    var youtube: String = ""

    @SerializedName("YoutubeKey")
    var youtubeKey: String = ""

    @SerializedName("LinkedIn")
    var linkedIn: String = ""

    @SerializedName("InstagramURL")
    var instagramUrl: String = ""

    @SerializedName("AMHTemplateTypeName")
    var amhTemplateTypeName: String = ""

    @SerializedName("AMBTemplateTypeName")
    var ambTemplateTypeName: String = ""

    @SerializedName("RegistrationTermCond")
    var registrationTermCond: String = ""

    @SerializedName("RegistrationPrivacyPol")
    var registrationPrivacyPolicy: String = ""

    @SerializedName("DefaultLoginPage")
    var defaultLoginPage: String = ""

    @SerializedName("Captcha")
    var captcha: String = ""

    @SerializedName("CompareChartType")
    var compareChartType: String = ""

    @SerializedName("ExternalPaymentLink")
    var externalPaymentLink: String = ""

    @SerializedName("ExternalPowerRateLink")
    var externalPowerRateLink: String = ""

    @SerializedName("ExternalWaterRateLink")
    var externalWaterRateLink: String = ""

    @SerializedName("ExternalGasRateLink")
    var externalGasRateLink: String = ""

    @SerializedName("WaterAllocationUnit")
    var waterAllocationUnit: String = ""

    /**
     * The upload and download URLs are plain strings, and an empty value means the key was absent
     * or empty.
     */
    @SerializedName("UploadURL")
    var uploadUrl: String = ""

    @SerializedName("DownloadURL")
    var downloadUrl: String = ""

    @SerializedName("PdfBillUrl")
    var pdfBillUrl: String = ""

    @SerializedName("FAQ")
    var faq: String = ""

    @SerializedName("HelpUrl")
    var helpUrl: String = ""

    @SerializedName("CompanyUrl")
    var companyUrl: String = ""

    /**
     * Also returned by getTermsUrl, so changing this key changes what that accessor yields.
     */
    @SerializedName("TermsAndCondition")
    var termsAndCondition: String = ""

    /** termsAndCondition under the name the invite-user terms link reads. */
    fun getTermsUrl(): String = termsAndCondition

    @SerializedName("PrivacyPolicy")
    var privacyPolicy: String = ""

    @SerializedName("GreenButtonUrl")
    var greenButtonUrl: String = ""

    /**
     * Kept as text, so any numeric meaning has to be parsed by the reader.
     */
    @SerializedName("TimeOffset")
    var timeOffset: String = ""
}
