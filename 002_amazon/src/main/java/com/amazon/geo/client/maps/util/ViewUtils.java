package com.amazon.geo.client.maps.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.framework.acf.MissingViewException;

public class ViewUtils
{

    private ViewUtils()
    {
    }

    /**
     * Recursive call to force layout on a view and all of its descendents
     * 
     * @param view
     */
    public static void forceLayout(View view)
    {
        // A null view is ignored. Children are visited depth first. forceLayout only marks views;
        // it does not request a layout pass.
        if (view != null)
        {
            view.forceLayout();
            if (view instanceof ViewGroup)
            {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                {
                    forceLayout(group.getChildAt(i));
                }
            }
        }
    }

    /**
     * Find a child view by view tag.
     * 
     * @param rootView
     *            The root view from which to get the Context.
     * @param viewTagId
     *            The ID of the view (inside the directory) whose value is the
     *            tag.
     * @return The best matching view, or null.
     */
    public static View findViewByTag(View rootView, int viewTagId)
    {
        View view = null;
        try
        {
            String tag = rootView.getResources().getString(viewTagId);
            view = rootView.findViewWithTag(tag);
        }
        catch (Resources.NotFoundException e)
        {
            // no tag string for this id; return null
        }
        return view;
    }

    /**
     * Find a child view by view tag or id.
     * 
     * @param rootView
     *            The root view from which to get the Context.
     * @param resourceId
     *            The ID of the view (inside the directory) whose value is the
     *            tag or id.
     * @return The best matching view, or null.
     */
    public static View findPolarisView(View rootView, int resourceId)
    {
        // Tag lookup wins. The same int is then tried as a view id, so a resource can match either
        // way.
        View result = findViewByTag(rootView, resourceId);
        if (result == null)
        {
            result = rootView.findViewById(resourceId);
        }
        return result;
    }

    /**
     * Find a child view by view tag or id
     * 
     * @param rootView
     *            The root view from which to get the Context.
     * @param resourceId
     *            The ID of the view (inside the directory) whose value is the
     *            tag or id.
     * @param expectedClass
     *            The class the object is expected to be
     * @return The best matching view.
     * @throws MissingViewException
     *             if the view cannot be found or cast to the expected class.
     */
    public static <T> T findPolarisViewOrThrow(View rootView, int resourceId, Class<T> expectedClass)
    {
        T view = null;
        View genericView = findPolarisView(rootView, resourceId);
        if (genericView != null)
        {
            try
            {
                // Class.cast throws for a non-instance, which becomes the type error below.
                view = expectedClass.cast(genericView);
            }
            catch (ClassCastException e)
            {
                throw new MissingViewException(resourceId, "The view could not be cast to the desired class.");
            }
        }
        else
        {
            throw new MissingViewException(resourceId, "The view could not be found by tag or id.");
        }
        return view;
    }

}
