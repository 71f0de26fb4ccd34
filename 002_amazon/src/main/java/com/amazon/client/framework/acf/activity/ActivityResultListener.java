package com.amazon.client.framework.acf.activity;

import android.content.Context;
import android.content.Intent;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

/**
 * A listener to notify events for the {@link ComponentizedActivity#onActivityResult(int, int, Intent)} method.
 */
@ThreadRestricted("UI")
public interface ActivityResultListener
{
    /**
     * Implement this method to receive the result of onActivityResult.
     *
     * @param   context     The Activity that has this event context.
     * @param   requestCode The request code associated with the request (set by startActivityForResult.)
     * @param   resultCode  The result code associated with the result (set by setResult.)
     * @param   data        Any data associated
     *
     * @return true if the result is handled, false otherwise.
     */
    boolean onActivityResult(
            Context context,
            int requestCode,
            int resultCode,
            Intent data);
}
