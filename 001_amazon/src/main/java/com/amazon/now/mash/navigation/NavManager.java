package com.amazon.now.mash.navigation;

import android.content.Intent;

/**
 * Navigation between the app's screens.
 */
public class NavManager {

    /**
     * Makes the intent's screen the root of a new task stack.
     */
    public static void modifyIntentForNewStack(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
