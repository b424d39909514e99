// Stand-in for com.ironsource.mediationsdk.IronSourceBannerLayout of the IronSource SDK (not
// available here): an empty frame that keeps the listener IronSource.loadBanner reports to.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener bannerListener;

    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }
}
