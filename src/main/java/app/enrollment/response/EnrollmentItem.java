package app.enrollment.response;

import java.io.Serializable;

/**
 * Holds one enrollment record as plain strings. Being Serializable without a declared
 * serialVersionUID, its stream identity is computed from the class shape, so adding, removing or
 * retyping a field makes previously serialized copies unreadable.
 */
public final class EnrollmentItem implements Serializable {
    /**
     * Mailing-address fields, kept apart from the SiteAdr fields further down; nothing in this
     * class copies values between the two sets.
     */
    @v8.b_2("MailAdrStreet")
    private String street = "";
    @v8.b_2("MailAdrHouseNumber")
    private String houseNumber = "";
    @v8.b_2("MailAdrSupplement")
    private String supplement = "";
    @v8.b_2("MailAdrPoBox")
    private String poBox = "";
    @v8.b_2("MailAdrPostalCode")
    private String postalCode = "";
    @v8.b_2("MailAdrPoBoxPostalCode")
    private String poBoxPostalCode = "";
    @v8.b_2("MailAdrCity")
    private String city = "";
    @v8.b_2("MailAdrRegion")
    private String region = "";
    @v8.b_2("MailAdrCountry")
    private String country = "";
    @v8.b_2("ErrorMsg")
    private String errorMessage = "";
    @v8.b_2("HostName")
    private String hostName = "";
    @v8.b_2("HostEmail")
    private String hostEmail = "";
    @v8.b_2("Channel")
    private String channel = "";
    @v8.b_2("DQMFailure")
    private String dqmFailure = "";
    @v8.b_2("SiteID")
    private String siteId = "";
    @v8.b_2("AccessCodeMatch")
    private String accessCodeMatch = "";
    @v8.b_2("PYDContractAccountType")
    private String contractAccountType = "";
    @v8.b_2("PYDRateCategory")
    private String rateCategory = "";
    @v8.b_2("PYDRateDescription")
    private String rateDescription = "";
    @v8.b_2("BusinessPartner")
    private String businessPartner = "";
    @v8.b_2("SiteAddressValidation")
    private String siteAddressValidation = "";
    /**
     * Site-address fields; street and house number are stored separately here too, matching the
     * mailing-address split above.
     */
    @v8.b_2("SiteAdrHouseNumber")
    private String siteHouseNumber = "";
    @v8.b_2("AccessCode")
    private String accessCode = "";
    @v8.b_2("Enroll_Effective")
    private String enrollEffective = "";
    @v8.b_2("SiteAdrStreet")
    private String siteStreet = "";
    @v8.b_2("SiteAdrCity")
    private String siteCity = "";
    @v8.b_2("ContractAccount")
    private String contractAccount = "";
    @v8.b_2("EnrollEnd")
    private String enrollEnd = "";
    @v8.b_2("SiteAdrPostalCode")
    private String sitePostalCode = "";
    @v8.b_2("CustomerEmail")
    private String customerEmail = "";
    @v8.b_2("SiteAdrRegion")
    private String siteRegion = "";
    @v8.b_2("PYDEnrollmentActivityCode")
    private String enrollmentActivityCode = "";
    @v8.b_2("SiteName")
    private String siteName = "";
    @v8.b_2("EnrollmentSourceDescription")
    private String enrollmentSourceDescription = "";
    @v8.b_2("ResultCode")
    private String resultCode = "";


    /**
     * Setters assign the argument as is, with no trimming, validation or null check, so passing
     * null replaces the empty-string default and a later getter returns null.
     */
    public final void setStreet(String street) {
        this.street = street;
    }

    public final void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public final void setContractAccountType(String contractAccountType) {
        this.contractAccountType = contractAccountType;
    }

    public final void setEnrollmentActivityCode(String enrollmentActivityCode) {
        this.enrollmentActivityCode = enrollmentActivityCode;
    }

    public final void setRateCategory(String rateCategory) {
        this.rateCategory = rateCategory;
    }

    public final void setRateDescription(String rateDescription) {
        this.rateDescription = rateDescription;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final void setSiteAddressValidation(String siteAddressValidation) {
        this.siteAddressValidation = siteAddressValidation;
    }

    public final void setSiteCity(String siteCity) {
        this.siteCity = siteCity;
    }

    public final void setSiteHouseNumber(String siteHouseNumber) {
        this.siteHouseNumber = siteHouseNumber;
    }

    public final void setSitePostalCode(String sitePostalCode) {
        this.sitePostalCode = sitePostalCode;
    }

    public final void setSiteRegion(String siteRegion) {
        this.siteRegion = siteRegion;
    }

    public final void setSiteStreet(String siteStreet) {
        this.siteStreet = siteStreet;
    }

    public final void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Returns the stored reference unchanged; it reads empty only if nothing was set or an empty
     * string was.
     */
    public final String getAccessCode() {
        return this.accessCode;
    }

    /**
     * Same contract as getAccessCode: the default is an empty string, not null.
     */
    public final String getSiteId() {
        return this.siteId;
    }

    public final void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public final void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public final void setAccessCodeMatch(String accessCodeMatch) {
        this.accessCodeMatch = accessCodeMatch;
    }

    public final void setBusinessPartner(String businessPartner) {
        this.businessPartner = businessPartner;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setContractAccount(String contractAccount) {
        this.contractAccount = contractAccount;
    }

    public final void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public final void setDqmFailure(String dqmFailure) {
        this.dqmFailure = dqmFailure;
    }

    public final void setEnrollEffective(String enrollEffective) {
        this.enrollEffective = enrollEffective;
    }

    public final void setEnrollEnd(String enrollEnd) {
        this.enrollEnd = enrollEnd;
    }

    public final void setEnrollmentSourceDescription(String enrollmentSourceDescription) {
        this.enrollmentSourceDescription = enrollmentSourceDescription;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setHostEmail(String hostEmail) {
        this.hostEmail = hostEmail;
    }

    public final void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public final void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public final void setRegion(String region) {
        this.region = region;
    }
}
