/*
 * Stand-in for the app store's billing service: there is no store here. It always answers
 * unpaid. Only a test's own call to markBought makes an item bought, for its next purchase alone
 * (donations are consumed when bought).
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingService {

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean purchased);
    }

    private static final Set<String> bought = new HashSet<String>();

    /** For tests only: the next purchase of this item succeeds. */
    public static void markBought(String sku) {
        bought.add(sku);
    }

    /** Answers on the main thread's next turn, as the store would after its own screen. */
    public void purchase(final String sku, final PurchaseListener listener) {
        final boolean purchased = bought.remove(sku);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(sku, purchased);
            }
        });
    }
}
