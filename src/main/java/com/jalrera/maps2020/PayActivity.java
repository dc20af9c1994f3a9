/*
 * Shows a subscription paywall with a looping background video, a pulsing pay button and price
 * text that is filled in once billing is ready. onCreate connects a BillingClient and, after setup
 * succeeds, queries details for SKU_ID as a subscription, then keeps the first result in
 * skuDetails. onPayClick can launch the purchase flow only after that field is set. Purchase
 * updates go through a listener that acknowledges each purchased item matching SKU_ID, and a
 * successful acknowledgment calls payComplete, which opens MainActivity and closes this screen.
 */
package com.jalrera.maps2020;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalrera.maps2020.Maps.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends AppCompatActivity {

    /**
     * Three labels that all get the same text pattern, with the store price placed between two
     * string resources.
     */
    TextView first, second, fs;
    Button button;
    VideoView videoView;
    BillingClient billingClient;
    /**
     * Used both to query product details and to pick matching items from purchase updates, so both
     * paths depend on this one value.
     */
    String SKU_ID = "good_sub";
    /**
     * Stays null until the details query returns OK with a non-empty list; onPayClick checks for
     * that.
     */
    SkuDetails skuDetails;

    /**
     * Flips between 0 and 1 on each timer tick, so the button takes turns growing and shrinking.
     */
    int animState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acriviry_pay);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        button = findViewById(R.id.buttonPay);
        videoView = findViewById(R.id.videoView);
        fs = findViewById(R.id.fs);

        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_back));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });

        // First fires after 700 ms, then every 700 ms, matching the 700 ms animation length. So
        // the button reaches 1.1 by 1.15 around 1400 ms and returns to 1.0 around 2100 ms. The
        // timer thread can't touch views, so each tick posts its work to the UI thread.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animState == 0) {
                            animState = 1;
                            button.animate().scaleX(1.1f).scaleY(1.15f).setDuration(700).start();
                        } else {
                            animState = 0;
                            button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(700).start();
                        }
                    }
                });
            }
        }, 700, 700);

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                // A non-OK code or a null list, for example when the user cancels, is ignored.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase p : list) {
                        // Only PURCHASED items are acknowledged; pending ones, allowed by
                        // enablePendingPurchases, are skipped here.
                        if (p.getSku().equals(SKU_ID) && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build();

                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // Runs only on a successful acknowledgment, so a failed
                                        // one leaves the user on this screen.
                                        payComplete();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };

        // The update listener has to be given at build time, which is why it is defined above.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        // Connecting is asynchronous; the details query is made only from the setup callback and
        // only when setup returns OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(SKU_ID);
                    // SUBS type, since SKU_ID is looked up as a subscription product.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(skuList).build();

                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                                // Only one id was requested, so the first entry is the one used.
                                skuDetails = list.get(0);
                                // getPrice returns the store's formatted price string, which goes
                                // between the two resource strings, separated by spaces.
                                first.setText(getString(R.string.first1) + " " + skuDetails.getPrice() + " " + getString(R.string.first2));
                                second.setText(getString(R.string.second1) + " " + skuDetails.getPrice() + " " + getString(R.string.second2));
                                fs.setText(getString(R.string.fs1) + " " + skuDetails.getPrice() + " " + getString(R.string.fs2));
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * finish removes the paywall, so Back from MainActivity does not return here.
     */
    public void payComplete() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Link handlers take a View, the signature used by layout android:onClick handlers, and open
     * their address in whatever app handles ACTION_VIEW.
     */
    public void onUrlClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url))));
    }

    public void onPolicyClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy-policy")));
    }

    public void onTermsClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/terms-of-use")));
    }

    /**
     * Before the details query has succeeded, tapping only shows a short toast; afterwards the
     * result arrives through the purchase update listener.
     */
    public void onPayClick(View view) {
        if (skuDetails != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            billingClient.launchBillingFlow(this, billingFlowParams);
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }
}
