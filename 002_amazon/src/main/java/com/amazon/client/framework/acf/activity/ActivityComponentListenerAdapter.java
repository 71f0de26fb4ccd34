package com.amazon.client.framework.acf.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * An abstract event listener that handles onActivityContextItemSelected,
 * onActivityCreateContextMenu, onActivityContextMenuClosed and onActivityResult, with a default
 * implementation that does nothing so subclasses override only what they care about. It does not
 * implement ActivityComponentLifecycle - if you need this functionality,
 * you should implement ActivityComponentLifecycle as well.
 */
public abstract class ActivityComponentListenerAdapter implements ActivityResultListener,
        ActivityComponentContextMenuListener {
    /**
     * The default implementation does nothing.
     * @see ActivityResultListener#onActivityResult(Context, int, int, Intent)
     */
    @Override
    public boolean onActivityResult(final Context context, final int requestCode, final int resultCode, final Intent data) {
        // Returning false means not consumed, so the manager keeps offering the result to the next
        // listener.
        return false;
    }

    /**
     * The default implementation does nothing.
     * @see ActivityComponentContextMenuListener#onActivityCreateContextMenu(Context, ContextMenu, View, ContextMenu.ContextMenuInfo)
     */
    @Override
    public boolean onActivityCreateContextMenu(final Context context, final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
        // Also false so the next context menu listener still gets a chance to build the menu.
        return false;
    }

    /**
     * The default implementation does nothing.
     * @see ActivityComponentContextMenuListener#onActivityContextItemSelected(Context, MenuItem)
     */
    @Override
    public boolean onActivityContextItemSelected(final Context context, final MenuItem item) {
        // False lets the selection fall through to later listeners.
        return false;
    }

    /**
     * The default implementation does nothing.
     * @see ActivityComponentContextMenuListener#onActivityContextMenuClosed(Context, Menu)
     */
    @Override
    public void onActivityContextMenuClosed(final Context context, final Menu menu) {
        // do nothing
    }
}
