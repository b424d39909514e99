package androidx.core.widget;

import android.view.View;

public final class HideProgressTask implements Runnable {
   public final ContentLoadingProgressBar progressBar;

   @Override
   public final void run() {
      ContentLoadingProgressBar progressBar = this.progressBar;
      // Clears the pending-hide flag and resets the start time to -1 before hiding.
      progressBar.mPostedHide = false;
      progressBar.mStartTime = -1L;
      progressBar.setVisibility(View.GONE);
   }

   public HideProgressTask(ContentLoadingProgressBar progressBar) {
      this.progressBar = progressBar;
   }
}
