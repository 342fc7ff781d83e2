// Stand-in for the ad SDK's banner view: with no ad network, a banner that loads shows as a plain
// placeholder strip, and stays empty when the device has no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (MobileAds.isNetworkActive(getContext())) {
            setBackgroundColor(Color.LTGRAY);
        }
    }
}
