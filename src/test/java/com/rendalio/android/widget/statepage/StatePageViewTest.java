/*
 * Builds a StatePageView in code from an attribute set that names two app layouts as its fail and
 * empty pages. It then steps the view through the state codes with setState and checks which page
 * is visible. The pages are found by ids from those layouts, tv_tag from item_tag and ll_item from
 * item_gift_recycler, and the loading page is taken as child 0.
 */
package com.rendalio.android.widget.statepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.rendalio.android.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pages of a StatePageView: 4081 loading, 4082 the failed page, 4083 the empty page, 4080 the
 * content (no page shown).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatePageViewTest {

    @Test
    public void eachStateShowsItsOwnPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spv_fail_layout, "@layout/item_tag")
                .addAttribute(R.attr.spv_layout_empty, "@layout/item_gift_recycler")
                .build();
        StatePageView view = new StatePageView(activity, attrs);
        // Called before the lookups, which need the pages to be children of the view.
        view.renderStates();
        View failed = view.findViewById(R.id.tv_tag);
        View empty = view.findViewById(R.id.ll_item);
        assertNotNull(failed);
        assertNotNull(empty);
        // Taken by position: child 0 is treated as the loading page.
        View loading = view.getChildAt(0);

        view.setState(4081);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Switching from loading to the failed page must hide loading and leave the empty page
        // hidden.
        view.setState(4082);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        view.setState(4083);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // 4080 hides every page, loading included, so only the content can show.
        view.setState(4080);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
