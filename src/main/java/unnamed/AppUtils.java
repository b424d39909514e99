/*
 * Static helpers for the app's screens. They share a video link, turn timestamps into relative
 * "ago" text, shorten large counts with K/M/B/T suffixes, and theme dialogs, popup menus and
 * checked-state colours. They also tint an EditText cursor through reflection, pick the overlay
 * window type, write error text to a file, and hand a video list to the player by broadcast. The
 * only shared state is the SUFFIXES table used by formatCount. createAlertDialogBuilder and
 * createPopupMenu wrap the context in the same light alert style, so dialogs and menus look alike.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    public static void shareVideo(Context context, VideoObject model) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The URL is built from model.videoId alone; the chooser wraps the send intent, and
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("https://www.youtube.com/watch?v=%s", model.videoId));
        shareIntent.setType("text/plain");
        shareIntent = Intent.createChooser(shareIntent, "Complete With");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    public static boolean isAutoRotateEnabled(Context context){
        // A missing setting reads as 0, so the method then reports auto-rotate as off.
        return Settings.System.getInt(context.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @SuppressLint("SimpleDateFormat")
    public static String timeAgo(String time) {
        // Null, empty or very short input gives null before any parsing is tried.
        if (TextUtils.isEmpty(time) || time.length() <= 2)
            return null;
        // The pattern has no zone, so the text is read in the device's default time zone;
        // DateFormat.parse stops after the seconds, so trailing text such as a fraction or a Z is
        // not read.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            Date currentDate = new Date();
            long diff = currentDate.getTime() - date.getTime();

            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            long minutes = seconds / 60;
            long hours = seconds / (60 * 60);
            long days = seconds / (60 * 60 * 24);
            long weeks = seconds / (60 * 60 * 24 * 7);
            // Months are fixed 30-day blocks and years are 360 days, so the larger units are
            // approximate.
            long months = seconds / (60 * 60 * 24 * 30);
            long years = seconds / (60 * 60 * 24 * 30 * 12);

            // The first unit whose count is still under its cap is used. Example: a diff of
            // 100,000 seconds gives 1666 minutes, 27 hours and 1 day, so the result is "1 day
            // ago".
            if (seconds < 60) {
                return seconds + " seconds ago";
            } else if (minutes < 60) {
                if (minutes > 1)
                    return minutes + " minutes ago";
                return minutes + " minute ago";
            } else if (hours < 24) {
                if (hours > 1)
                    return hours + " hours ago";
                else
                    return hours + " hour ago";
            } else if (days < 7) {
                if (days > 1)
                    return days + " days ago";
                else
                    return days + " day ago";
            } else if (weeks < 5) {
                if (weeks > 1)
                    return weeks + " weeks ago";
                else
                    return weeks + " week ago";
            } else if (months < 12) {
                if (months > 1)
                    return months + " months ago";
                else
                    return months + " month ago";
            } else {
                if (years > 1)
                    return years + " years ago";
                else
                    return years + " year ago";
            }
        } catch (ParseException e) {
            // Text that cannot be parsed is only logged; control falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    public static String decodeBase64(String base64) {
        try {
            // Each occurrence of the literal marker is removed before the remaining text is
            // decoded as UTF-8.
            String newBase64 = base64.replaceAll("Wa8S", "");
            return new String(Base64.decode(newBase64, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            // Any failure, including a null argument or bad Base64, is caught, and the empty
            // string is returned.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The index is the power of a thousand: the exponent divided by 3.
     */
    public static String[] SUFFIXES = new String[]{"", "K", "M", "B", "T"};

    public static String formatCount(long number) {
        // With a maximum of three integer digits, the pattern gives engineering notation, whose
        // exponent is always a multiple of 3.
        NumberFormat formatter = new DecimalFormat("##0E0");
        String result = formatter.format(number);
        // The last character is the single exponent digit: E3 maps to index 1, "K", E6 to "M", and
        // E0 to the empty suffix, so small numbers get no suffix.
        result = result.replaceAll("E[0-9]", SUFFIXES[Character.getNumericValue(result.charAt(result.length() - 1)) / 3]);
        // Drops the character just before the suffix until the result is at most 4 characters
        // long and no dot stands just before the suffix.
        while (result.length() > 4 || result.matches("[0-9]+\\.[A-Z]")) {
            // Trace: "5.821K" becomes "5.82K", then "5.8K", and stops at 4 characters; "101.8K"
            // becomes "101.K", and since a dot now stands before the suffix it becomes "101K".
            result = result.substring(0, result.length() - 2) + result.substring(result.length() - 1);
        }
        return result;
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        // The theme wrapper makes the dialog use the light alert style whatever the caller's own
        // theme is.
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogLight));

    }

    public static int getHighlightColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorHighLight);
    }

    public static PopupMenu createPopupMenu(Context context, View button) {
        // This uses the same style wrapper as the dialogs, so menus and dialogs match.
        return new PopupMenu(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogLight), button);
    }

    public static boolean isLargeScreen(Context context) {
        // The size bits are compared as numbers, so both large and xlarge layouts count as large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static ColorStateList createCheckedColorStateList(Context context) {
        // States are matched in order, and the empty set last matches anything. Checked, selected
        // or activated views get the highlight colour; all others are grey.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };

        int[] color = new int[]{
                getHighlightColor(context),
                getHighlightColor(context),
                getHighlightColor(context),
                Color.GRAY
        };

        return new ColorStateList(state, color);
    }

    /**
     * Sends the list and the clicked position to the player by broadcast. A trailing null entry
     * (a page still loading) is left out; the caller's list, which its adapter shows, stays as it is.
     */
    public static void openPlayer(Activity context, ArrayList<VideoObject> videoLists, int videoPosition) {
        videoLists = new ArrayList<>(videoLists);
        // The list must not be empty, because its last element is read without a check.
        if (videoLists.get(videoLists.size() - 1) == null) {
            videoLists.remove(videoLists.size() - 1);
        }
        ArrayList<VideoObject> videos = new ArrayList<>();
        int size = videoLists.size();
        // The window holds 51 videos: the clicked one plus 50 neighbours.
        int number = 50;
        // Long lists are cut to a window of videos around the clicked one
        if (size > 160) {
            size -= number;
            // With 200 videos the threshold is 150. Position 170 collects indices 170 down to 120,
            // so the window stays inside the list. Position 10 collects 10 up to 60.
            if (videoPosition >= size) {
                for (int i = videoPosition; i >= videoPosition - number; i--) {
                    videos.add(videoLists.get(i));
                }
            } else if (videoPosition < size) {
                for (int i = videoPosition; i <= videoPosition + number; i++) {
                    videos.add(videoLists.get(i));
                }
            }
            videoLists = videos;
            // In both directions the clicked video is the first entry of the window.
            videoPosition = 0;
        }
        context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        // The player gets the list and the position through this broadcast, not through an
        // activity start; a second broadcast is sent right after it.
        Intent intent = new Intent("action.player.ksnisai.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        intent.putParcelableArrayListExtra("videoLists", videoLists);
        intent.putExtra("videoPosition", videoPosition);
        context.sendBroadcast(intent);
        Intent intent2 = new Intent("action.player.ksnisai.INTENT_HIDDEN_ADS_WHEN_PLAYING");
        context.sendBroadcast(intent2);
    }

    public static void tintCursor(EditText editText, @ColorInt int color) {
        // Any failure, such as a missing private field, is swallowed and leaves the cursor as it
        // was.
        try {
            Field mCursorDrawableRes;
            // Reads TextView's private cursor resource id and the Editor object that draws the
            // cursor.
            mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableResId = mCursorDrawableRes.getInt(editText);
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object editor = mEditorField.get(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The editor's field is set to a two-slot array, with the same tinted drawable in both
            // slots.
            Drawable[] drawables = {drawable, drawable};
            Field mCursorDrawableField;
            mCursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawableField.setAccessible(true);
            mCursorDrawableField.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getOverlayWindowType() {
        // TYPE_SYSTEM_ALERT is used below API 26, and TYPE_APPLICATION_OVERLAY from API 26 on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
    /** Call this function to write error file. @params :
     * @params error : is files content error .
     * @params fileName : full name of file error .**/
    public static void writeErrorFile(String error,String fileName) {
        //Find the dir to save error files
        String sdDir = android.os.Environment.DIRECTORY_DOWNLOADS + "/DataError/";
        // The directory resolves to Download/DataError/ under the public external storage.
        File errorDir = Environment.getExternalStoragePublicDirectory(sdDir);

        // mkdirs also creates missing parent folders; its result is ignored, so an existing
        // directory is fine.
        new File(errorDir + "") .mkdirs();
        File errorFile = new File(errorDir, fileName);
        try {
            // An existing file with the same name is overwritten; the writer uses the platform's
            // default charset.
            FileOutputStream   fOut = new FileOutputStream(errorFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fOut);
            outputStreamWriter.write(error);
            outputStreamWriter.close();

        }
        catch (IOException e) {
            // A write failure is only logged; the caller is never told about it.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}
