/*
 * Works in two steps: doInBackground stores the installed versionName on the HomeActivity, then
 * onPostExecute posts message 1 to its messageHandler after the version has been read.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import com.ixvibex.tubi2.ui.HomeActivity;

/**
 * Reads the installed version for the splash screen, then tells it that startup is finished
 * (message 1).
 */
public class StartupTask extends BackgroundTask {
    public final HomeActivity home;

    public StartupTask(HomeActivity home, HomeActivity activity) {
        super(activity);
        this.home = home;
    }

    @Override
    public void doInBackground() {
        try {
            home.appVersion = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute() {
        Message message = home.messageHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("message", 1);
        message.setData(data);
        home.messageHandler.sendMessage(message);
    }
}
