package com.amazon.client.framework.acf.activity;

import android.content.Context;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;

/**
 * The interface for receiving context menu events.
 */
@ThreadRestricted("UI")
public interface ActivityComponentContextMenuListener extends ActivityResultListener {
    /**
     * The onCreateContextMenu function from the Activity.
     * @param context the activity context
     * @param menu the menu
     * @param view the view
     * @param menuInfo the menu info
     * @return true if the listener wants to consume the event
     */
    boolean onActivityCreateContextMenu(Context context, ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo);

    /**
     * The onContextItemSelected function from the Activity.
     * @param context the activity context
     * @param item the menu item
     * @return true if the listener wants to consume the event.
     */
    boolean onActivityContextItemSelected(Context context, MenuItem item);
    
    /**
     * The onContextMenuClosed function from the Activity.
     * @param context the activity context
     * @param menu the menu
     */
    void onActivityContextMenuClosed(Context context, Menu menu);
}
