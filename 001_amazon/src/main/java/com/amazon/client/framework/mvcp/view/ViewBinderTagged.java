package com.amazon.client.framework.mvcp.view;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.framework.mvcp.R;
import com.amazon.client.framework.mvcp.presentation.Presentation;

/**
 * Generic automated view binder which uses the tag data and view hierarchy to
 * register a list of (possibly nested) presentation objects to their associated views.
 * The "tag" of each view in the hierarchy must either be null, or correctly formatted
 * (starting with "?" followed by the associated id) in order to register with the view
 * binder. Invalid or missing tags will simply be ignored.
 */
public abstract class ViewBinderTagged<PresentationType extends Presentation>
    implements ViewBinder<PresentationType>
{
    /**
     * A tag that parses to this id makes bindAll skip every descendant of that view. The tagged
     * view itself is still looked up and bound like any other.
     */
    private static final Integer BIND_IGNORE = R.id.bind_ignore;

    private final Class<PresentationType> mPresentationType;
    private final SparseArray<PresentationType> mPresentationIndex = new SparseArray<PresentationType>();
    private boolean mCheckForDuplicatePresentations;

    public ViewBinderTagged(Class<PresentationType> presentationType)
    {
        this(presentationType, false);
    }

    public ViewBinderTagged(Class<PresentationType> presentationType, boolean checkForDuplicatePresentations)
    {
        mPresentationType = presentationType;
        mCheckForDuplicatePresentations = checkForDuplicatePresentations;
    }

    public boolean getCheckForDuplicates()
    {
        return mCheckForDuplicatePresentations;
    }

    public void setCheckForDuplicates(boolean value)
    {
        mCheckForDuplicatePresentations = value;
    }

    public void autoBind(ViewGroup rootView, PresentationType presentation, Bundle details)
    {
        autoBind(rootView, presentation, false, details);
    }

    /**
     * The root presentation may be any Presentation; only those matching the binder's type are
     * indexed.
     */
    public void autoBind(ViewGroup rootView, Presentation presentation, boolean setUnboundViewsGone, Bundle details)
    {
        if (rootView == null)
            throw new IllegalArgumentException("parent argument was null.");

        if (presentation == null)
            throw new IllegalArgumentException("Presentation argument was null.");

        // The index is instance state filled per call and always cleared in finally, even when
        // binding throws. Overlapping autoBind calls on one binder would share and clear it.
        try
        {
            // First index the hierarchy.
            indexHiearchy(presentation);

            // Now do binding passes.
            bindAll(this, rootView, null, mPresentationIndex, setUnboundViewsGone);
        }
        finally {
            // Clear the index.
            mPresentationIndex.clear();
        }
    }

    public static Integer parseTagAsId(View target)
    {
        Integer result = null;

        // A null target has no id.
        if(target == null)
            return null;

        // No tag means the view cannot reference a presentation.
        Object tagVal = target.getTag();
        if (tagVal != null)
        {
            // toString() lets non-String tags take part too.
            String tagString = tagVal.toString();

            // Tag strings beginning with "?" but then must have a following number.
            if (!tagString.isEmpty() && tagString.charAt(0) == '?') // Note: this allows negative ids.
            {
                try
                {
                    // "?12" gives 12 and "?-3" gives -3. "?", "?abc" and an overflowing number
                    // give null.
                    int id = Integer.parseInt(tagString.substring(1));
                    result = id;
                } catch (NumberFormatException ex) {
                    // Swallow exception... no number.
                }
            }
        }

        return result;
    }

    private void indexHiearchy(Presentation presentation)
    {
        // Presentations of another type are not indexed, but their children still are.
        if (mPresentationType.isAssignableFrom(presentation.getClass()))
        {
            // Index and fail if duplicates are not allowed.
            int key = presentation.getPresentationId();
            if (mCheckForDuplicatePresentations &&
                    mPresentationIndex.indexOfKey(key) >= 0)
                throw new IllegalStateException(String.format("Duplicate binding id %d found in presentation list.", key));

            // Without the duplicate check, a later presentation with the same id replaces the
            // earlier one, so the last one in depth-first order wins.
            mPresentationIndex.append(key, mPresentationType.cast(presentation));
        }

        // Iterate through the rest of the hierarchy.
        for (int i = 0; i < presentation.getPresentationChildCount(); i++)
            indexHiearchy(presentation.getPresentationChildAt(i));
    }

    private static <PresentationType extends Presentation>
            void bindAll(ViewBinder<PresentationType> binder, ViewGroup parent, Integer parentTag,
                         SparseArray<PresentationType> index, boolean setUnboundViewsGone)
    {
        // A child's parsed tag is passed down, so each view's tag is parsed only once. It is
        // parsed here only for the root or for untagged children, which give null again.
        if (parentTag == null)
            parentTag = parseTagAsId(parent);

        // Check for special tag to ignore all sub-items.
        if (parentTag != null && parentTag.equals(BIND_IGNORE))
            return;

        // Loop through the children
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            // Get binding
            View childTarget = parent.getChildAt(i);
            Integer tagId = parseTagAsId(childTarget);
            // The root view passed to autoBind is never bound itself; only its descendants are
            // checked.
            if (tagId != null) {
                PresentationType child = index.get(tagId);
                if (child != null) {
                    // Bind!
                    binder.bind(childTarget, child);
                } else if (setUnboundViewsGone) {
                    // Only views tagged with an id that has no presentation are hidden. Untagged
                    // views are never touched.
                    childTarget.setVisibility(View.GONE);
                }
            }

            // Continue search in group children.
            if (childTarget instanceof ViewGroup)
                bindAll(binder, (ViewGroup)childTarget, tagId, index, setUnboundViewsGone);
        }
    }
}
