package com.ixvibex.tubi2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.object.VideoObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseHelper;
import unnamed.DbManager;

/**
 * Test helper of the lists tests: videos, the player's way of recording them, and the row, dialog
 * and menu steps a user takes.
 */
public final class ListsTestUtil {
    private ListsTestUtil() {
    }

    /** Each test gets a new application, so the shared database holder starts empty. */
    public static void resetDatabase() {
        DbManager.database = null;
        DbManager.helper = null;
    }

    public static VideoObject video(String id) {
        VideoObject v = new VideoObject();
        v.videoId = id;
        v.title = "Title " + id;
        v.author = "Author " + id;
        v.thumbnail = "http://img.test/" + id + ".jpg";
        v.duration = 61;
        v.viewCount = 1234;
        v.uploadDate = "2 years ago";
        return v;
    }

    /** Records a play as PlayerServiceOnline does: the next history order, update or insert, refresh. */
    public static VideoObject play(String id, int order) {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(context);
        VideoObject v = video(id);
        v.historyOrder = order;
        if (db.contains(id)) db.updateHistory(v);
        else db.insertVideo(v);
        context.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_HISTORY"));
        return v;
    }

    /** Marks a favourite as the player's favourite button does. */
    public static VideoObject favorite(String id, int order) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        VideoObject v = video(id);
        v.favoriteOrder = order;
        if (db.contains(id)) db.updateFavorite(v);
        else db.insertVideo(v);
        return v;
    }

    public static String ids(List<VideoObject> videos) {
        StringBuilder sb = new StringBuilder();
        for (VideoObject v : videos) sb.append(sb.length() == 0 ? "" : ",").append(v.videoId);
        return sb.toString();
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes a row away through the ItemTouchHelper callback attached to the list. */
    public static void swipe(ItemTouchHelper helper, RecyclerView list, int position) throws Exception {
        row(list, position);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ((ItemTouchHelper.Callback) field.get(helper))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        TestUtil.drain();
    }

    /** The video list and position of the last play request sent to the player. */
    public static String lastPlay() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if ("action.player.ksnisai.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(intent.getAction())) {
                ArrayList<VideoObject> list = intent.getParcelableArrayListExtra("videoLists");
                return ids(list) + "@" + intent.getIntExtra("videoPosition", -1);
            }
        }
        return null;
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the latest dialog's text field (if a name is given) and presses a button. */
    public static void answer(String name, int button) {
        AlertDialog dialog = dialog();
        if (name != null) {
            editText(dialog.getWindow().getDecorView()).setText(name);
        }
        dialog.getButton(button).performClick();
        TestUtil.drain();
    }

    public static void ok() {
        answer(null, DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks an entry of the latest list dialog. */
    public static void pick(int position) {
        dialog().getListView().performItemClick(null, position, position);
        TestUtil.drain();
    }

    /** Opens a row's option menu and clicks one of its items. */
    public static void rowMenu(View row, int itemId) {
        row.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        TestUtil.drain();
    }

    public static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
