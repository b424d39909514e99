package unnamed;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final List items;
    public final PagerHost holder;

    public PagerPageListener(PagerHost holder, List items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reselecting the current page does nothing. Only a real page change starts a search.
        if (holder.currentPage != position) {
            // The search for the new page runs 200 ms later on the current thread's looper. Only
            // the video page is started here; the playlist and channel pages search on their own.
            holder.currentPage = position;
            if (items.get(position) instanceof LoadMoreState) {
                (new Handler()).postDelayed(new SearchStarter((LoadMoreState) items.get(position)), 200L);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
