// Stand-in for Google Play services ads, which is not served here: the listener of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
