/*
 * Stand-in for the ad SDK's InterstitialAd: there is no ad network here. loadAd makes a blank ad
 * ready and hands onAdLoaded() to the listener on the main thread's next turn. show() uses the ad
 * up and hands onAdClosed() to the listener on the next turn, as if the user closed the ad at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        tellListener(false);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        tellListener(true);
    }

    private void tellListener(final boolean closed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && closed) {
                    listener.onAdClosed();
                } else if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
