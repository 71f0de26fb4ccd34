package com.amazon.now.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.now.AmazonActivity;
import com.amazon.now.shared.model.BsFailure;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows bottom sheets: dialogs at the bottom of the screen laid out by a template, the layout
 * bottom_sheet_ + the template's name in lower case. Each argument sets the text of the view whose
 * id is its key.
 * Pressing a button of the sheet completes it with {"action": the button's id}; dismissing it
 * fails with {@link BsFailure.Error#CANCELLED}.
 */
public class BottomSheetHelper {

    /**
     * Told once how the sheet ended.
     */
    public interface Callback {
        void success(JSONObject response);

        void failure(BsFailure failure);

        void failure(String error);
    }

    /**
     * Shows the sheet on the activity's UI thread.
     */
    public void displayBottomSheet(final String template, final JSONObject arguments, final Callback callback,
            final AmazonActivity activity) {
        if (activity == null) {
            callback.failure("No activity to show the bottom sheet " + template + " in");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(template, arguments, callback, activity);
            }
        });
    }

    private void show(String template, JSONObject arguments, final Callback callback, AmazonActivity activity) {
        final Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        int layout = resources.getIdentifier("bottom_sheet_" + template.toLowerCase(Locale.US), "layout", packageName);
        if (layout == 0) {
            callback.failure(new BsFailure(BsFailure.Error.INVALID_ARGUMENTS, "No template " + template));
            return;
        }
        View content = LayoutInflater.from(activity).inflate(layout, null);
        for (Iterator<String> keys = arguments.keys(); keys.hasNext();) {
            String key = keys.next();
            View view = content.findViewById(resources.getIdentifier(key, "id", packageName));
            if (!(view instanceof TextView)) {
                callback.failure(new BsFailure(BsFailure.Error.INVALID_ARGUMENTS, "No text " + key + " in " + template));
                return;
            }
            ((TextView) view).setText(arguments.optString(key));
        }

        final Dialog sheet = new Dialog(activity);
        sheet.setContentView(content);
        sheet.getWindow().setGravity(Gravity.BOTTOM);
        sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.failure(new BsFailure(BsFailure.Error.CANCELLED, "Bottom sheet dismissed"));
            }
        });
        View.OnClickListener onAction = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                sheet.dismiss();
                try {
                    callback.success(new JSONObject().put("action", resources.getResourceEntryName(button.getId())));
                } catch (JSONException e) {
                    callback.failure(e.toString());
                }
            }
        };
        listenToButtons(content, onAction);
        sheet.show();
    }

    private static void listenToButtons(View view, View.OnClickListener listener) {
        if (view instanceof Button) {
            view.setOnClickListener(listener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenToButtons(group.getChildAt(i), listener);
            }
        }
    }
}
