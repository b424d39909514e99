/*
 * Every edit of the field goes through afterTextChanged, which cancels the pending suggestion load
 * and reopens the panel for the new text; focusing the field opens it too. The keyboard's action
 * key calls search, which fills the field, closes the panel and keyboard, stores the text as
 * history and sends it to the video, playlist and channel pages. showPanel, hidePanel and collapse
 * share one suggestionTask, which is cancelled whenever the panel closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvibex.tubi2.R;

import java.util.ArrayList;

/**
 * The search tab: a search bar, a panel over the results with suggestions while text is typed and
 * the past searches while it is empty, and the results for videos, playlists and channels in a
 * pager. backHandled is true while the panel is shown; back then closes it.
 */
public class ParentFragment extends PagerHost
        implements TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    public Activity activity;
    /**
     * The last text passed to search; empty until the first search.
     */
    public String query = "";
    /**
     * Whether the search bar is shown; collapse sets it to false.
     */
    public boolean expanded = true;
    public boolean backHandled;
    public View searchBar;
    public EditText searchInput;
    public View clearButton;
    public ImageView toggleIcon;
    public View suggestionPanel;
    public RecyclerView suggestionList;
    public RecyclerView historyList;
    public SuggestionAdapter suggestionAdapter;
    public ItemAdapter historyAdapter;
    /**
     * The latest suggestion load; it stays set after finishing and is cancelled before a new
     * edit's load and whenever the panel hides.
     */
    public BackgroundTask suggestionTask;
    public ViewPager viewPager;
    /**
     * The same three page instances go into the pager and receive each search.
     */
    public LoadMoreState videoPage;
    public PlaylistSearchFragment playlistPage;
    public ChannelSearchFragment channelPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        activity = getActivity();
        searchBar = view.findViewById(R.id.layout_search_bar);
        searchInput = view.findViewById(R.id.edt_search);
        clearButton = view.findViewById(R.id.btn_clear);
        toggleIcon = view.findViewById(R.id.btn_toggle_search);
        suggestionPanel = view.findViewById(R.id.layout_suggestion);
        // The fragment itself handles the field: each edit refreshes the panel, the action key
        // searches and gaining focus opens the panel.
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnFocusChangeListener(this);
        clearButton.setOnClickListener(new SearchClearListener(this));
        toggleIcon.setOnClickListener(new ToggleClickListener(this));

        suggestionAdapter = new SuggestionAdapter(activity);
        // Suggestion taps go through StateHolder, history taps through OwnerListener, which
        // ItemAdapter requires.
        suggestionAdapter.listener = new StateHolder(this);
        suggestionList = view.findViewById(R.id.recycler_suggestion);
        suggestionList.setLayoutManager(new LinearLayoutManager(activity));
        suggestionList.setAdapter(suggestionAdapter);
        historyAdapter = new ItemAdapter(activity);
        historyAdapter.listener = new OwnerListener(this);
        historyList = view.findViewById(R.id.recycler_history);
        historyList.setLayoutManager(new LinearLayoutManager(activity));
        historyList.setAdapter(historyAdapter);

        videoPage = new LoadMoreState();
        playlistPage = new PlaylistSearchFragment();
        channelPage = new ChannelSearchFragment();
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(videoPage);
        pages.add(playlistPage);
        pages.add(channelPage);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Video");
        titles.add("Playlist");
        titles.add("Channel");
        // The child fragment manager is used because the pages live inside this fragment.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.fragments = pages;
        pagerAdapter.titles = titles;
        viewPager = view.findViewById(R.id.viewpager_result);
        viewPager.setAdapter(pagerAdapter);
        // All three pages stay alive, so each keeps its results while another is shown.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new PagerPageListener(this, pages));
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Searches text on the three result pages and records it in the search history. An empty text
     * starts nothing.
     */
    public void search(String text) {
        // Null or empty text returns before anything changes, so the field, panel and history stay
        // as they are.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // setText fires afterTextChanged, which reopens the panel and starts a suggestion load for
        // text; hidePanel runs after it and cancels that load and closes the panel, so these two
        // steps must stay in this order.
        searchInput.setText(text);
        // Puts the cursor after the last character.
        searchInput.setSelection(text.length());
        hidePanel();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        query = text;
        // Each search is stored through SearchHistoryDao before the pages are searched, so the
        // history panel lists it next time.
        new SearchHistoryDao(activity).insertHistory(text);
        videoPage.search(text);
        playlistPage.search(text);
        channelPage.searchChannels(text);
    }

    /**
     * Shows the panel: the suggestions for text, or the past searches when text is empty.
     */
    public void showPanel(String text) {
        // Set first, so back closes the panel from now on.
        backHandled = true;
        suggestionPanel.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            suggestionList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            // The past searches are read again from the database on every showing, so entries
            // added or deleted since then are current.
            historyAdapter.items = new SearchHistoryDao(activity).getHistory();
            historyAdapter.notifyDataSetChanged();
        } else {
            historyList.setVisibility(View.GONE);
            suggestionList.setVisibility(View.VISIBLE);
            // Kept in suggestionTask so the next edit, hidePanel or collapse can cancel it.
            suggestionTask = new SuggestionLoader(this, activity, text);
            suggestionTask.start();
        }
    }

    public void hidePanel() {
        // Null until a suggestion load has started.
        if (suggestionTask != null) {
            suggestionTask.cancel();
        }
        backHandled = false;
        suggestionPanel.setVisibility(View.GONE);
    }

    public void handleBack() {
        // Back only closes the panel; the search bar and the results stay.
        hidePanel();
    }

    /**
     * Hides the search bar and the panel; ToggleClickListener shows the bar again.
     */
    public void collapse() {
        // The panel closes first, so no suggestion load keeps running while the bar is hidden.
        hidePanel();
        searchBar.setVisibility(View.GONE);
        expanded = false;
        // The toggle now shows the search icon for bringing the bar back.
        toggleIcon.setImageResource(R.drawable.ic_search_black_24dp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The clear button shows only while there is text: typing "a" shows it, and deleting back
        // to "" hides it.
        clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Each edit cancels the load started for the previous text; typing "ca" cancels the load
        // begun for "c".
        if (suggestionTask != null) {
            suggestionTask.cancel();
        }
        // An empty field switches the panel to the past searches.
        showPanel(text);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action searches, whatever actionId is, and returning true marks the action
        // as handled.
        search(v.getText().toString());
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the panel; losing focus leaves it as it is.
        if (hasFocus) {
            showPanel(searchInput.getText().toString());
        }
    }
}
