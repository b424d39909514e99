// Stand-in for com.ironsource.mediationsdk.integration.IntegrationHelper of the IronSource SDK
// (not available here).
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "no ad network adapters are integrated");
    }
}
