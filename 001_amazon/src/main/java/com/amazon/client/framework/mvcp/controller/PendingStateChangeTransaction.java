package com.amazon.client.framework.mvcp.controller;

/**
 * <p>A Transaction is a pending change set to change controller-controlled
 * dynamic state.  Callers commit the transaction when they're ready 
 * to commit the actual data change itself.</p>
 */
public interface PendingStateChangeTransaction
{
    /**
     * Called by the firing controller to commit data changes to
     * a particular controller.
     * 
     * @param c the controller to commit the changes to
     */
    void commit(Controller c);
}
