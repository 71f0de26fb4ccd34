package com.amazon.now;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amazon.now.dagger.DaggerGraphController;
import com.amazon.now.util.AppUtils;

import javax.inject.Inject;

/**
 * Base of the app's activities: its fields and those of its subclasses are injected from the
 * app's object graph before the activity is created.
 */
public class AmazonActivity extends AppCompatActivity {

    @Inject
    AppUtils appUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so fields are set for anything that runs during
        // creation, including restored fragments.
        DaggerGraphController.inject(this);
        super.onCreate(savedInstanceState);
    }

    public AppUtils getAppUtils() {
        return appUtils;
    }
}
