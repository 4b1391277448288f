// Stand-in for gcssloop's pager-layoutmanager (com.gcssloop.widget.PagerGridLayoutManager), which no registry
// serves: lays items out as pages of rows x columns, page after page along the orientation
// (HORIZONTAL: side by side), scrolls through them and tells a PageListener the page count and the
// page shown. PagerGridSnapHelper settles a scroll on a whole page. Only the members the app calls.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private final int onePageSize;
    /** How far the pages are scrolled along the orientation, in pixels. */
    private int offset;
    private int pageCount = -1;
    private int pageIndex = -1;
    private int dragStartPage;
    private boolean allowContinuousScroll = true;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        this.onePageSize = this.rows * this.columns;
    }

    /** When false a drag goes no further than the pages next to the one it started on. */
    public void setAllowContinuousScroll(boolean allowContinuousScroll) {
        this.allowContinuousScroll = allowContinuousScroll;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageSizeChanged(pageCount);
            pageListener.onPageSelect(Math.max(pageIndex, 0));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** The length of one page along the orientation. */
    int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    int getOffset() {
        return offset;
    }

    int pageOf(int position) {
        return position / onePageSize;
    }

    int firstPositionOfPage(int page) {
        return page * onePageSize;
    }

    int nearestPage() {
        int length = pageLength();
        return length <= 0 ? 0 : Math.round(offset / (float) length);
    }

    int totalPages() {
        return (getItemCount() + onePageSize - 1) / onePageSize;
    }

    private int maxOffset() {
        return Math.max(0, (totalPages() - 1) * pageLength());
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (heightMode != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            // A wrap_content grid is as high as its rows of the first item's height.
            View first = recycler.getViewForPosition(0);
            int itemWidth = (widthSize - getPaddingLeft() - getPaddingRight()) / columns;
            first.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int wanted = rows * first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycler.recycleView(first);
            height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(widthSize, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            notifyPages();
            return;
        }
        if (state.isPreLayout()) return;
        offset = Math.min(offset, maxOffset());
        fill(recycler);
        notifyPages();
    }

    private void notifyPages() {
        int pages = totalPages();
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) pageListener.onPageSizeChanged(pages);
        }
        int page = pages == 0 ? 0 : Math.min(nearestPage(), pages - 1);
        if (page != pageIndex) {
            pageIndex = page;
            if (pageListener != null) pageListener.onPageSelect(page);
        }
    }

    /** Lays out the items that are in view at the current offset and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pw = pageWidth(), ph = pageHeight();
        if (pw <= 0 || ph <= 0) return;
        int itemWidth = pw / columns, itemHeight = ph / rows;
        int firstPage = Math.max(0, offset / pageLength());
        int lastPage = Math.min(totalPages() - 1, (offset + pageLength() - 1) / pageLength());
        for (int page = firstPage; page <= lastPage; page++) {
            for (int i = 0; i < onePageSize; i++) {
                int position = firstPositionOfPage(page) + i;
                if (position >= getItemCount()) break;
                int row = i / columns, col = i % columns;
                int left = getPaddingLeft() + col * itemWidth;
                int top = getPaddingTop() + row * itemHeight;
                if (orientation == HORIZONTAL) left += page * pw - offset;
                else top += page * ph - offset;
                if (left + itemWidth <= 0 || left >= getWidth() || top + itemHeight <= 0 || top >= getHeight()) continue;
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, pw - itemWidth, ph - itemHeight);
                layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
            }
        }
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int min = 0, max = maxOffset();
        if (!allowContinuousScroll) {
            min = Math.max(min, (dragStartPage - 1) * pageLength());
            max = Math.min(max, (dragStartPage + 1) * pageLength());
        }
        int target = Math.max(min, Math.min(max, offset + delta));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) dragStartPage = nearestPage();
        if (state == RecyclerView.SCROLL_STATE_IDLE) notifyPages();
    }

    @Override
    public void scrollToPosition(int position) {
        offset = Math.min(pageOf(position) * pageLength(), maxOffset());
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        androidx.recyclerview.widget.LinearSmoothScroller scroller =
                new androidx.recyclerview.widget.LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(firstPositionOfPage(pageOf(position)));
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int distance = pageOf(targetPosition) * pageLength() - offset;
        int sign = Integer.signum(distance);
        return orientation == HORIZONTAL ? new PointF(sign, 0) : new PointF(0, sign);
    }

    @Override
    public int computeHorizontalScrollOffset(@NonNull RecyclerView.State state) {
        return orientation == HORIZONTAL ? offset : 0;
    }

    @Override
    public int computeHorizontalScrollExtent(@NonNull RecyclerView.State state) {
        return orientation == HORIZONTAL ? pageWidth() : 0;
    }

    @Override
    public int computeHorizontalScrollRange(@NonNull RecyclerView.State state) {
        return orientation == HORIZONTAL ? totalPages() * pageWidth() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        return orientation == VERTICAL ? offset : 0;
    }

    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        return orientation == VERTICAL ? pageHeight() : 0;
    }

    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        return orientation == VERTICAL ? totalPages() * pageHeight() : 0;
    }
}
