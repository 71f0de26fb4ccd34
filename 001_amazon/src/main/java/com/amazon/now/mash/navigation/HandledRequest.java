package com.amazon.now.mash.navigation;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A handler of navigation requests.
 */
public interface HandledRequest {

    /**
     * @return true if this handler started a screen for the request
     */
    boolean handleRequest(@NonNull Context context, @NonNull NavigationDetails navigationDetails);
}
