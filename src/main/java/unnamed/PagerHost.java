package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A fragment holding a pager; currentPage is the page shown, kept by PagerPageListener.
 */
public class PagerHost extends Fragment {
    public int currentPage;
}
