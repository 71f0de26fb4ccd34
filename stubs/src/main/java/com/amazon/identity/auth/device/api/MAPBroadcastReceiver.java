package com.amazon.identity.auth.device.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the sign-in SDK's receiver base: hands each broadcast to the subclass.
 */
public abstract class MAPBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        backwardsCompatibleOnReceive(context, intent);
    }

    protected abstract void backwardsCompatibleOnReceive(Context context, Intent intent);
}
