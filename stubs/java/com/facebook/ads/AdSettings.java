// Stand-in for com.facebook.ads.AdSettings of Facebook's Audience Network SDK (not available
// here): only the test-device list the app adds to.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
