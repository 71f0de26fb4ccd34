package com.amazon.client.framework.mvcp.view;

import com.amazon.client.framework.mvcp.presentation.Presentation;

/**
 * A view glue interface used to implement fragments/activities that expose/publish
 * presentations. Used mostly by "auto-bind" view-binders.
 */
public interface Presenter
{
    /**
     * Returns a presentation with the ID or null if it cannot be found.
     * @param presId the ID to query.
     * @return The presentation object or null.
     */
    Presentation findPresentationById(int presId);
}
