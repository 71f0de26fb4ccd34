package com.amazon.client.framework.acf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.client.framework.acf.util.AcfLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android Handler which is also a Component.
 *
 * Messages are forwarded in order to the added callbacks until one of them handles the
 * message. Once the component is unregistered it is disposed and drops all messages.
 *
 * The HandlerComponent has its own thread-safe mechanism for adding and
 * removing callbacks directly.
 */
@RegisteredComponent("amazon.acf.HandlerComponent")
public class HandlerComponent extends Handler implements Component, ComponentLifecycle {
    public static final String TAG = AcfLog.getTag(HandlerComponent.class);

    private final Context mContext;
    private final String mName;
    private final List<Handler.Callback> mDelegateCallbacks;
    private final AtomicInteger mMessageId;
    private final AtomicBoolean mDisposed;

    /**
     * Returns the HandlerComponent required from the given context.
     *
     * @param context
     *            the context in which this component operates
     *
     * @return the HandlerComponent of {@code context}.
     */
    public static HandlerComponent from(Context context) {
        return Components.required(context, HandlerComponent.class);
    }

    /**
     * Creates a new HandlerComponent. This constructor is meant for internal use.
     * External requesters should use the static HandlerComponent.from(Context) method to get a
     * valid HandlerComponent.
     *
     * @param context
     *            the context in which this component operates.
     * @param name
     *            The name of the HandlerComponent.
     * @param looper
     *            Looper for this HandlerComponent to work with.
     */
    public HandlerComponent(Context context, String name,
            Looper looper) {
        // Every message, including those sent from other threads, is dispatched on this looper's
        // thread.
        super(looper);
        mContext = context;
        mName = name;
        mDelegateCallbacks = new CopyOnWriteArrayList<Handler.Callback>();
        // The counter starts at 1 so that the first getNextMessageId call returns 1.
        mMessageId = new AtomicInteger(1);
        mDisposed = new AtomicBoolean(false);
    }

    /**
     * Gets the name of this component.
     *
     * @return the name given at construction
     */
    @ThreadSafe
    public String getName() {
        return mName;
    }

    /**
     * Returns whether this HandlerComponent has been disposed.
     *
     * @return true if this HandlerComponent is disposed, false if it can still receive messages
     *         and process them.
     */
    @ThreadSafe
    public boolean isDisposed() {
        return mDisposed.get();
    }

    /**
     * Adds a callback that will receive messages in order from the looper.
     *
     * @param messageCallback
     *            a Callback object that will receive forwarded messages.
     * @throws IllegalStateException
     *             if this HandlerComponent has already been disposed.
     */
    @ThreadSafe
    public void addMessageHandler(Handler.Callback messageCallback) {
        // Add first and check afterwards, so a concurrent dispose cannot leave the callback behind.
        mDelegateCallbacks.add(messageCallback);
        // If dispose runs between the add and this check, the callback is removed again and the
        // caller gets an exception. Without the re-check it would stay in a list that dispose has
        // already cleared.
        if (mDisposed.get()) {
            mDelegateCallbacks.remove(messageCallback);
            throw new IllegalStateException("addMessageHandler called on destroyed Handler!");
        }
    }

    /**
     * Removes a previously added message handler.
     *
     * @param messageCallback
     *            the callback handler that is listening for messages.
     */
    @ThreadSafe
    public void removeMessageHandler(Handler.Callback messageCallback) {
        // CopyOnWriteArrayList avoids concurrent modification
        // exceptions.
        mDelegateCallbacks.remove(messageCallback);
    }

    @Override
    public void onComponentRegistered(String componentName) {
        // no op
    }

    /**
     * Disposes this HandlerComponent, dropping pending messages and all added callbacks.
     * This operation is not thread-safe- it operates on Handler's queue.
     */
    @ThreadRestricted("Same thread as the Looper thread")
    @Override
    public void onComponentUnregistered(String componentName) {
        // The flag is set before the queue and the callbacks are cleared. A message that still
        // reaches dispatch while those two steps run sees the flag and is dropped.
        mDisposed.set(true);
        // Do this to clear out pending messages.
        removeCallbacksAndMessages(null);
        // After this, addMessageHandler always throws, so the list stays empty for the rest of the
        // object's life.
        mDelegateCallbacks.clear();
    }

    /**
     * Returns an incrementing id that can be used for messages. The count is not persisted across
     * restarts and restarts at 1.
     *
     * @return an int which can be used to uniquely identify a message.
     */
    @ThreadSafe
    public int getNextMessageId() {
        // Ids start at 1, so 0 is never handed out by this counter. After Integer.MAX_VALUE calls
        // it wraps to negative values, so uniqueness holds only within that range.
        return mMessageId.getAndIncrement();
    }

    /**
     * {@inheritDoc}
     *
     * Does not dispatch if this HandlerComponent has been disposed.
     */
    @Override
    public void dispatchMessage(Message msg) {
        // The disposed flag is checked here as well as in handleMessage, so a Message.callback
        // Runnable posted before disposal is also dropped rather than run.
        if (!mDisposed.get()) {
            super.dispatchMessage(msg);
        } else if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, String.format("dispatchMessage is dropping message because handler "
                    + "has been destroyed: %s", msg.toString()));
        }
    }

    /**
     * {@inheritDoc}
     *
     * Does not process the message if this HandlerComponent has been disposed.
     */
    @Override
    public void handleMessage(Message msg) {
        // Callbacks are tried in the order they were added. The first one that returns true stops
        // the loop, so a callback added later never sees a message that an earlier one consumed.
        if (!mDisposed.get()) {
            // Iterating the CopyOnWriteArrayList walks a snapshot. A callback may add or remove
            // callbacks during dispatch, and the change only takes effect from the next message.
            for (Callback delegate : mDelegateCallbacks) {
                if (delegate.handleMessage(msg)) {
                    break;
                }
            }
        } else if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, String.format("handleMessage is dropping message because handler "
                    + "has been destroyed: %s", msg.toString()));
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
