/*
 * Checks the subscription screen against the billing client used here, whose product, price and
 * purchase outcome are set through static calls before the activity starts. Those static settings
 * are shared by all tests, so closeStore runs after each one. Outcomes are read from the screen's
 * texts, from what the activity starts or finishes, and from toasts.
 */
package com.jalrera.maps2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.jalrera.maps2020.Maps.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Builds and resumes the activity; any product or purchase setup must come before this, since
     * the texts are read right after start with no further calls.
     */
    private PayActivity start() {
        return Robolectric.buildActivity(PayActivity.class).setup().get();
    }

    private String text(PayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void closeStore() {
        BillingClient.closeStore();
    }

    @Test
    public void offerShowsTheStorePriceBetweenItsWords() {
        // Offers the product "good_sub" at "$1.99"; the screen puts that price into three
        // sentences.
        BillingClient.offerProduct("good_sub", "$1.99");
        PayActivity activity = start();

        assertEquals("3 days free, then $1.99 a week", text(activity, R.id.first));
        assertEquals("The subscription renews at $1.99 a week until you cancel it", text(activity, R.id.second));
        assertEquals("All maps for $1.99 a week", text(activity, R.id.fs));
    }

    @Test
    public void payWithoutPurchaseKeepsTheOfferUp() {
        BillingClient.offerProduct("good_sub", "$1.99");
        PayActivity activity = start();

        // Without buyOnNextFlow the flow ends with no purchase, so nothing starts and the screen
        // stays open.
        activity.findViewById(R.id.buttonPay).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void acknowledgedPurchaseOpensTheCatalog() {
        BillingClient.offerProduct("good_sub", "$1.99");
        // Called before start so the next billing flow ends in a purchase; the activity then opens
        // the catalog and finishes.
        BillingClient.buyOnNextFlow();
        PayActivity activity = start();

        activity.findViewById(R.id.buttonPay).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payWithNoProductShowsError() {
        // With no product offered, pressing pay shows an "Error" toast and starts nothing.
        PayActivity activity = start();

        activity.findViewById(R.id.buttonPay).performClick();

        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheAppPageAndTheDocuments() {
        PayActivity activity = start();
        // links and pages are parallel arrays; the first page comes from the app's url string
        // resource, the other two are fixed document addresses.
        int[] links = {R.id.urlLink, R.id.policyLink, R.id.termsLink};
        String[] pages = {activity.getString(R.string.url), "https://docs.example/privacy-policy", "https://docs.example/terms-of-use"};

        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
    }
}
