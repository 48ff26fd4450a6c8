/*
 * Stand-in for the ad SDK's banner AdView: there is no ad network here. It is a plain grey bar
 * with the word "Ad", so that whether the banner shows can be seen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF9E9E9E);
        setTextColor(0xFF000000);
    }

    public void loadAd(AdRequest request) {
    }
}
