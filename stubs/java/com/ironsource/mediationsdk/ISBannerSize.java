// Stand-in for com.ironsource.mediationsdk.ISBannerSize of the IronSource SDK (not available
// here): only the BANNER size the app asks for.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
