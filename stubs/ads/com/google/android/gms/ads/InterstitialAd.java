// Stand-in for the ads service (not rebuilt): a loaded interstitial shows as an "Ad" toast.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void show() {
        if (loaded) Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
    }
}
