/*
 * Provides typed getters and setters over one private SharedPreferences file. Each getter passes
 * its own default, which is returned while the key is absent. Boolean setters write through
 * edit().apply(), and int setters go through StringHelper.putIntPreference.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPreferences {
    public SharedPreferences prefs;

    public SettingsPreferences(Context context) {
        prefs = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
    }

    public boolean isActivityRunning() {
        // The getter and setter share this exact key, so changing it in only one of them loses the
        // stored value.
        return prefs.getBoolean("activityRuning", false);
    }
    public void setActivityRunning(boolean running) {
        prefs.edit().putBoolean("activityRuning", running).apply();
    }

    public int getFloatStatus() {
        return prefs.getInt("floatStatus", 0);
    }
    public void setFloatStatus(int status) {
        StringHelper.putIntPreference(prefs, "floatStatus", status);
    }

    public int getCountFavorite() {
        return prefs.getInt("countFavorite", 1);
    }

    public int getCountPlaylistId() {
        return prefs.getInt("countPlaylistId", 1);
    }

    public boolean isEnableSleep() {
        return prefs.getBoolean("enableSleep", false);
    }

    public int getFloatEn() {
        return prefs.getInt("floatEn", 1);
    }

    public int getFloatingSize() {
        return prefs.getInt("floatingSize", 1);
    }

    public JSONObject getYoutubeJson() {
        // When nothing is stored under this key, the built-in JSON default is parsed instead.
        // PlaylistSearchFragment.search reads the youtubeUrlSearchQuery and sortPlaylist fields
        // from it.
        String config = prefs.getString("KEY_JSON_KEY_YT",
                "{\"youtubeUrlBase\":\"https://www.youtube.com/\",\"youtubeUrlSearchQuery\":\"https://www.youtube.com/results?search_query=\",\"youtubeUrlPlaylistList\":\"https://www.youtube.com/playlist?list=\",\"clientNameKey\":\"X-YouTube-Client-Name\",\"clientVersionKey\":\"X-YouTube-Client-Version\",\"sortVideo\":\"&sp=EgIQAQ%253D%253D\",\"sortPlaylist\":\"&sp=EgIQAw%253D%253D\",\"sortChannel\":\"&sp=EgIQAg%253D%253D\",\"videoOfChannel\":\"/videos?view=0&sort=p&flow=grid\",\"playlistOfChannel\":\"/playlists?view=1&sort=lad&flow=grid\",\"clientName\":\"1\",\"clientVersion\":\"2.20200214.04.00\",\"UserAgent\":\"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)\"}");
        JSONObject json = null;
        try {
            json = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when the stored string cannot be parsed as JSON, since the exception is
        // only printed.
        return json;
    }

    public int getRepeat() {
        return prefs.getInt("isRepeat", 0);
    }
    public void setRepeat(int repeatMode) {
        StringHelper.putIntPreference(prefs, "isRepeat", repeatMode);
    }

    public boolean isServices() {
        return prefs.getBoolean("services", false);
    }
    public void setServices(boolean bool) {
        prefs.edit().putBoolean("services", bool).apply();
    }

    public int getShowIntersBackPlayer() {
        return prefs.getInt("showIntersBackPlayer", 5);
    }

    public int getShowHomeInters() {
        return prefs.getInt("showHomeInters", 5);
    }

    public int getShowIntersBackSearch() {
        return prefs.getInt("showIntersBackSearch", 5);
    }

    public int getMode() {
        // The default of 2 selects SearchByChannelTask in PlaylistSearchFragment.search.
        return prefs.getInt("mode", 2);
    }

    public boolean isRandom() {
        return prefs.getBoolean("isRandom", false);
    }

    public int getTimeSleep() {
        // The default works out as 1000*60*30 = 1,800,000.
        return prefs.getInt("timeSleep", 1000*60*30);
    }
}
