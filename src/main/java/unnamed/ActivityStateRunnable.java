/*
 * When run, reads the activity's show-inters-back-player setting and, for the values 0, 1 or 2,
 * shows the loading dialog and then starts an interstitial load.
 */
package unnamed;

import com.ixvibex.tubi2.MainActivity;

public class ActivityStateRunnable implements Runnable {
    public final MainActivity activity;

    public ActivityStateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity act = this.activity;

        // All three branches make the same two calls, so any other value, such as 3 or -1, skips
        // both; the setting is read again for each comparison.
        if (act.appSettings.getShowIntersBackPlayer() == 0) {
            act.showLoadingDialog();
            act.loadInterstitialAd();
        } else {
            if (act.appSettings.getShowIntersBackPlayer() == 1) {
                act.showLoadingDialog();
                act.loadInterstitialAd();
            } else {
                if (act.appSettings.getShowIntersBackPlayer() == 2) {
                    act.showLoadingDialog();
                    act.loadInterstitialAd();
                }
            }
        }
    }
}
