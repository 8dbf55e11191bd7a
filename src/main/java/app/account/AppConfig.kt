package app.account

import v8.JsonField

/**
 * Fields are filled by the JsonField key names, so renaming a Kotlin property is safe but changing
 * an annotation string breaks the mapping to the payload.
 */
class AppConfig {

    /**
     * Separate key from MonthlyBudgetMaxLimit below; both are mapped and neither overrides the
     * other.
     */
    @JsonField("IMonthlyBudgetMaxLimit")
    var iMonthlyBudgetMaxLimit: Int = 0

    @JsonField("SolarDays")
    var solarDays: Int = 0

    @JsonField("CalendarOrBilling")
    var calendarOrBilling: Int = 0

    @JsonField("UtilityId")
    var utilityId: Int = 0

    @JsonField("EmailOption")
    var emailOption: Int = 0

    @JsonField("MonthlyBudgetMaxLimit")
    var monthlyBudgetMaxLimit: Int = 0

    /**
     * Default coordinates and the plain Latitude/Longitude pair are distinct keys; a missing key
     * leaves 0.0, which is a real position, not an absent one.
     */
    @JsonField("DefaultLatitude")
    var defaultLatitude: Double = 0.0

    @JsonField("DefaultLongitude")
    var defaultLongitude: Double = 0.0

    @JsonField("Latitude")
    var latitude: Double = 0.0

    @JsonField("Longitude")
    var longitude: Double = 0.0

    @JsonField("NetUsageInversion")
    var netUsageInversion: Boolean = false

    @JsonField("ChartOrientation")
    var chartOrientation: Int = 0

    @JsonField("ShowDecimal")
    var showDecimal: Boolean = false

    @JsonField("UptoDecimalPlaces")
    var uptoDecimalPlaces: Int = 0

    @JsonField("TemplateMasterID")
    var templateMasterId: Int = 0

    @JsonField("AMHTemplateTypeID")
    var amhTemplateTypeId: Int = 0

    @JsonField("AMBTemplateTypeID")
    var ambTemplateTypeId: Int = 0

    /**
     * Each IsExternal flag pairs with the matching ExternalLink string further down; the flag
     * defaults to false and the link to empty when absent.
     */
    @JsonField("IsExternalPaymentLink")
    var externalPaymentLinkEnabled: Boolean = false

    @JsonField("IsExternalPowerRateLink")
    var externalPowerRateLinkEnabled: Boolean = false

    @JsonField("IsExternalWaterRateLink")
    var externalWaterRateLinkEnabled: Boolean = false

    @JsonField("IsExternalGasRateLink")
    var externalGasRateLinkEnabled: Boolean = false

    @JsonField("IsExternalCrashLog")
    var externalCrashLogEnabled: Boolean = false

    @JsonField("IsModernStyle")
    var modernStyleEnabled: Boolean = false

    /**
     * String fields default to empty rather than null, so callers can test for text without null
     * checks.
     */
    @JsonField("Logo")
    var logo: String = ""

    @JsonField("CopyRight")
    var copyRight: String = ""

    @JsonField("CopyRightES")
    var copyRightEs: String = ""

    @JsonField("UtilityName")
    var utilityName: String = ""

    @JsonField("CustomerServiceNumber")
    var customerServiceNumber: String = ""

    @JsonField("CustomerServiceEmail")
    var customerServiceEmail: String = ""

    @JsonField("BillingEnquiriesNumber")
    var billingEnquiriesNumber: String = ""

    @JsonField("BillingEnquiriesEmail")
    var billingEnquiriesEmail: String = ""

    @JsonField("Facebook")
    var facebook: String = ""

    @JsonField("FacebookPageName")
    var facebookPageName: String = ""

    @JsonField("Twitter")
    var twitter: String = ""

    @JsonField("TwitterScreenName")
    var twitterScreenName: String = ""

    @JsonField("Youtube")
    var youtube: String = ""

    @JsonField("YoutubeKey")
    var youtubeKey: String = ""

    @JsonField("LinkedIn")
    var linkedIn: String = ""

    @JsonField("InstagramURL")
    var instagramUrl: String = ""

    @JsonField("AMHTemplateTypeName")
    var amhTemplateTypeName: String = ""

    @JsonField("AMBTemplateTypeName")
    var ambTemplateTypeName: String = ""

    @JsonField("RegistrationTermCond")
    var registrationTermCond: String = ""

    @JsonField("RegistrationPrivacyPol")
    var registrationPrivacyPolicy: String = ""

    @JsonField("DefaultLoginPage")
    var defaultLoginPage: String = ""

    @JsonField("Captcha")
    var captcha: String = ""

    @JsonField("CompareChartType")
    var compareChartType: String = ""

    @JsonField("ExternalPaymentLink")
    var externalPaymentLink: String = ""

    @JsonField("ExternalPowerRateLink")
    var externalPowerRateLink: String = ""

    @JsonField("ExternalWaterRateLink")
    var externalWaterRateLink: String = ""

    @JsonField("ExternalGasRateLink")
    var externalGasRateLink: String = ""

    @JsonField("WaterAllocationUnit")
    var waterAllocationUnit: String = ""

    @JsonField("UploadURL")
    var uploadUrl: String = ""

    @JsonField("DownloadURL")
    var downloadUrl: String = ""

    @JsonField("PdfBillUrl")
    var pdfBillUrl: String = ""

    @JsonField("FAQ")
    var faq: String = ""

    @JsonField("HelpUrl")
    var helpUrl: String = ""

    @JsonField("CompanyUrl")
    var companyUrl: String = ""

    @JsonField("TermsAndCondition")
    var termsAndCondition: String = ""

    @JsonField("PrivacyPolicy")
    var privacyPolicy: String = ""

    @JsonField("GreenButtonUrl")
    var greenButtonUrl: String = ""

    /**
     * Kept as the raw string from the payload; no parsing into a time offset happens here.
     */
    @JsonField("TimeOffset")
    var timeOffset: String = ""
}
