/*
 * Lets JavaScript show a bottom sheet through the "BottomSheet" bridge module and wait on a
 * promise for its result. displayBottomSheet converts the React argument map to JSON and hands it
 * to BottomSheetHelper, together with the current activity and a ResponseHandler. ResponseHandler
 * turns the helper's callbacks back into promise outcomes. It converts a JSON response into a
 * React map and turns failures into string error codes.
 */
package com.amazon.now.react.modules;

import android.support.annotation.NonNull;

import com.amazon.now.AmazonActivity;
import com.amazon.now.shared.model.BsFailure;
import com.amazon.now.util.BottomSheetHelper;
import com.amazon.now.util.ReadableConverters;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display Bottomsheet.
 */
public class BottomSheetModule extends BaseModule {

    private static final String MODULE_NAME = "BottomSheet";

    @Inject
    ReadableConverters readableConverters;

    @Inject
    BottomSheetHelper bottomSheetHelper;

    public BottomSheetModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);
    }

    /**
     * @param template Template name to render.
     * @param arguments A Json object with arguments define by the template.
     * @param promise Resolve when the user completes the bottom sheet or reject if there was
     *                any error.
     */
    @ReactMethod
    public void displayBottomSheet(@NonNull final String template, @NonNull final ReadableMap arguments,
                                   @NonNull Promise promise) {
        try {
            JSONObject args = readableConverters.toJSONObject(arguments);
            bottomSheetHelper.displayBottomSheet(template, args,
                    new ResponseHandler(promise), (AmazonActivity) getCurrentActivity());
        } catch (JSONException e) {
            // Only a failed conversion of the arguments lands here. The integer INVALID_ARGUMENTS
            // code is turned into a string, because promise codes are strings.
            promise.reject(Integer.toString(BsFailure.Error.INVALID_ARGUMENTS.getCode()), e.toString());
        }
    }

    private class ResponseHandler implements BottomSheetHelper.Callback  {
        /**
         * Each handler owns one promise, which is settled by whichever callback the helper calls.
         */
        private Promise mPromise;

        ResponseHandler(@NonNull Promise promise) {
            mPromise = promise;
        }

        @Override
        public void success(JSONObject response) {
            try {
                ReadableMap arguments = readableConverters.toWritableMap(response);
                mPromise.resolve(arguments);
            } catch (JSONException e) {
                // If the response cannot be converted back to a React map, the promise rejects
                // with the UNKNOWN code.
                mPromise.reject(Integer.toString(BsFailure.Error.UNKNOWN.getCode()), e.toString());
            }
        }

        @Override
        public void failure(BsFailure error) {
            mPromise.reject(Integer.toString(error.getErrorCode()), error.getErrorMessage());
        }

        @Override
        public void failure(String error) {
            // A plain string failure carries no code of its own, so it is reported under UNKNOWN
            // with the string as the message.
            mPromise.reject(Integer.toString(BsFailure.Error.UNKNOWN.getCode()), error);
        }

    }

}
