package unnamed;

import android.app.Activity;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * Fetches one page in the background and hands its text to the callback on the main thread. The
 * address comes percent-encoded (ResolveUrlTask stores it so) and is decoded before the fetch. A
 * failed fetch hands on "".
 */
public class PlaylistRequest extends BackgroundTask {
    public String url;
    public SearchParserHelper.StringCallback callback;
    public String result = "";

    public PlaylistRequest(Activity activity) {
        super(activity);
    }

    public void request(String url, SearchParserHelper.StringCallback callback) {
        this.url = url;
        this.callback = callback;
        start();
    }

    @Override
    public void doInBackground() {
        try {
            result = TimeFormatter.fetchPage(activity, URLDecoder.decode(url, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute() {
        callback.onResult(result);
    }
}
