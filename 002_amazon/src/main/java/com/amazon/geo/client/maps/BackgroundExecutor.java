package com.amazon.geo.client.maps;

import android.content.Context;

import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.geo.client.maps.util.MapsLog;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * The application's shared background thread: tasks run one at a time, in order, off the UI and
 * renderer threads. Looked up with {@code Components.required(context, BackgroundExecutor.class)}.
 */
@RegisteredComponent(PolarisComponentNames.APPCOMPONENT_EXECUTOR_BACKGROUND)
public class BackgroundExecutor extends ScheduledThreadPoolExecutor {

    private static final String TAG = MapsLog.getTag(BackgroundExecutor.class);

    private final boolean mDebug;

    private BackgroundExecutor(boolean debug) {
        // A single core thread makes tasks run one at a time, in submission order. The thread is a
        // daemon, so it never keeps the VM from exiting.
        super(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread thread = new Thread(r, "MapsBackgroundExecutor");
                thread.setDaemon(true);
                return thread;
            }
        });
        mDebug = debug;
    }

    /**
     * Creates the executor and registers it in the context's component registry.
     *
     * @param debug whether failed tasks are logged
     */
    public static void registerBackgroundExecutor(Context context, boolean debug) {
        // Throws IllegalStateException when the context has no ComponentRegistry. The executor is
        // registered under the name from its annotation.
        Components.register(Components.required(context, ComponentRegistry.class), BackgroundExecutor.class,
                new BackgroundExecutor(debug));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks given to submit or schedule are wrapped in futures that keep their exception, so t
        // is null and the failure shows only through get(). A periodic task is not done after a
        // run and is skipped, since get() would block this thread.
        if (!mDebug || !(r instanceof Future) || !((Future<?>) r).isDone()) {
            return;
        }
        try {
            ((Future<?>) r).get();
        } catch (ExecutionException e) {
            // Logs the task's own exception, not the ExecutionException wrapper.
            MapsLog.error(TAG, "Background task failed", e.getCause());
        } catch (Exception e) {
            // Cancelled or interrupted: not a failure of the task.
        }
    }
}
