// Stand-in for gcssloop's pager-layoutmanager (com.gcssloop.widget.PagerGridSnapHelper), which no registry
// serves: settles the scroll of a PagerGridLayoutManager on a whole page; a fling moves one page on.
package com.gcssloop.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (!(layoutManager instanceof PagerGridLayoutManager)) return out;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int page = lm.pageOf(lm.getPosition(targetView));
        int distance = page * lm.pageLength() - lm.getOffset();
        if (lm.canScrollHorizontally()) out[0] = distance;
        else out[1] = distance;
        return out;
    }

    /** A laid-out item of the page nearest to the current scroll. */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return null;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int page = lm.nearestPage();
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            if (child != null && lm.pageOf(lm.getPosition(child)) == page) return child;
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return RecyclerView.NO_POSITION;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        int length = lm.pageLength();
        if (length <= 0 || lm.getItemCount() == 0) return RecyclerView.NO_POSITION;
        int page = lm.getOffset() / length;
        if (velocity > 0) page++;
        page = Math.max(0, Math.min(page, lm.totalPages() - 1));
        return lm.firstPositionOfPage(page);
    }
}
