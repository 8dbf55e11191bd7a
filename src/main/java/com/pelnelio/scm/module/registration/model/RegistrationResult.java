/*
 * Turns a registration response JSONObject into a bean through fromJson. Customer fields are read
 * with optString, so a missing key leaves "". The Pages and Responses arrays are collected into
 * Page and TokenResponse lists. The lists stay null when their array is absent but are empty when
 * it is present and empty. json stores the object re-serialized by toString, so its key order and
 * spacing may differ from the server's text.
 */
package com.pelnelio.scm.module.registration.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of ValidateSinglePageRegistration and CheckTFAValidationOnRegistration: the customer found
 * for the entered details, the registration pages with their data, and the TFA session tokens.
 * json keeps the parsed object so that the next screen can parse it again (FIRST_PAGE_DATE_KEY).
 */
public class RegistrationResult {

    /** One registration page: its value (the user id for TFA) and its response data (JSON text). */
    public static class Page {
        /**
         * On a Page built outside fromJson, both fields stay null, unlike the outer class's ""
         * defaults.
         */
        private String value;
        private String responseData;

        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getResponseData() { return responseData; }
        public void setResponseData(String responseData) { this.responseData = responseData; }
    }

    /** One token answer; tokenValue is the TFA session key. */
    public static class TokenResponse {
        private String tokenValue;

        public String getTokenValue() { return tokenValue; }
        public void setTokenValue(String tokenValue) { this.tokenValue = tokenValue; }
    }

    private String firstName = "";
    private String lastName = "";
    private String bpNumber = "";
    private String email = "";
    private String mobilePhone = "";
    private String token = "";
    /**
     * Stays null until fromJson finds a Pages array or setPages is called, so callers must allow
     * for null.
     */
    private List<Page> pages;
    private List<TokenResponse> responses;
    private String json = "";

    public static RegistrationResult fromJson(JSONObject jsonObject) {
        RegistrationResult result = new RegistrationResult();
        result.firstName = jsonObject.optString("FirstName");
        result.lastName = jsonObject.optString("LastName");
        result.bpNumber = jsonObject.optString("BPNumber");
        result.email = jsonObject.optString("EmailID");
        result.mobilePhone = jsonObject.optString("MobilePhone");
        result.token = jsonObject.optString("Token");
        // optJSONArray gives null when Pages is missing or is not an array, which leaves pages
        // null.
        JSONArray pageArray = jsonObject.optJSONArray("Pages");
        if (pageArray != null) {
            result.pages = new ArrayList<>();
            for (int i = 0; i < pageArray.length(); i++) {
                JSONObject item = pageArray.optJSONObject(i);
                // Entries that are not objects are skipped. For example, [{"Value":"7"}, 3] yields
                // one Page whose value is "7" and whose responseData is "".
                if (item == null) continue;
                Page page = new Page();
                // The nested class's private fields are set directly, which Java allows within the
                // enclosing class.
                page.value = item.optString("Value");
                page.responseData = item.optString("ResponseData");
                result.pages.add(page);
            }
        }
        // Responses follow the same rules: absent gives null, and non-object entries are skipped.
        JSONArray responseArray = jsonObject.optJSONArray("Responses");
        if (responseArray != null) {
            result.responses = new ArrayList<>();
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject item = responseArray.optJSONObject(i);
                if (item == null) continue;
                TokenResponse response = new TokenResponse();
                response.tokenValue = item.optString("TokenValue");
                result.responses.add(response);
            }
        }
        result.json = jsonObject.toString();
        return result;
    }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getBpNumber() { return bpNumber; }
    public void setBpNumber(String bpNumber) { this.bpNumber = bpNumber; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobilePhone() { return mobilePhone; }
    public void setMobilePhone(String mobilePhone) { this.mobilePhone = mobilePhone; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public List<Page> getPages() { return pages; }
    public void setPages(List<Page> pages) { this.pages = pages; }
    public List<TokenResponse> getResponses() { return responses; }
    public void setResponses(List<TokenResponse> responses) { this.responses = responses; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
}
