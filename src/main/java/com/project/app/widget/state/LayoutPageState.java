/*
 * Defines a page state by a code and a layout. getState returns the code. createView inflates the
 * layout with the parent's layout params but does not attach it, so adding the view is left to the
 * caller.
 */
package com.project.app.widget.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * A page inflated from a layout.
 */
public class LayoutPageState extends PageState {

    private final int state;
    private final int layoutId;

    public LayoutPageState(int state, @LayoutRes int layoutId) {
        this.state = state;
        this.layoutId = layoutId;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
