/*
 * Holds page states keyed by integer and shows one at a time inside a FrameLayout. The constructor
 * registers a loading state from XML attributes, plus empty and fail states when their attributes
 * are set. renderStates attaches every registered state to this view, and setState swaps which one
 * is shown.
 */
package com.rendalio.android.widget.statepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalio.android.pro.R;
import com.project.app.widget.state.DefaultPageState;
import com.project.app.widget.state.LayoutPageState;
import com.project.app.widget.state.PageState;

public class StatePageView extends FrameLayout {

    public SparseArray<PageState> states = new SparseArray<>(4);
    public PageState currentState;

    public StatePageView(@NonNull Context context) {
        this(context, null);
    }

    public StatePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 属性下标：0、1 为可选页面布局，2 为加载页面布局
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.rendalio.android.R.styleable.StatePageView);
        // A resource id of 0 means the attribute is unset: loading then falls back to the built-in
        // loading layout, while empty and fail are skipped.
        int loadingStatePage = typedArray.getResourceId(2, 0);
        int failStatePage = typedArray.getResourceId(0, 0);
        int emptyStatePage = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        // Starting state, so the first setState call has something to hide.
        currentState = new DefaultPageState();

        addState(createState(4081, loadingStatePage == 0 ? R.layout.layout_state_loading : loadingStatePage));
        if (emptyStatePage != 0) {
            addState(createState(4083, emptyStatePage));
        }
        if (failStatePage != 0) {
            addState(createState(4082, failStatePage));
        }
    }

    @NonNull
    public final PageState createState(int state, @LayoutRes int layoutId) {
        return new LayoutPageState(state, layoutId);
    }

    public int getState() {
        return currentState.getState();
    }

    /**
     * The current state is hidden first. If no state is registered under the key, nothing is shown
     * and currentState keeps the hidden one, so getState still returns the old key.
     */
    public void setState(int state) {
        currentState.hide();

        PageState pageState = states.get(state);
        if (pageState != null) {
            currentState = pageState;
            currentState.show();
        }
    }

    /**
     * Keys by the state's own id, so a second state with the same id replaces the first.
     */
    public StatePageView addState(PageState pageState) {
        states.put(pageState.getState(), pageState);
        return this;
    }

    public void renderStates() {
        // SparseArray iterates in ascending key order, so with all three present they attach as
        // 4081, 4082, 4083.
        for (int i = 0, size = states.size(); i < size; i++) {
            PageState pageState = states.valueAt(i);
            pageState.attachTo(this);
        }
    }
}
