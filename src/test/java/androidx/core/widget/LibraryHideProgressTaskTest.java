package androidx.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryHideProgressTaskTest {

    /** The task hides the bar and clears the pending-hide state, as the bar's own delayed hide does. */
    @Test
    public void hidesTheBar() {
        ContentLoadingProgressBar bar = new ContentLoadingProgressBar(RuntimeEnvironment.getApplication());
        bar.setVisibility(View.VISIBLE);
        bar.mPostedHide = true;
        bar.mStartTime = 1234L;
        new HideProgressTask(bar).run();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(bar.mPostedHide);
        assertEquals(-1L, bar.mStartTime);
    }
}
