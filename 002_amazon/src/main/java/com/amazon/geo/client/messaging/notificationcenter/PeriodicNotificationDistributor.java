package com.amazon.geo.client.messaging.notificationcenter;

import android.os.Handler;

/**
 * A class that synchronizes notifications between the sender and receiver
 * objects over some time interval.
 * <p/>
 * It runs on the given handler and keeps rescheduling itself until
 * {@link #stop()} is called.
 */
public class PeriodicNotificationDistributor {
    private final NotificationSender mSender;
    private final NotificationReceiver mReceiver;

    private final Handler mHandler;
    private final long mIntervalMillis;

    /**
     * The flush runs before distribution so that notifications posted since the last cycle reach
     * the receiver in the same run.
     */
    private final Runnable mDistributor = new Runnable() {

        @Override
        public void run() {
            mSender.flushNotifications();
            mReceiver.distributeNotifications();

            // Reschedule; stop() removes the pending run
            mHandler.postDelayed(mDistributor, mIntervalMillis);
        }
    };

    public PeriodicNotificationDistributor(NotificationSender sender, NotificationReceiver receiver,
            Handler handler, long intervalMillis) {
        this.mSender = sender;
        this.mReceiver = receiver;

        this.mHandler = handler;
        this.mIntervalMillis = intervalMillis;

        // The first cycle is queued at once; after that each run queues the next one
        // intervalMillis later, so the period also includes the run time.
        handler.post(mDistributor);
    }

    /**
     * Only cancels a queued run; a run already executing will queue the next one, and the sender
     * and receiver are not released.
     */
    public void stop() {
        mHandler.removeCallbacks(mDistributor);
    }
}
