package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Text, number and time helpers shared by the screens, and the one page fetch they all use.
 */
public class TimeFormatter {

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * A count with grouping separators, such as 1,234.
     */
    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }

    /**
     * A duration text such as 4:13 or 1:02:03 in seconds; text without digits gives 0.
     */
    public static int parseDuration(String text) {
        if (text == null) {
            return 0;
        }
        int seconds = 0;
        for (String part : text.trim().split(":")) {
            seconds = seconds * 60 + parseCount(part);
        }
        return seconds;
    }

    /**
     * The digits of a text such as "1,234,567 views"; text without digits gives 0.
     */
    public static long parseViewCount(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * The digits of a text such as "123 videos"; text without digits gives 0.
     */
    public static int parseCount(String text) {
        return (int) parseViewCount(text);
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * The playlist page address for a playlist id, from the stored page config.
     */
    public static String buildQuery(SettingsPreferences settings, String playlistId) {
        return settings.getYoutubeJson().optString("youtubeUrlPlaylistList") + playlistId;
    }

    /**
     * Fetches a page as text with the configured user agent. A failed fetch gives an empty page.
     */
    public static String fetchPage(Context context, String url) {
        Request request = new Request.Builder().url(url)
                .header("User-Agent", new SettingsPreferences(context).getYoutubeJson().optString("UserAgent"))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
