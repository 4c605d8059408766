/* Stand-in for the Play Billing Library, which no registry here serves: a store that answers unpaid; only BillingClient.recordPurchaseForTests records a purchase. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * As the real library does, the connection and purchase-update callbacks come on the main thread,
 * and the query and acknowledge responses on a background thread.
 */
public class BillingClient {
    /** The products this store offers. */
    private static final List<SkuDetails> CATALOGUE = Arrays.asList(
            new SkuDetails("recipes_monthly3", SkuType.SUBS, "\u20B999.00"),
            new SkuDetails("recipes_yearly3", SkuType.SUBS, "\u20B9799.00"),
            new SkuDetails("recipes_inapp", SkuType.INAPP, "\u20B91,999.00"));

    /** Purchases that tests recorded; none otherwise. */
    private static final List<Purchase> PURCHASES = Collections.synchronizedList(new ArrayList<>());

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests: the user has bought this product; the purchase flow and queries report it from now on. */
    public static void recordPurchaseForTests(String sku) {
        synchronized (PURCHASES) {
            if (findPurchase(sku) == null) {
                PURCHASES.add(new Purchase(sku, findSku(sku).type, UUID.randomUUID().toString()));
            }
        }
    }

    /** For tests: forgets every recorded purchase. */
    public static void resetForTests() {
        PURCHASES.clear();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always reports OK here and never calls onBillingServiceDisconnected, whereas the real
        // client can report a failed setup, for example when the store service is unavailable, and
        // can report a lost connection later.
        onMain(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * Empty here, whereas the real client closes its service connection and cannot be used after
     * this call.
     */
    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BACKGROUND.execute(() -> {
            List<SkuDetails> found = new ArrayList<>();
            for (SkuDetails details : CATALOGUE) {
                if (details.type.equals(params.skuType) && params.skusList.contains(details.getSku())) {
                    found.add(details);
                }
            }
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
        });
    }

    /** The flow opens; unless a test recorded the product as bought, the user leaves without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = findPurchase(params.skuDetails.getSku());
        onMain(() -> {
            if (purchase != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        // Always OK here, and the activity is ignored, whereas the real client shows the store's
        // purchase screen over that activity.
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener responseListener) {
        BACKGROUND.execute(() -> {
            Purchase found = null;
            synchronized (PURCHASES) {
                for (Purchase purchase : PURCHASES) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        found = purchase;
                    }
                }
            }
            if (found != null) {
                found.acknowledged = true;
            }
            responseListener.onAcknowledgePurchaseResponse(new BillingResult(
                    found != null ? BillingResponseCode.OK : BillingResponseCode.DEVELOPER_ERROR));
        });
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        BACKGROUND.execute(() -> {
            List<Purchase> found = new ArrayList<>();
            synchronized (PURCHASES) {
                for (Purchase purchase : PURCHASES) {
                    if (purchase.type.equals(skuType)) {
                        found.add(purchase);
                    }
                }
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
        });
    }

    private static SkuDetails findSku(String sku) {
        for (SkuDetails details : CATALOGUE) {
            if (details.getSku().equals(sku)) {
                return details;
            }
        }
        throw new IllegalArgumentException("No such product: " + sku);
    }

    private static Purchase findPurchase(String sku) {
        synchronized (PURCHASES) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.sku.equals(sku)) {
                    return purchase;
                }
            }
            return null;
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, whereas the real builder requires this call and its build() throws
         * without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int DEVELOPER_ERROR = 5;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
