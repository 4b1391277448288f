package jiguang.chat.activity;

import android.widget.TextView;

import jiguang.chat.R;

/**
 * Base of the chat screens: the app's base screen (layout, status bar, injector, toasts) plus the
 * chat title bar, a back button (iv_title_left) and a title (tv_title_middle).
 */
public abstract class BaseActivity extends com.rendalio.android.base.BaseActivity {

    protected void initTitle(String title) {
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_middle)).setText(title);
    }
}
