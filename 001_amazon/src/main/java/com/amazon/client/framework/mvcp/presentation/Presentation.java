package com.amazon.client.framework.mvcp.presentation;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.mvcp.controller.Controller;

/**
 * As the M in MVCP, Presentation represents the data layer to an overall screen or data-enriched component.
 * The data contained within this class should be text/images/layout-related properties of a screen.
 */
@SuppressLint("ParcelCreator")
@ThreadRestricted("UI")
public interface Presentation extends Parcelable {
    
    /**
     * this method provides a simple traversal method
     * to search for a given presentation by id within a tree of presentations.
     * @param presentationId the unique id of the the requested presentation
     * @return the presentation in the tree or null if it was not found
     */
    public Presentation findPresentationById(int presentationId);
    
    /**
     * @return unique presentation id
     */
    public int getPresentationId();
    
    /**
     * @return number of child presentations
     */
    public int getPresentationChildCount();
    
    /**
     * @param index the position of the child presentation
     * @return a child presentation or null if no child is available at the specified index
     */
    public Presentation getPresentationChildAt(int index);
    
    /**
     * Links this presentation to the given controller; detachController removes that link.
     */
    public void attachController(Controller controller);
    public void detachController();
}
