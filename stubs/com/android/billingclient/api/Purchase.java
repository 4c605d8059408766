/* Stand-in for the Play Billing Library, which no registry here serves: a store that answers unpaid; only BillingClient.recordPurchaseForTests records a purchase. */
package com.android.billingclient.api;

public class Purchase {
    final String sku;
    final String type;
    private final String purchaseToken;
    volatile boolean acknowledged;

    Purchase(String sku, String type, String purchaseToken) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
    }

    /** Only a purchase a test recorded exists, and it is always paid. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
