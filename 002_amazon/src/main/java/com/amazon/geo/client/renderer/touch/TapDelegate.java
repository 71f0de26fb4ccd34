package com.amazon.geo.client.renderer.touch;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;

/** Interface for callbacks from tap/press events in the map. */
public interface TapDelegate {

    /**
     * Should the renderer bother doing a picking operation on the given model? Called when a
     * tap/press event occurs.
     *
     * @param tappedModel
     *            The model that will be tapped, if picking succeeds.
     * @return boolean
     */
    @ThreadRestricted("Renderer")
    public boolean shouldPickModel(Model tappedModel);

    /**
     * A model has been tapped. Called with model picking is managed by the gesture recognizer.
     *
     * @param tappedModel
     *            The model that has been tapped.
     * @param screenX
     *            The x position of the screen the tap was relative to
     * @param screenY
     *            The y position of the screen the tap was relative to
     * @param localWorldPosition
     *            A Vector3d object containing the local position of the tap, relative to the
     *            tappedModel's center.
     * @return boolean
     */
    @ThreadRestricted("Renderer")
    public boolean onModelTapped(
            Model tappedModel,
            float screenX,
            float screenY,
            Vector3d localWorldPosition);

    /**
     * The map is tapped. Called so that different elements of the map aren't concurrently
     * responding to this event.
     *
     * @param screenX
     *            The x position of the screen the map was tapped at.
     * @param screenY
     *            The y position of the screen the map was tapped at.
     * @return boolean
     */
    @ThreadRestricted("Renderer")
    public boolean onMapTapped(
            float screenX,
            float screenY);

    /**
     * The map has been long-pressed. Called so that different elements of the map aren't
     * concurrently responding to this event.
     *
     * @param screenX
     *            The x position of the screen the map was long-pressed at.
     * @param screenY
     *            The y position of the screen the map was long-pressed at.
     * @return boolean
     */
    @ThreadRestricted("UI")
    public boolean onMapLongPress(
            float screenX,
            float screenY);
}
