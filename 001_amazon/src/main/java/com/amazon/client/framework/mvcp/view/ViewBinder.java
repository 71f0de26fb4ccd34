package com.amazon.client.framework.mvcp.view;

import android.view.View;

import com.amazon.client.framework.mvcp.presentation.Presentation;

/**
 * The view binder part of the MVC pattern. A view binder is responsible for
 * synchronizing the model (presentation) with the UI (view). The view binder may also
 * provide two-way binding by forwarding view change events to the presentation; just be
 * sure to detect infinite loops when presentation changes get forwarded back to the
 * view.
 */
public interface ViewBinder<PresentationType extends Presentation>
{
    /**
     * Called internally to bind a presentation to a target view.
     * @param target The view to bind to the presentation.
     * @param pres The model.
     */
    void bind(View target, PresentationType pres);
}
