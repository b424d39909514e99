package unnamed;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixvibex.tubi2.MainActivity;

/**
 * Fills in MainActivity's appVersion from the installed package when the splash screen did not
 * pass one.
 */
public class VersionCheckTask implements Runnable {
    public final MainActivity activity;

    public VersionCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.appVersion)) {
            return;
        }
        try {
            activity.appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
