// Stand-in for com.ironsource.mediationsdk.IronSource, the entry point of the IronSource
// mediation SDK (not available here), with only the calls the app makes. No ad network is
// linked: every interstitial or banner load reports, through the listener the app set, that it
// failed, and no interstitial is ever ready.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    /** The SDK's code for a load that found no ad to show. */
    static final int NO_ADS_TO_SHOW = 509;

    static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
        // Nothing to initialise: no ad network is linked.
    }

    public static void setUserId(String userId) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    /** No advertising-id provider is linked, so the id is empty. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** The failure arrives later on the main thread, as the SDK's callbacks do. */
    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialAdLoadFailed(
                    new IronSourceError(NO_ADS_TO_SHOW, "Interstitial - No ads to show")));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /** Never reached: no interstitial is ever ready. */
    public static void showInterstitial() {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner != null && banner.bannerListener != null) {
            final IronSourceBannerLayout layout = banner;
            new Handler(Looper.getMainLooper()).post(() -> layout.bannerListener.onBannerAdLoadFailed(
                    new IronSourceError(NO_ADS_TO_SHOW, "Banner - No ads to show")));
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        // No banner is ever loaded, so there is nothing to release.
    }
}
