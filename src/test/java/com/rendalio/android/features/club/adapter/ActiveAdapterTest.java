/*
 * Exercises ActiveAdapter on its own, inside a bare Activity with the stock Application and no
 * backend. Three ClubActivityBean rows are set: an open activity with 3 of 10 places taken, an
 * open and full one at 10 of 10, and one with status 2 and 4 of 10. The list is then measured and
 * laid out by hand so that view holders exist. The test reads each row's texts and visibilities,
 * then checks that a click on row 1 reaches the item listener as position 1.
 */
package com.rendalio.android.features.club.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalio.android.data.model.club.ClubActivityBean;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A club's activity list: an open activity offers 去报名 until its places are taken, an ended one
 * shows only its end mark, and a tap on a row reaches the list's listener with its position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActiveAdapterTest {

    /**
     * Only status, enrolled count and places vary; every other field is fixed, which is why every
     * row shows the same start time.
     */
    private static ClubActivityBean activity(int status, int enrolled, int places) {
        return new ClubActivityBean(status, "人民路1号", null, "杭州", 1, enrolled, null, 1, false, false,
                "周末聚会", "小明", places, null, null, "2026-12-20 19:30");
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has not been laid out, so
     * rows are read only after the manual layout.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEnrolmentAndReportTaps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        ActiveAdapter adapter = new ActiveAdapter(R.layout.item_active);
        List<Integer> tapped = new ArrayList<>();
        // Positions are recorded in tap order, so one click yields a list of one.
        adapter.setOnItemClickListener((a, view, position) -> tapped.add(position));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Arrays.asList is fixed in size, so it is copied into a resizable list for the adapter.
        adapter.setNewData(new ArrayList<>(Arrays.asList(activity(1, 3, 10), activity(1, 10, 10), activity(2, 4, 10))));
        // Idling the main looper runs any work posted by setNewData before the manual measure and
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is measured and laid out directly at 1080 by 1920; that size must leave room
        // for all three rows to get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View open = row(list, 0);
        assertEquals("2026-12-20 19:30", text(open, R.id.tv_time));
        // The enrolled count and the total are shown apart: 3 in tv_count, and the places with a
        // leading slash in tv_total.
        assertEquals("3", text(open, R.id.tv_count));
        assertEquals("/10", text(open, R.id.tv_total));
        assertEquals("去报名", text(open, R.id.tv_join));
        // Row 1 has enrolled equal to places (10 of 10), which turns its button text to 人数已满.
        assertEquals("人数已满", text(row(list, 1), R.id.tv_join));
        View ended = row(list, 2);
        // With status 2, the row's activity block is gone and only the end mark is visible.
        assertEquals(View.GONE, ended.findViewById(R.id.ll_activity).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_activity_end).getVisibility());

        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), tapped);
    }
}
