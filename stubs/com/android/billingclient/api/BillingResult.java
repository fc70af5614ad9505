// Stand-in for Play Billing 4's BillingResult (the library is not served here): a response code (0 OK, 1 USER_CANCELED).
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return "";
    }
}
