/*
 * Supplies the page for state 4083: a centred 14sp TextView that fills its parent and shows the
 * message. Its colour comes from the given resource, or a fixed grey when none is given. The view
 * is built only when PageState.attachTo runs, and attachTo adds it hidden.
 */
package com.rendalio.android.widget.state;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.app.widget.state.PageState;

/**
 * The empty page (4083): the message in the middle.
 */
public class EmptyState extends PageState {

    private final String message;
    private final int textColorRes;

    public EmptyState(String message) {
        this(message, 0);
    }

    /** textColorRes: a colour resource for the message, 0 for the default grey. */
    public EmptyState(String message, int textColorRes) {
        this.message = message;
        this.textColorRes = textColorRes;
    }

    @Override
    public int getState() {
        return 4083;
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(message);
        // Context.getColor resolves the resource against the current theme and needs API level 23.
        textView.setTextColor(textColorRes != 0 ? parent.getContext().getColor(textColorRes) : Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }
}
