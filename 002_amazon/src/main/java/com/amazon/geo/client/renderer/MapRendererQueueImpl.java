package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues tasks on a lock-free queue and runs them on the Renderer thread.
 *
 */
public class MapRendererQueueImpl implements MapRendererQueue {
    private final MapControlInternal mMapControl;
    private final Queue<Runnable> mTasks;

    public MapRendererQueueImpl(final MapControlInternal mapControl) {
        mMapControl = mapControl;
        mTasks = new ConcurrentLinkedQueue<Runnable>();
    }

    @Override
    public void queueTask(final Runnable task) {
        if (task == null) {
            throw new IllegalArgumentException("task argument cannot be null");
        }

        // Adding first, then requesting events, makes sure the next frame's processing picks the
        // task up.
        mTasks.add(task);
        // Request events for the next frame
        mMapControl.requestEvents();
    }

    /**
     * Flush and execute all tasks in the queue.
     */
    @ThreadRestricted("Renderer")
    public final void processTasks() {
        Runnable task;
        while ((task = mTasks.poll()) != null) {
            task.run();
        }
    }
}
