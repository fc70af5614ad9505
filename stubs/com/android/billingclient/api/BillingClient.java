// Stand-in for Play Billing 4's BillingClient (the library is not served here; nothing is ever charged). Every answer
// comes on the main thread: setup succeeds; a SKU query answers one SkuDetails per asked SKU, with no price; a purchase
// flow answers USER_CANCELED (1) and tells the purchases listener so, with no purchase, unless a test's own
// queuePurchase(sku) call queued one for that SKU: then it answers OK (0) and delivers one PURCHASED Purchase with a
// fresh token; consuming answers OK with the token.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    private static final List<String> queuedSkus = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow for this SKU is paid. */
    public static void queuePurchase(String sku) {
        queuedSkus.add(sku);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            skuDetailsList.add(new SkuDetails(sku));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK), skuDetailsList));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        if (!queuedSkus.remove(sku)) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null));
            return new BillingResult(USER_CANCELED);
        }
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
        post(() -> listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase)));
        return new BillingResult(OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        post(() -> responseListener.onConsumeResponse(new BillingResult(OK), params.getPurchaseToken()));
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
