package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Facebook Audience Network SDK's NativeAdView; as no ad fills, it renders nothing. */
public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        // An empty view here, while the SDK's render returns the laid-out ad.
        return new View(context);
    }
}
