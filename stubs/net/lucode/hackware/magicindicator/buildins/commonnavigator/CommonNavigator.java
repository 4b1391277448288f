// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator),
// which no registry serves: a row of tab titles from a CommonNavigatorAdapter with its indicator drawn
// over them. In adjust mode the titles share the width equally; otherwise they scroll sideways.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike MagicIndicator's CommonNavigator, this one has no settings for scroll pivot,
 * follow-touch, skim-over, side padding or indicator-on-top.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int currentIndex;
    private int totalCount;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        if (getParent() != null) build();
    }

    private void build() {
        removeAllViews();
        positions.clear();
        indicator = null;
        totalCount = adapter == null ? 0 : adapter.getCount();
        if (totalCount == 0) return;
        if (currentIndex >= totalCount) currentIndex = totalCount - 1;
        Context context = getContext();
        FrameLayout layers = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        layers.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < totalCount; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) continue;
            // Every title gets weight 1 in adjust mode. MagicIndicator instead takes each title's
            // weight from the adapter's getTitleWeight.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            // The indicator is added after the titles, so it draws over them. MagicIndicator by
            // default keeps it beneath them unless indicator-on-top is set.
            layers.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scrollView = null;
            addView(layers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(layers, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        selectTitles();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null || totalCount == 0) return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData p = new PositionData();
            p.mLeft = v.getLeft();
            p.mTop = v.getTop();
            p.mRight = v.getRight();
            p.mBottom = v.getBottom();
            int textWidth = v.getWidth();
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                textWidth = (int) tv.getPaint().measureText(String.valueOf(tv.getText()));
            }
            p.mContentLeft = p.mLeft + (v.getWidth() - textWidth) / 2;
            p.mContentRight = p.mContentLeft + textWidth;
            p.mContentTop = p.mTop;
            p.mContentBottom = p.mBottom;
            positions.add(p);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(currentIndex, 0f, 0);
        }
        scrollToCurrent();
    }

    private IPagerTitleView title(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) return null;
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    private void selectTitles() {
        for (int i = 0; i < totalCount; i++) {
            IPagerTitleView t = title(i);
            if (t == null) continue;
            if (i == currentIndex) t.onSelected(i, totalCount);
            else t.onDeselected(i, totalCount);
        }
    }

    private void scrollToCurrent() {
        if (scrollView == null || currentIndex >= positions.size()) return;
        PositionData p = positions.get(currentIndex);
        scrollView.smoothScrollTo(p.horizontalCenter() - scrollView.getWidth() / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (totalCount == 0) return;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (positionOffset > 0f) {
            IPagerTitleView leaving = title(position);
            IPagerTitleView entering = title(position + 1);
            // leftToRight is always true here, while MagicIndicator works out the scroll
            // direction.
            if (leaving != null) leaving.onLeave(position, totalCount, positionOffset, true);
            if (entering != null) entering.onEnter(position + 1, totalCount, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (totalCount == 0) return;
        selectTitles();
        if (indicator != null) {
            indicator.onPageSelected(position);
            indicator.onPageScrolled(position, 0f, 0);
        }
        scrollToCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        build();
    }
}
