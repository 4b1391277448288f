package com.project.app.widget.state;

import android.view.View;
import android.view.ViewGroup;

/**
 * The content state (4080): no page of its own, so the content under the StatePageView shows.
 */
public class DefaultPageState extends PageState {

    @Override
    public int getState() {
        return 4080;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return null;
    }
}
