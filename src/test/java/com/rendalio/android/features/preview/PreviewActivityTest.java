/*
 * Builds a post with two photos and one video and lets PreviewActivity.Companion.start send its
 * Intent from a plain caller activity. That Intent is replayed into a Robolectric-built
 * PreviewActivity. Paging the ViewPager then checks the index counter. On each page's fragment it
 * checks which view is shown: image for the objType 0 items, the jzvdStd player for the objType 1
 * item.
 */
package com.rendalio.android.features.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalio.android.data.model.ContentModel;
import com.rendalio.android.data.model.ItemMediaBean;
import com.rendalio.android.pro.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A post's photos and video paged full screen, opened with the Intent PreviewActivity.start builds. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * Only href and objType are set; every other field of the bean keeps its default.
     */
    private static ItemMediaBean media(String href, int objType) {
        ItemMediaBean bean = new ItemMediaBean();
        bean.setHref(href);
        bean.setObjType(objType);
        return bean;
    }

    /**
     * Looks the page's fragment up by the tag format FragmentPagerAdapter uses,
     * "android:switcher:<pager id>:<position>". findFragmentByTag gives null if that page is not
     * added, and requireView throws if its view is not created yet.
     */
    private static View page(PreviewActivity activity, ViewPager pager, int position, int id) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return page.requireView().findViewById(id);
    }

    @Test
    public void pagingFromAPhotoShowsTheNextPhotoThenTheVideoPlayer() {
        ContentModel post = new ContentModel();
        post.setImgList(Arrays.asList(media("http://127.0.0.1:9/a.png", 0), media("http://127.0.0.1:9/b.png", 0),
                media("http://127.0.0.1:9/v.mp4", 1)));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.Companion.start(caller, post);
        // getNextStartedActivity returns the Intent start sent from caller, so the activity under
        // test gets exactly the extras start put in.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        TextView index = activity.findViewById(R.id.tv_index);
        // The counter is 1-based: position 0 shows "1", and tv_sum shows "/3" for the three media
        // items.
        assertEquals("1", index.getText().toString());
        assertEquals("/3", ((TextView) activity.findViewById(R.id.tv_sum)).getText().toString());

        pager.setCurrentItem(1);
        // Runs queued main-looper work, so the page change has updated tv_index and the new page's
        // fragment exists before it is looked up.
        ShadowLooper.idleMainLooper();
        assertEquals("2", index.getText().toString());
        assertEquals(View.VISIBLE, page(activity, pager, 1, R.id.image).getVisibility());
        assertEquals(View.GONE, page(activity, pager, 1, R.id.jzvdStd).getVisibility());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3", index.getText().toString());
        assertEquals(View.GONE, page(activity, pager, 2, R.id.image).getVisibility());
        assertEquals(View.VISIBLE, page(activity, pager, 2, R.id.jzvdStd).getVisibility());
    }
}
