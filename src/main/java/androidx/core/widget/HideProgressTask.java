package androidx.core.widget;

import androidx.core.widget.ContentLoadingProgressBar;

public final class HideProgressTask implements Runnable {
   public final ContentLoadingProgressBar progressBar;

   @Override
   public final void run() {
      ContentLoadingProgressBar progressBar = this.progressBar;
      // Clears the pending-hide flag and resets the start time to -1 before hiding. 8 is
      // View.GONE.
      progressBar.mPostedHide = false;
      progressBar.mStartTime = -1L;
      progressBar.setVisibility(8);
   }

   public HideProgressTask(ContentLoadingProgressBar progressBar) {
      this.progressBar = progressBar;
   }
}
