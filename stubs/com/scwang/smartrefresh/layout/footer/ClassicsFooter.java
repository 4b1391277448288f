// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which no
// registry serves: a text footer that tells the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Unlike the library's ClassicsFooter, a RelativeLayout with arrow and progress icons that reads
 * srl attributes from XML, this stub is one TextView and reads none of them.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    private boolean accentSet;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        setMinHeight(height);
        setText("上拉加载更多");
    }

    /** The text colour; it then wins over the layout's theme text colour. */
    public ClassicsFooter setAccentColor(@ColorInt int accentColor) {
        accentSet = true;
        setTextColor(accentColor);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1 && !accentSet) setTextColor(colors[1]);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case RELEASE_TO_LOAD: setText("释放立即加载"); break;
            case LOADING: setText("正在加载..."); break;
            case FINISHED: setText("加载完成"); break;
            case NO_MORE_DATA: setText("没有更多数据了"); break;
            default: setText("上拉加载更多"); break;
        }
    }
}
