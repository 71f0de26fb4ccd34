package com.amazon.now.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's files.
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private final Context mContext;

    public FileUtils(Context context) {
        mContext = context;
    }

    /**
     * The text of an asset, or null if it cannot be read.
     */
    public String readTextFileFromAssets(String fileName) {
        try (InputStream in = mContext.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read asset " + fileName, e);
            return null;
        }
    }
}
