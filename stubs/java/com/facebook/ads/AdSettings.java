// Stand-in for com.facebook.ads.AdSettings of Facebook's Audience Network SDK (not available
// here): only the call the app makes; no ad is ever requested, so test devices change nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
