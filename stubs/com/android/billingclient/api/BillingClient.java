// Stand-in for Google Play Billing 3 (com.android.billingclient.api), which no registry serves.
// A plain store that answers unpaid: the connection sets up OK, it offers no product and every billing flow is
// cancelled with no purchase. Only a test's own call changes that: offerProduct puts a product with its price on
// sale, buyOnNextFlow makes the next billing flow buy, closeStore takes both back. No file, setting or date does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private static final Map<String, String> offered = new HashMap<>();
    private static boolean buyOnNextFlow;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the store offers this product at this price. */
    public static void offerProduct(String sku, String price) {
        offered.put(sku, price);
    }

    /** For tests only: the next billing flow buys its product. */
    public static void buyOnNextFlow() {
        buyOnNextFlow = true;
    }

    /** For tests only: back to a store that offers nothing and sells nothing. */
    public static void closeStore() {
        offered.clear();
        buyOnNextFlow = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (offered.containsKey(sku)) {
                details.add(new SkuDetails(sku, offered.get(sku)));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!buyOnNextFlow) {
            BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(cancelled, null);
            return cancelled;
        }
        buyOnNextFlow = false;
        Purchase purchase = new Purchase(params.getSkuDetails().getSku(), Purchase.PurchaseState.PURCHASED,
                UUID.randomUUID().toString());
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        return ok;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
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
