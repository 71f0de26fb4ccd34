package com.amazon.client.framework.mvcp.controller;

/**
 * <p>A failure in the controller history that aborts a state change
 * transaction.</p>
 */
public class HistoryStateException
extends RuntimeException
{
    /**
     * Fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 3387561981683211973L;

    public HistoryStateException(String reason, Throwable underlying)
    {
        super(reason, underlying);
    }
}
