package com.amazon.client.framework.acf.activity;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * An uncaught exception handler that is chained in front of the current thread's handler
 * and gives a weakly referenced context a last chance to handle an uncaught exception,
 * e.g. to record error metrics. If some context has setup this handler, it is up to the
 * context to insure the handler is removed when resources are destroyed.
 */
public abstract class ActivityComponentUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The context that will be notified of uncaught exceptions while it is still referenced.
     */
    private final WeakReference<Context> mContext;

    /**
     * The next handler in the chain, called after this one.
     */
    private Thread.UncaughtExceptionHandler mNext;


    /**
     * Create this with the weak reference to the context that will be notified if it still exists
     * when an uncaught exception occurs.
     * @param componentRef the ref for this
     */
    public ActivityComponentUncaughtExceptionHandler(final WeakReference<Context> componentRef) {
        // Only the weak reference is held, so the context can be collected while the handler is
        // installed.
        mContext = componentRef;
    }

    /**
     * Use this method to add this to the chain of the current thread.
     * @param newHandler The handler to add, must not be null
     */
    public static void install(final ActivityComponentUncaughtExceptionHandler newHandler) {
        final Thread currentThread = Thread.currentThread();
        // The previous handler is saved so this one can pass exceptions on; installing twice puts
        // two entries in the chain.
        newHandler.mNext = currentThread.getUncaughtExceptionHandler();
        // Affects only the calling thread; other threads keep their own handlers.
        currentThread.setUncaughtExceptionHandler(newHandler);
    }

    /**
     * Use this method to unlink the handlers at the head of the current thread's chain
     * whose referenced context is the given one.
     * @param componentRef The context whose handlers are unlinked
     * @return The number of handlers that were unlinked.
     */
    public static int unlinkAll(final Context componentRef) {
        final Thread currentThread = Thread.currentThread();
        final Thread.UncaughtExceptionHandler topHandler = currentThread.getUncaughtExceptionHandler();
        // Only the calling thread's chain is searched, so unlinkAll must run on the thread that
        // install ran on.
        return unlinkAllInternal(topHandler, componentRef, currentThread);
    }

    /**
     * Gets the component ref.
     * @return The weakly referenced component if there (null if not).
     */
    protected Context getComponentRef() {
        // Returns null once the context has been collected.
        return mContext.get();
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable uncaughtException) {
        // allow the derived a chance to deal
        final Context component  = getComponentRef();
        // A collected context skips the hook but the exception is still passed on.
        if (component != null) {
            try {
                // Any throwable from the hook is swallowed so the next handler still runs.
                onHandleUncaughtException(component, thread, uncaughtException);
            } catch (Throwable t) {  // NOPMD
                //ignored so the next handler is still called
            }
        }
        //always pass the exception through the next one
        if (mNext != null) {
            // With no next handler the exception stops here.
            mNext.uncaughtException(thread, uncaughtException);
        }
    }

    /**
     * Gives the derived class a chance to handle the uncaught exception.
     * @param component The component that was found on the handler.
     * @param thread the thread on which the exception occurred
     * @param exception The exception that occurred.
     */
    protected abstract void onHandleUncaughtException(final Context component, final Thread thread, final Throwable exception);


    /**
     * Internal unlink function.
     * @param topHandler the top of the chain
     * @param component the context whose handlers are being unlinked
     * @param forThread the thread whose chain is changed
     * @return The number of handlers that were unlinked.
     */
    private static int unlinkAllInternal(Thread.UncaughtExceptionHandler topHandler, final Context component, final Thread forThread) {
        int removed = 0;
        // A foreign handler on top means nothing is unlinked and 0 is returned.
        if (topHandler instanceof ActivityComponentUncaughtExceptionHandler) {
            ActivityComponentUncaughtExceptionHandler prior  = null;
            ActivityComponentUncaughtExceptionHandler current = (ActivityComponentUncaughtExceptionHandler) topHandler;

            while (current != null) {
                boolean unlinkedCurrent = false;
                final Context component2 = current.getComponentRef();
                // Compared by identity; handlers whose context was collected match only a null
                // argument.
                if (component2 == component) {
                    if (prior != null) {
                        // Bypasses current; prior stays unchanged so a run of matching handlers is
                        // removed in one pass.
                        prior.mNext = current.mNext;
                    }
                    // When the head itself is removed, the thread's handler must be reset or the
                    // removed one would still be called.
                    if (current == topHandler) {
                        // The new head may be a foreign handler or null.
                        topHandler = current.mNext;
                        forThread.setUncaughtExceptionHandler(topHandler);
                    }
                    removed++;
                    unlinkedCurrent = true;
                }

                //No more handlers to continue, or knows nothing about a handler
                if (!(current.mNext instanceof ActivityComponentUncaughtExceptionHandler)) {
                    // The walk stops at the first handler not of this type; matching handlers
                    // beyond it are never reached.
                    break;
                }
                //move to the next one; an unlinked handler is no longer part of the chain
                if (!unlinkedCurrent) {
                    // After an unlink, prior must still point to the last kept handler so the next
                    // splice links to it.
                    prior = current;
                }
                current = (ActivityComponentUncaughtExceptionHandler) current.mNext;
            }
        }
        return removed;
    }
}
