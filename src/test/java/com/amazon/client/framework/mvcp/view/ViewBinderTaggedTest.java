/*
 * Checks that ViewBinderTagged walks a view tree and binds each view tagged "?" plus an id to the
 * child presentation with that id. It calls bind with the view and the presentation cast to the
 * binder's type. The tree holds one matched view, one view under a group tagged with the
 * bind_ignore resource id, and one view whose id has no presentation. In this autoBind call, the
 * ignored subtree is left untouched and the view without a match is set to GONE.
 */
package com.amazon.client.framework.mvcp.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.client.framework.mvcp.R;
import com.amazon.client.framework.mvcp.controller.Controller;
import com.amazon.client.framework.mvcp.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBinderTaggedTest {

    /** A presentation of a text, with children. */
    static class Text implements Presentation {
        final int mId;
        final Text[] mChildren;

        Text(int id, Text... children) {
            mId = id;
            mChildren = children;
        }

        @Override
        public Presentation findPresentationById(int presentationId) {
            return null;
        }

        @Override
        public int getPresentationId() {
            return mId;
        }

        @Override
        public int getPresentationChildCount() {
            return mChildren.length;
        }

        @Override
        public Presentation getPresentationChildAt(int index) {
            return mChildren[index];
        }

        @Override
        public void attachController(Controller controller) {
        }

        @Override
        public void detachController() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * Tags a fresh TextView, which starts with empty text and VISIBLE.
     */
    private static TextView text(Context context, String tag) {
        TextView view = new TextView(context);
        view.setTag(tag);
        return view;
    }

    @Test
    public void bindsTaggedViewsToTheirPresentationsSkippingIgnoredSubtrees() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        FrameLayout ignored = new FrameLayout(context);
        // The tag is "?" followed by the decimal value of the bind_ignore resource id, the same
        // form as the id tags, so the binder reads it as the ignore marker.
        ignored.setTag("?" + R.id.bind_ignore);
        TextView first = text(context, "?1");
        // A presentation with id 2 exists, so this view would be bound if it were not inside the
        // ignored group.
        TextView hidden = text(context, "?2");
        // No presentation has id 3.
        TextView unbound = text(context, "?3");
        root.addView(first);
        root.addView(ignored);
        ignored.addView(hidden);
        root.addView(unbound);

        new ViewBinderTagged<Text>(Text.class) {
            @Override
            public void bind(View target, Text presentation) {
                ((TextView) target).setText("bound " + presentation.getPresentationId());
            }
        }.autoBind(root, new Text(0, new Text(1), new Text(2)), true, null);

        assertEquals("bound 1", first.getText().toString());
        // Empty text shows that the ignored subtree was skipped even though id 2 matched.
        assertEquals("", hidden.getText().toString());
        // The view without a presentation is hidden, while the bound one keeps its visibility.
        assertEquals(View.GONE, unbound.getVisibility());
        assertEquals(View.VISIBLE, first.getVisibility());
    }
}
