// Stand-in for com.ironsource.mediationsdk.ISBannerSize of the IronSource SDK (not available
// here): only the BANNER size the app asks for.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER", 320, 50);

    public final String description;
    public final int width;
    public final int height;

    public ISBannerSize(String description, int width, int height) {
        this.description = description;
        this.width = width;
        this.height = height;
    }
}
