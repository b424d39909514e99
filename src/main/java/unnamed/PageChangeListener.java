/*
 * Registered on the pager so that a swipe selects the matching tab in MainActivity; the scrolling
 * callbacks do nothing.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.ixvibex.tubi2.MainActivity;

/**
 * Keeps MainActivity's tab highlight in step with swipes between pages.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;
    public final TabPagerAdapter adapter;

    public PageChangeListener(MainActivity activity, TabPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // selectTab runs only when currentTab differs from the new page, so a page that already
        // matches the tab makes no further call.
        if (activity.currentTab != position) {
            activity.selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
