/*
 * A PageState that supplies the page for state 4082: a centred grey 14sp TextView with a fixed
 * message, filling its parent. PageState.attachTo builds the view, and the click listener is set
 * on it then, so the whole page takes the tap.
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
 * The error page (4082): a tap on it runs the listener (to load again).
 */
public class RetryListener extends PageState {

    private final View.OnClickListener listener;

    public RetryListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getState() {
        return 4082;
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setText("加载失败，点击重试");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // BaseActivity's listener runs the screen's retry click and then shows the progress dialog
        // again.
        textView.setOnClickListener(listener);
        return textView;
    }
}
