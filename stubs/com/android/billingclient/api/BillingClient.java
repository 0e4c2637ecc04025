// Stand-in for Google Play Billing's BillingClient: a fake store that answers
// USER_CANCELED to every purchase unless a test sets another answer.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static final Set<String> storeProducts = new HashSet<>();
    private static final List<Purchase> handedOut = new ArrayList<>();
    private static int nextResponseCode = BillingResponseCode.USER_CANCELED;
    private static List<Purchase> nextPurchases = null;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored; the real builder needs it to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void setStoreProducts(String... productIds) {
        storeProducts.clear();
        storeProducts.addAll(Arrays.asList(productIds));
    }

    public static void setNextPurchaseResult(int responseCode, Purchase... purchases) {
        nextResponseCode = responseCode;
        nextPurchases = purchases == null ? null : new ArrayList<>(Arrays.asList(purchases));
    }

    public static void reset() {
        storeProducts.clear();
        handedOut.clear();
        nextResponseCode = BillingResponseCode.USER_CANCELED;
        nextPurchases = null;
    }

    /**
     * Reports OK without connecting, unlike the real client, which binds to the Play Store
     * service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (storeProducts.contains(product.productId)) {
                found.add(new ProductDetails(product.productId));
            }
        }
        post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : handedOut) {
            if (Objects.equals(purchase.getPurchaseToken(), params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    /**
     * No purchase screen is shown, unlike the real call: it returns OK, and the listener later
     * gets the result queued by setNextPurchaseResult, which is USER_CANCELED with null purchases
     * by default and is used only once.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = new BillingResult(nextResponseCode, "");
        final List<Purchase> purchases = nextPurchases;
        if (purchases != null) {
            handedOut.addAll(purchases);
        }
        nextResponseCode = BillingResponseCode.USER_CANCELED;
        nextPurchases = null;
        if (listener != null) {
            post(() -> listener.onPurchasesUpdated(result, purchases));
        }
        return ok();
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
