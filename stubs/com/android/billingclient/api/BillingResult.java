/* Stand-in for the Play Billing Library, which no registry here serves: a store that answers unpaid; only BillingClient.recordPurchaseForTests records a purchase. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
