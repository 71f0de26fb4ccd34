package com.amazon.client.framework.acf.util;

import android.os.Handler;

import com.amazon.client.framework.acf.HandlerComponent;

/**
 * An abstract class used for forcing correct handling of message IDs. The constructor for
 * MessageHandler takes a {@link HandlerComponent}, and the class implements the
 * {@link Handler.Callback} interface. Call {@link #addMessageHandler()} to register it.<br>
 * <br>
 * <strong>This abstract class does not implement {@link Handler.Callback#handleMessage(android.os.Message)};
 * subclasses must provide it.</strong>
 */
public abstract class MessageHandler implements Handler.Callback
{
    /**
     * Every operation delegates here, so all handlers built from one another share a single
     * message ID sequence and queue.
     */
    private final HandlerComponent mHandler;

    /**
     * Construct a helper MessageHandler that takes a {@link HandlerComponent}.
     * 
     * @param handler
     *            The handler you want this instance to associate itself with.
     */
    public MessageHandler(HandlerComponent handler)
    {
        mHandler = handler;
    }

    /**
     * Construct a helper MessageHandler with another MessageHandler. This MessageHandler will be
     * bound to the same {@link HandlerComponent}.
     * 
     * @param other
     *            The MessageHandler you want this instance to bind to the same {@link HandlerComponent}.
     */
    public MessageHandler(MessageHandler other)
    {
        // Shares the other handler's component so IDs from either handler come from the same
        // counter and cannot collide.
        this(other.mHandler);
    }

    /**
     * Adds this {@link MessageHandler} as a callback to the {@link HandlerComponent}.
     */
    public void addMessageHandler()
    {
        // Nothing here prevents adding the same instance twice; the component decides what a
        // second add does.
        mHandler.addMessageHandler(this);
    }

    /**
     * Removes this {@link MessageHandler} from the associated {@link HandlerComponent}.
     */
    public void removeMessageHandler()
    {
        mHandler.removeMessageHandler(this);
    }

    /**
     * Gets the next message ID.
     * 
     * @see HandlerComponent#getNextMessageId()
     * @return The next message ID from the associated {@link HandlerComponent}.
     */
    public int getNextMessageId()
    {
        // IDs should come from here rather than being chosen by hand, so that handlers sharing a
        // component do not reuse each other's IDs.
        return mHandler.getNextMessageId();
    }

    /**
     * Helpful method to send an empty message based on the message ID.
     * 
     * @see HandlerComponent#sendEmptyMessage(int)
     * @param messageId
     *            The ID that you generated with {@link #getNextMessageId()}.
     * @return True if successfully added, otherwise false.
     */
    public boolean sendEmptyMessage(int messageId)
    {
        return mHandler.sendEmptyMessage(messageId);
    }

    /**
     * Sends an empty message at the specified time, queuing the message if necessary.
     * 
     * @see HandlerComponent#sendEmptyMessageAtTime(int, long)
     * @param messageId
     *            The ID that you generated with {@link #getNextMessageId()}.
     * @param uptimeMillis
     *            The time, in ms, to run this message.
     * @return True if successfully added, otherwise false.
     */
    public boolean sendEmptyMessageAtTime(int messageId, long uptimeMillis)
    {
        // The time is an absolute uptime in milliseconds, not a delay; for a relative wait, use
        // sendEmptyMessageDelayed.
        return mHandler.sendEmptyMessageAtTime(messageId, uptimeMillis);
    }

    /**
     * Helpful method to send an empty message based on the message ID and the time to delay
     * it.
     * 
     * @see HandlerComponent#sendEmptyMessageDelayed(int, long)
     * @param messageId
     *            The ID that you generated with {@link #getNextMessageId()}.
     * @param delayMillis
     *            The delay to wait before sending, in ms.
     * @return True if successfully added, otherwise false.
     */
    public boolean sendEmptyMessageDelayed(int messageId, long delayMillis)
    {
        // The delay is relative to the time of this call.
        return mHandler.sendEmptyMessageDelayed(messageId, delayMillis);
    }
}
