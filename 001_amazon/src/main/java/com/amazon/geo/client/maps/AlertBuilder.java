/*
 * Collects alert dialog settings in a fluent Builder, then turns them into an Android AlertDialog.
 * Builder.create() looks up the AlertBuilder component registered for the builder's Context and
 * passes itself to build(). build() copies each field that was set onto a platform
 * AlertDialog.Builder and returns the created dialog, which show() then displays. Settings are
 * only read at create time, so every setter must be called before create() or show().
 */
package com.amazon.geo.client.maps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.util.Preconditions;

@RegisteredComponent("amazon.AlertBuilder")
public class AlertBuilder {
    /**
     * Each optional setting is applied only when it differs from its field default (0, null or the
     * unset flag), so the platform builder keeps its own defaults for anything the caller skipped.
     */
    protected Dialog build(Builder builderParams) {
        // Title and message are passed unconditionally, so a caller who never set them hands null
        // to the platform builder.
        final android.app.AlertDialog.Builder alertBuilder =
                new android.app.AlertDialog.Builder(builderParams.mContext)
                        .setTitle(builderParams.mTitle)
                        .setMessage(builderParams.mMessage);

        // 0 is the int field's default, so it marks "no icon attribute requested".
        if (builderParams.mIconAttr != 0) {
            alertBuilder.setIconAttribute(builderParams.mIconAttr);
        }
        // A button appears only when its text was set, but its listener may be null.
        if (builderParams.mPositiveButtonText != null) {
            alertBuilder.setPositiveButton(builderParams.mPositiveButtonText,
                    builderParams.mPositiveButtonListener);
        }
        if (builderParams.mNegativeButtonText != null) {
            alertBuilder.setNegativeButton(builderParams.mNegativeButtonText,
                    builderParams.mNegativeButtonListener);
        }
        if (builderParams.mView != null) {
            alertBuilder.setView(builderParams.mView);
        }
        // mCancelable defaults to false, so without the separate flag every dialog would become
        // non-cancelable even when setCancelable was never called.
        if (builderParams.mCancelableSet) {
            alertBuilder.setCancelable(builderParams.mCancelable);
        }
        if (builderParams.mCancelListener != null) {
            alertBuilder.setOnCancelListener(builderParams.mCancelListener);
        }
        if (builderParams.mOnKeyListener != null) {
            alertBuilder.setOnKeyListener(builderParams.mOnKeyListener);
        }
        // The multi-choice list is keyed on the listener alone, so the items id and checked array
        // are passed exactly as stored.
        if (builderParams.mMultiChoiceListener != null) {
            alertBuilder.setMultiChoiceItems(builderParams.mMultiItemsId, builderParams.mCheckedItems,
                    builderParams.mMultiChoiceListener);
        }

        // The dialog is created but not shown; showing is left to the caller or Builder.show().
        return alertBuilder.create();
    }

    /**
     * Builder class to help build one instance of {@link android.app.AlertDialog} or
     * classes derived from it.
     */
    public static class Builder {
        /**
         * Final and required by the constructor; it resolves string resources in the setters and
         * locates the AlertBuilder component in create().
         */
        protected final Context mContext;
        protected String mTitle;
        protected String mMessage;
        protected String mPositiveButtonText;
        protected String mNegativeButtonText;
        protected DialogInterface.OnClickListener mPositiveButtonListener;
        protected DialogInterface.OnClickListener mNegativeButtonListener;
        protected int mIconAttr;
        protected View mView;
        protected DialogInterface.OnCancelListener mCancelListener;
        protected DialogInterface.OnKeyListener mOnKeyListener;
        protected boolean mCancelable;
        /**
         * Records whether setCancelable was called, so build() can tell an explicit false from the
         * default false.
         */
        protected boolean mCancelableSet;
        protected int mMultiItemsId;
        protected boolean[] mCheckedItems;
        protected DialogInterface.OnMultiChoiceClickListener mMultiChoiceListener;

        /**
         * A null context fails the precondition here rather than later inside getString or the
         * component lookup.
         */
        public Builder(Context context) {
            Preconditions.checkArgument(context != null, "Context cannot be null");
            mContext = context;
        }

        public Builder setTitle(int resId) {
            // The resource is resolved at once into a String, so only the text is stored, not the
            // id.
            mTitle = mContext.getString(resId);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int resId) {
            mMessage = mContext.getString(resId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            // Button text can only come from a resource id; the resolved text is stored together
            // with its listener.
            mPositiveButtonText = mContext.getString(resId);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = mContext.getString(resId);
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setIconAttribute(int attrId) {
            mIconAttr = attrId;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            mCancelableSet = true;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            mMultiItemsId = itemsId;
            mCheckedItems = checkedItems;
            mMultiChoiceListener = listener;
            return this;
        }

        /**
         * Builds through create(), then shows the dialog and returns it so the caller can dismiss
         * it later.
         */
        public Dialog show() {
            Dialog alert = create();
            alert.show();
            return alert;
        }

        public Dialog create() {
            // The AlertBuilder is looked up for mContext on every call rather than constructed
            // here, so whichever instance is registered for that context performs the build.
            AlertBuilder builder = Components.required(mContext, AlertBuilder.class);
            return builder.build(this);
        }
    }
}
