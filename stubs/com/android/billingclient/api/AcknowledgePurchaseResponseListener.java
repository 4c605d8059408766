/* Stand-in for the Play Billing Library, which no registry here serves: a store that answers unpaid; only BillingClient.recordPurchaseForTests records a purchase. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
