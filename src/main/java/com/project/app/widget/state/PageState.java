package com.project.app.widget.state;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a StatePageView (loading, error, empty, ...), known by its state code. attachTo
 * adds the page to the StatePageView hidden; show and hide switch it.
 */
public abstract class PageState {

    private View view;

    public abstract int getState();

    /** The page's view, made when the page is attached. */
    protected abstract View createView(ViewGroup parent);

    public void attachTo(ViewGroup parent) {
        if (view != null) {
            return;
        }
        view = createView(parent);
        if (view != null) {
            view.setVisibility(View.GONE);
            parent.addView(view);
        }
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
