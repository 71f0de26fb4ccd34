package com.amazon.now.account;

/**
 * Told when a customer signs in or out.
 */
public interface UserListener {
    /**
     * Listeners sit in a set in User, so one registered twice is held once.
     */
    void userSignedIn();

    void userSignedOut();
}
