/*
 * Background task that fetches search suggestions for a query and gives them to the owner
 * fragment's suggestion adapter. doInBackground calls the suggestion endpoint, parses the JSON
 * reply into SuggestionItems and stores them in suggestions. onPostExecute swaps them into the
 * adapter and refreshes it.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SuggestionLoader extends BackgroundTask {
    public final ParentFragment owner;
    public final String query;
    public ArrayList<SuggestionItem> suggestions = new ArrayList<>();

    public SuggestionLoader(ParentFragment owner, Activity activity, String query) {
        super(activity);
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void doInBackground() {
        // list stays null until the response has been read, so a network failure leaves
        // suggestions null, while a parse failure after that leaves the items read so far.
        ArrayList<SuggestionItem> list = null;

        try {
            // The query is URL-encoded as UTF-8, so cat videos becomes cat+videos.
            String endpoint = String.format("http://suggestqueries.google.com/complete/search?hl=en&ds=yt&client=youtube&hjson=t&cp=1&q=%s&format=5&alt=json", URLEncoder.encode(query, "UTF-8"));
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(endpoint);

            Request request = builder.build();
            Response response = client.newCall(request).execute();
            String result = response.body().string();

            list = new ArrayList<>();
            JSONArray json = new JSONArray(result);
            // Element 1 of the reply must be an array of arrays, and element 0 of each inner array
            // is the suggestion text.
            JSONArray jsonArray = json.getJSONArray(1);

            int size = jsonArray.length();
            for (int i = 0; i < size; ++i) {
                JSONArray entry = jsonArray.getJSONArray(i);
                String suggestion = entry.getString(0);
                // Html.fromHtml decodes markup and entities, so &amp; becomes &.
                String suggestionText = Html.fromHtml(suggestion).toString();

                SuggestionItem item = new SuggestionItem();
                item.text = suggestionText;
                list.add(item);
            }

        } catch (Exception ignored) {
        }

        // All exceptions are caught without logging, so a failure shows only as a null or short
        // list.
        suggestions = list;
    }

    @Override
    public void onPostExecute() {
        // The adapter gets whatever doInBackground left, which may be null or a partial list.
        owner.suggestionAdapter.items = suggestions;
        owner.suggestionAdapter.notifyDataSetChanged();
    }
}
