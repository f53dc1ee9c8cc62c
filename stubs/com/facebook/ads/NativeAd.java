package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK's NativeAd: it never fills, every load ends in NO_FILL. */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }
}
