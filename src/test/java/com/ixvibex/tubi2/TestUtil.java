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
     * Idle means: no worker thread of BackgroundTask's pool is running (a task just handed to a
     * worker is not counted active yet, but its thread already runs), none is active, no task
     * completed and the main looper has nothing due, over a few checks in a row.
     */
    public static void drain() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundTask.EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        long done = -1;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = executor.getActiveCount() == 0 && executor.getQueue().isEmpty() && workersWaiting()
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

    private static String workerPrefix;

    private static boolean workersWaiting() {
        if (workerPrefix == null) {
            try {
                String name = BackgroundTask.EXECUTOR.submit(() -> Thread.currentThread().getName()).get();
                workerPrefix = name.substring(0, name.lastIndexOf('-') + 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(workerPrefix) && thread.getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }
}
