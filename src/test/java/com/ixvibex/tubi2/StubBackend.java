package com.ixvibex.tubi2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Iterator;

import stubs.StubServer;
import unnamed.SettingsPreferences;

/**
 * Test helper: starts the stubs/ server on a free port and points the app at it. The plain-http
 * addresses (parser service, suggestions) go there through http.proxyHost/http.proxyPort; the page
 * addresses of the stored config (preference KEY_JSON_KEY_YT) are rewritten to
 * http://127.0.0.1:port/..., the other keys kept. Call start() in @Before (after Robolectric has
 * made the application) and stop() in @After.
 */
public final class StubBackend {
    public static StubServer server;

    private StubBackend() {
    }

    /** Starts the server and points the app at it; returns the page base, http://127.0.0.1:port/. */
    public static String start() throws IOException, JSONException {
        server = StubServer.start(0, Paths.get("stubs/server/catalogue.tsv"));
        String host = "127.0.0.1";
        String port = String.valueOf(server.port());
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        String base = "http://" + host + ":" + port + "/";

        Context context = RuntimeEnvironment.getApplication();
        SettingsPreferences settings = new SettingsPreferences(context);
        JSONObject config = settings.getYoutubeJson();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = config.optString(key);
            if (value.matches("https?://[^/]+/.*")) {
                config.put(key, value.replaceFirst("https?://[^/]+/", base));
            }
        }
        settings.prefs.edit().putString("KEY_JSON_KEY_YT", config.toString()).commit();
        return base;
    }

    public static void stop() {
        try {
            // No task of the test may outlive its server.
            TestUtil.drain();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            if (server != null) {
                server.stop();
                server = null;
            }
        }
    }
}
