/*
 * Base class for one-shot work. Subclasses override doInBackground and onPostExecute, call start
 * once, and may call cancel at any time. start submits a job to a shared cached thread pool; the
 * job runs doInBackground and then posts onPostExecute to the main looper. Each of the two steps
 * checks the cancelled flag first.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground off the main thread, then onPostExecute back on it. A cancelled task skips
 * onPostExecute; the work already running is not interrupted.
 */
public class BackgroundTask {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public Activity activity;
    /**
     * The flag is volatile so that a cancel made on the main thread is seen by the pool thread
     * before it begins the work.
     */
    public volatile boolean cancelled = false;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public void doInBackground() {
    }

    public void onPostExecute() {
    }

    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    doInBackground();
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            onPostExecute();
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
