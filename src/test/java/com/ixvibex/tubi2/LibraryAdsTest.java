package com.ixvibex.tubi2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LibraryAdsTest {

    /**
     * With showHomeInters 0 the launch shows the loading dialog and requests an interstitial; the
     * stand-in SDK reports the load failed to MainActivity, and the dialog is gone afterwards.
     */
    @Test
    public void launchShowsLoadingDialogUntilTheInterstitialFails() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE)
                .edit().putInt("showHomeInters", 0).commit();
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main.loadingDialog, ShadowDialog.getLatestDialog());
        TestUtil.drain();
        assertTrue(ShadowLog.getLogsForTag("MainActivity ").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.startsWith("AdLoadFailed")));
        assertFalse(main.loadingDialog.isShowing());

        // The failure report itself dismisses a loading dialog still up when it arrives.
        main.showLoadingDialog();
        IronSource.loadInterstitial();
        assertTrue(main.loadingDialog.isShowing());
        TestUtil.drain();
        assertFalse(main.loadingDialog.isShowing());
    }
}
