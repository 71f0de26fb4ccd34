package com.amazon.now;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A screen of the app: the toolbar with the logo above the fragment container. Subclasses fill
 * the screen in {@link #initialize()}, which runs once the layout is set.
 */
public abstract class BaseActivity extends AmazonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, which looks up its views, such as the logo.
        setContentView(R.layout.base_activity);
        initialize();
    }

    public abstract void initialize();

    /**
     * The merchant whose store the screen shows, if any.
     */
    @Nullable
    public abstract String getMerchantId();

    public View getLogo() {
        // Null when the layout has no view with this id.
        return findViewById(R.id.toolbar_logo);
    }
}
