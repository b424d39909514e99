package com.ixvibex.tubi2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.BackgroundTask;

/**
 * Test helper: lets background tasks and the main looper run until both are idle.
 */
public final class TestUtil {
    private TestUtil() {
    }

    /**
     * A task just handed to a worker thread is not counted active yet, so all must stay idle, with
     * no task completing, over a few checks in a row.
     */
    public static void drain() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundTask.EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        long done = -1;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = executor.getActiveCount() == 0 && executor.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle() && executor.getCompletedTaskCount() == done;
            done = executor.getCompletedTaskCount();
            quiet = idle ? quiet + 1 : 0;
            if (quiet == 3) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("background work still running after 20 s");
    }
}
