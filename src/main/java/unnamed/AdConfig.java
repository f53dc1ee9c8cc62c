/*
 * Shows ads in the app's screens. showBanner loads a native ad and, once it fills, renders it into
 * a given layout, while showAd does the same over an activity's whole content. One interstitial is
 * shared app-wide in a static field: loadInterstitial loads it, and it is checked before a theme
 * download. isNetworkAvailable hands the connectivity question to NetworkChecker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.InterstitialAd;

// Ad placements. The ad SDKs are stand-ins (stubs/com/facebook/ads, stubs/com/google/android/gms/ads)
// that never fill an ad.
public class AdConfig {
    public static String bannerAdId = "YOUR_BANNER_ID";
    public static String interstitialAdId = "YOUR_INTERSTITIAL_ID";
    public static String nativeAdId = "YOUR_NATIVE_ID";

    public static InterstitialAd interstitialAd = new InterstitialAd();

    public static boolean isNetworkAvailable(Context context) {
        return new NetworkChecker(context).isOnline();
    }

    // loads an ad of the placement into the layout once it fills
    public static void showBanner(final Activity activity, final ViewGroup layout, String placementId) {
        // Declared final so the listener below can render this same ad once it loads. Each call
        // makes a new ad, so two calls can add two views.
        final NativeAd ad = new NativeAd(activity, placementId);
        ad.setAdListener(new AdListener() {
            // Load errors are dropped, and the layout is left as it was.
            @Override
            public void onError(Ad a, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad a) {
                layout.addView(NativeAdView.render(activity, ad, NativeAdView.Type.HEIGHT_120));
            }

            @Override
            public void onAdClicked(Ad a) {
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }
        });
        ad.loadAd();
    }

    // a banner over the screen's content
    public static void showAd(Activity activity, String placementId) {
        showBanner(activity, (ViewGroup) activity.findViewById(android.R.id.content), placementId);
    }

    public static void loadInterstitial(Activity activity, String adUnitId) {
        interstitialAd.loadAd(adUnitId);
    }
}
