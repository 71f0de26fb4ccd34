/*
 * Debug screen that starts a React component chosen by typing its name or by picking it from a
 * list of route component names. The Launch button, the Enter key and a list selection all end in
 * launchComponent. That method picks the activity class from the name, then passes the name and
 * the URL field's text as intent extras. The list is built once in onCreate from
 * ReactNative.getRoutes, so it shows the routes as they stood when the screen opened.
 */
package com.amazon.now.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amazon.now.R;
import com.amazon.now.mash.navigation.ReactNative;
import com.amazon.now.mash.navigation.ReactRoute;
import com.amazon.now.react.ReactActivity;
import com.amazon.now.shopbyaisle.ShopByAisleActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Debug activity that launches React components by name or from the registered routes,
 * passing an optional target URL.
 */
public class DebugReactActivity extends AppCompatActivity {

    /**
     * Free-text name of the React component to launch.
     */
    private EditText mComponentNameField;

    /**
     * Optional URL forwarded to the launched activity; an empty field passes an empty string.
     */
    private EditText mTargetUrlField;

    /**
     * Component names in route order; the dialog adapter reads this same list, so a tapped index
     * maps straight back to a name.
     */
    private List<String> mComponentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_react_activity);

        mComponentNameField = (EditText) findViewById(R.id.react_component_name_field);
        mTargetUrlField = (EditText) findViewById(R.id.react_target_url_field);

        final Button button = (Button) findViewById(R.id.launch_react_component_by_name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String componentName = mComponentNameField.getText().toString();
                launchComponent(componentName);
            }
        });

        // Only the ACTION_DOWN half of Enter launches, so the matching ACTION_UP does not start a
        // second activity; other keys return false and reach the field as usual.
        mComponentNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String componentName = mComponentNameField.getText().toString();
                    launchComponent(componentName);
                    handled = true;
                }

                return handled;
            }
        });

        // Must run before the list button can be pressed, because showComponentList reads
        // mComponentList.
        buildComponentList();

        final Button listButton = (Button) findViewById(R.id.launch_registered_react_component);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComponentList();
            }
        });
    }

    private void showComponentList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.debug_react_dialog_title_launcher);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.select_dialog_item, mComponentList);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String componentName = mComponentList.get(which);
                launchComponent(componentName);
            }
        });

        builder.create().show();
    }

    private void buildComponentList() {
        // A new ReactNative injects its own dependencies in its constructor; with an empty or
        // unparsable routes file the list stays empty and the dialog shows no items.
        mComponentList = new LinkedList<>();
        ReactNative reactNative = new ReactNative();
        ReactRoute[] routes = reactNative.getRoutes();

        if (routes != null) {
            for (ReactRoute route : routes) {
                // A route with no component name adds a null or empty entry; picking it only shows
                // the empty-name toast.
                mComponentList.add(route.getComponentName());
            }
        }
    }

    private void launchComponent(String componentName) {
        // This check also keeps null out of the switch in getLaunchClass, where a null string
        // would throw.
        if (!TextUtils.isEmpty(componentName)) {
            Intent intent = new Intent(DebugReactActivity.this, getLaunchClass(componentName));
            // Same extra keys that ReactNative.handleRequest sets, so the target activity reads
            // both launch paths alike.
            intent.putExtra("keyComponentName", componentName);
            intent.putExtra("intentUrlKey", mTargetUrlField.getText().toString());
            startActivity(intent);
        } else {
            Toast.makeText(this, "Component name empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only "ShopByAisle" maps to ShopByAisleActivity; unlike ReactNative, no weblab treatment is
     * checked, so NativeAisleActivity is never chosen here and every other name opens
     * ReactActivity.
     */
    private Class<?> getLaunchClass(String componentName) {
        Class<?> cls;

        switch (componentName) {
            case "ShopByAisle" :
                cls = ShopByAisleActivity.class;
                break;
            default:
                cls = ReactActivity.class;
        }

        return cls;
    }
}
