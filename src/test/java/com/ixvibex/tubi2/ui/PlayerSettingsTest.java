/*
 * Checks the settings screen's rows against the player: row 0 picks the floating window size
 * through a single-choice dialog, row 1 switches floating on or off and row 2 switches the page
 * mode. Each choice is stored as an int in the "MySharedPreferences" file, which the tests read
 * back. The size test also starts PlayerServiceOnline and plays a list through its broadcast, so
 * the change can be seen on its floating layout. The main looper is idled after each action so
 * posted work and broadcasts have run before the asserts.
 */
package com.ixvibex.tubi2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.player.PlayerServiceOnline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import unnamed.DbManager;
import unnamed.SettingsAdapter;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    Context app;
    SharedPreferences prefs;
    SettingActivity activity;
    RecyclerView rows;

    @Before
    public void setUp() {
        // Clears DbManager's static database and helper so each test begins without ones left by
        // an earlier test.
        DbManager.database = null;
        DbManager.helper = null;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        rows = activity.findViewById(R.id.recycler_view);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    TextView value(int row) {
        // Only works on a laid-out row, since findViewHolderForAdapterPosition returns null for a
        // position with no bound view holder.
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_setting_value);
    }

    @Test
    public void choosingAnotherFloatingSizeResizesThePlayerWindow() {
        PlayerServiceOnline service = Robolectric.buildService(PlayerServiceOnline.class).create().get();
        ArrayList<VideoObject> videos = new ArrayList<>();
        videos.add(new VideoObject());
        videos.add(new VideoObject());
        // The play action with two empty videos leads the service to lay out its floating window,
        // checked next at the normal width.
        app.sendBroadcast(new Intent("action.player.ksnisai.INTENT_ITEM_VIDEO_CLICKED_PLAY")
                .putParcelableArrayListExtra("videoLists", videos));
        idle();
        int normal = app.getResources().getDimensionPixelOffset(R.dimen.floating_drag_width);
        assertEquals(normal, service.floatContentLayout.getLayoutParams().width);
        assertEquals("Normal", value(0).getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        // A row scrolled out and reused for another size shows that size, unticked.
        CheckedTextView reused = (CheckedTextView) list.getAdapter().getView(2, list.getChildAt(1), list);
        assertEquals(SettingsAdapter.FLOATING_SIZES[2], reused.getText().toString());
        assertFalse(reused.isChecked());
        // Picks the fourth entry, index 3, which is then stored as floatingSize 3 and shown as
        // "Large".
        list.performItemClick(list.getChildAt(3), 3, 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(3, prefs.getInt("floatingSize", -1));
        assertEquals(app.getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_large),
                service.floatContentLayout.getLayoutParams().width);
        assertEquals(app.getResources().getDimensionPixelOffset(R.dimen.floating_drag_height_large),
                service.floatContentLayout.getLayoutParams().height);
        assertEquals("Large", value(0).getText().toString());
    }

    ListView findList(View view) {
        // Depth-first search of the dialog's view tree; returns the first ListView met, or null if
        // there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchRowsFlipFloatingAndPageMode() {
        Switch floating = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_setting);
        Switch mode = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_setting);
        assertEquals(true, floating.isChecked());
        assertEquals(true, mode.isChecked());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // One click each stores floatEn 0 and mode 1; a second click on the mode row stores 2, so
        // the mode switch moves between 1 and 2 rather than 0 and 1.
        assertEquals(0, prefs.getInt("floatEn", -1));
        assertEquals(1, prefs.getInt("mode", -1));
        assertEquals(false, ((Switch) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_setting)).isChecked());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, prefs.getInt("mode", -1));
    }
}
