/*
 * Holds one enrollment record as Gson maps it to and from JSON. Each String field is bound by
 * @SerializedName to an exact, case-sensitive key, so renaming a Java field leaves the JSON
 * unchanged but editing a key breaks the mapping. Every field starts as an empty string, and the
 * implicit no-argument constructor lets Gson build an object in which missing keys stay "". Every
 * field has a setter, but only six have getters. Being Serializable, the whole record can go
 * wherever Java serialization is used.
 */
package app.enrollment.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EnrollmentItem implements Serializable {
    /**
     * The nine MailAdr keys through MailAdrCountry form the mailing address; house number,
     * supplement, PO box and region stay separate strings, and no combined or formatted address is
     * kept here.
     */
    @SerializedName("MailAdrStreet")
    private String street = "";
    @SerializedName("MailAdrHouseNumber")
    private String houseNumber = "";
    @SerializedName("MailAdrSupplement")
    private String supplement = "";
    /**
     * The PO box has its own postal code under MailAdrPoBoxPostalCode, kept apart from
     * MailAdrPostalCode; nothing here chooses between the two.
     */
    @SerializedName("MailAdrPoBox")
    private String poBox = "";
    @SerializedName("MailAdrPostalCode")
    private String postalCode = "";
    @SerializedName("MailAdrPoBoxPostalCode")
    private String poBoxPostalCode = "";
    @SerializedName("MailAdrCity")
    private String city = "";
    @SerializedName("MailAdrRegion")
    private String region = "";
    @SerializedName("MailAdrCountry")
    private String country = "";
    /**
     * ErrorMsg and ResultCode are plain strings that this class never interprets; an absent key
     * leaves both empty.
     */
    @SerializedName("ErrorMsg")
    private String errorMessage = "";
    /**
     * HostName and HostEmail are independent of CustomerEmail further down; no field here is
     * copied into another.
     */
    @SerializedName("HostName")
    private String hostName = "";
    @SerializedName("HostEmail")
    private String hostEmail = "";
    @SerializedName("Channel")
    private String channel = "";
    @SerializedName("DQMFailure")
    private String dqmFailure = "";
    /**
     * Site fields are spread through the class. SiteID, SiteName and the SiteAdr street, house
     * number and city have getters, while SiteAdrPostalCode, SiteAdrRegion and
     * SiteAddressValidation can only be set here.
     */
    @SerializedName("SiteID")
    private String siteId = "";
    /**
     * AccessCodeMatch and AccessCode are separate keys; only the access code itself has a getter.
     */
    @SerializedName("AccessCodeMatch")
    private String accessCodeMatch = "";
    /**
     * The PYD-prefixed JSON keys map to Java names without the prefix, so search by key when
     * tracing these fields.
     */
    @SerializedName("PYDContractAccountType")
    private String contractAccountType = "";
    @SerializedName("PYDRateCategory")
    private String rateCategory = "";
    @SerializedName("PYDRateDescription")
    private String rateDescription = "";
    /**
     * BusinessPartner and ContractAccount are held as strings, so any leading zeros in the JSON
     * survive unchanged.
     */
    @SerializedName("BusinessPartner")
    private String businessPartner = "";
    @SerializedName("SiteAddressValidation")
    private String siteAddressValidation = "";
    @SerializedName("SiteAdrHouseNumber")
    private String siteHouseNumber = "";
    @SerializedName("AccessCode")
    private String accessCode = "";
    /**
     * Enroll_Effective, with an underscore, and EnrollEnd, without one, must match the JSON
     * exactly; both values stay raw, unparsed strings.
     */
    @SerializedName("Enroll_Effective")
    private String enrollEffective = "";
    @SerializedName("SiteAdrStreet")
    private String siteStreet = "";
    @SerializedName("SiteAdrCity")
    private String siteCity = "";
    @SerializedName("ContractAccount")
    private String contractAccount = "";
    @SerializedName("EnrollEnd")
    private String enrollEnd = "";
    @SerializedName("SiteAdrPostalCode")
    private String sitePostalCode = "";
    @SerializedName("CustomerEmail")
    private String customerEmail = "";
    @SerializedName("SiteAdrRegion")
    private String siteRegion = "";
    @SerializedName("PYDEnrollmentActivityCode")
    private String enrollmentActivityCode = "";
    @SerializedName("SiteName")
    private String siteName = "";
    @SerializedName("EnrollmentSourceDescription")
    private String enrollmentSourceDescription = "";
    @SerializedName("ResultCode")
    private String resultCode = "";


    /**
     * Each setter stores its argument as given, with no null or blank check, so passing null
     * replaces the "" default and a matching getter then returns null.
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
     * Getters return the stored reference directly; after Gson parsing, a key absent from the JSON
     * yields "".
     */
    public final String getAccessCode() {
        return this.accessCode;
    }

    public final String getSiteId() {
        return this.siteId;
    }

    public final String getSiteName() {
        return this.siteName;
    }

    public final String getSiteHouseNumber() {
        return this.siteHouseNumber;
    }

    public final String getSiteStreet() {
        return this.siteStreet;
    }

    public final String getSiteCity() {
        return this.siteCity;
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

    public final void setPoBoxPostalCode(String poBoxPostalCode) {
        this.poBoxPostalCode = poBoxPostalCode;
    }
}
