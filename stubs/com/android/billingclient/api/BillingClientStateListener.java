// Stand-in for Google Play Billing 3 (com.android.billingclient.api), which no registry serves: see BillingClient.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
