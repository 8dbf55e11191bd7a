package links;

import app.util2.SessionHolder;

/**
 * Link URLs looked up by name through SessionHolder. Each field is set once during static
 * initialisation, so a later change in the lookup is not seen unless the field is reassigned.
 */
public final class AppConstants {
    /**
     * Never instantiated. INSTANCE stays null and every member is static.
     */
    public static final AppConstants INSTANCE = null;
    /**
     * The first argument is the lookup name and differs from the field name. Renaming a field does
     * not change which entry it reads.
     */
    public static String swuUrl = SessionHolder.getUrlForName("SWU", "https://www.utility.example/");
    /** The utility's web site (the home page the SWU entry points to), opened with the utility's name as title. */
    public static String webUrl = swuUrl;
    /** The same web site under the name the menu and HAN screens read. */
    public static String BROWSER_URL = webUrl;
    /** The same web site under the name the Level Pay link reads. */
    public static String HOME_URLS = webUrl;
    public static String viewBillInsertsUrl = SessionHolder.getUrlForName("ViewBillInserts", "https://www.utility.example/bill-inserts");
    public static String billMaturityUrl = SessionHolder.getUrlForName("BILLMATURL", "https://odweb.billvendor.example/UTILITY");
    /** The card payment site (the BILLMATURL entry) the pay-bill screen's card link opens. */
    public static String LINK_URL = billMaturityUrl;
    public static String termsUrl = SessionHolder.getUrlForName("TCUrl", "https://www.utility.example/terms-and-conditions");
    public static String privacyPolicyUrl = SessionHolder.getUrlForName("PPUrl", "https://www.utility.example/more-information/our-company/customer-privacy/privacy-policy");
    public static String privacyNoticeUrl = SessionHolder.getUrlForName("PNUrl", "https://www.utility.example/more-information/our-company/customer-privacy/about-privacy-notice");
    public static String predictableBillUrl = SessionHolder.getUrlForName("LPayUrl", "https://www.utility.example/residential/pay-bill/get-payment-bill-assistance/bill-payment-options-temporary-financial-help/get-predictable-bill");
    public static String paymentLocationsUrl = SessionHolder.getUrlForName("PAYLocUrl", "https://www.utility.example/residential/pay-bill/get-payment-bill-assistance/bill-payment-options-temporary-financial-help/payment-locations");
    /** The authorized payment locations page, as the start-service "find a location near you" link opens it. */
    public static String pageUrl = paymentLocationsUrl;
    /**
     * Lookup names are used exactly as written, including mixed case like this one.
     */
    public static String connectAllServicesUrl = SessionHolder.getUrlForName("ALLCONNURl", "https://www.utility.example/residential/customer-service/service-requests/start-stop-move/connect-all-your-home-services");
    public static String allConnectUrl = SessionHolder.getUrlForName("AConSerUrl", "https://www.allconnect.com/move/utility/notoken");
    public static String eSignUrl = SessionHolder.getUrlForName("ESignUrl", "https://www.utility.example/esign");
    public static String contactUsUrl = SessionHolder.getUrlForName("CUsUrl", "https://www.utility.example/residential/customer-service/contact-us");
    public static String nameChangeUrl = SessionHolder.getUrlForName("NCAcc", "https://www.utility.example/residential/customer-service/service-requests/name-change-account");
    public static String changeMailingAddressUrl = SessionHolder.getUrlForName("RCMD", "https://www.utility.example/residential/customer-service/service-requests/request-change-mailing-address");
    public static String textPayTermsUrl = SessionHolder.getUrlForName("TTPUrl", "https://www.utility.example/utility-text-pay-terms-and-conditions");
    public static String autoPayTermsUrl = SessionHolder.getUrlForName("APRUrl", "https://www.utility.example/preauthorization-automatic-recurring-payments");
    /**
     * This lookup name contains a space and is passed unchanged.
     */
    public static String faqUrl = SessionHolder.getUrlForName("FAQ URL", "https://myaccount-ort.utility.example/portal/ServiceRequest/FAQ");
    public static String registrationTermsUrl = SessionHolder.getUrlForName("RegTC", "https://utility-dev3.selfservice.example/ssa-portal/TermsCondition/RegistrationTC");
    public static String pricingPlanTermsUrl = SessionHolder.getUrlForName("PricingPlanTC", "https://utility-dev3.selfservice.example/ssa-portal/TermsCondition/PricingPlanTC");
    public static String paymentusUrl = SessionHolder.getUrlForName("PaymentusURL", "https://abc-sit-9010.paymentus.io/rotp/utility");

    /** The site opened from the start-service SSN notice (the same page as the SSN-used notice). */
    public static String browserUrl = swuUrl;

    /** The home-services provider the start-service review links to. */
    public static String getProviderUrl() {
        return allConnectUrl;
    }

    /** The utility's page on connecting all home services, linked as the provider's terms. */
    public static String getProviderTermsUrl() {
        return connectAllServicesUrl;
    }
}
