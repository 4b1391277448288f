/*
 * Detects the soft keyboard opening and closing by watching the height of the activity's visible
 * window area after each layout pass of its decor view. A drop of more than 200 pixels counts as
 * shown and a rise of more than 200 as hidden; smaller changes are ignored and do not update the
 * stored height. attachListener is the entry point: it creates the watcher and sets the callback.
 */
package app.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * @desc SoftKeyboard
 */
public class SoftKeyBoardListener {

    public View decorView;//activity最外层的view
    public int lastVisibleHeight;//记录上一次view的高度用于对比
    public KeyBoardChangeCallback listener;//对外的接口

    public SoftKeyBoardListener(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);//对于activity的可显示高度，键盘弹起后会发送变化
                int visibleHeight = rect.height();
                // The first layout pass only records a baseline, and no callback fires for it.
                if(lastVisibleHeight == 0){
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if(lastVisibleHeight == visibleHeight){
                    return;
                }

                // With 1800 visible before and 1000 after, the drop is 800, and onKeyboardShown
                // receives 800.
                if(lastVisibleHeight - visibleHeight > 200){//键盘弹起
                    if(listener != null){
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                // Changes of 200 or less fall through both checks and keep the old baseline, so
                // small shifts can add up until they cross the threshold.
                if(visibleHeight - lastVisibleHeight > 200){//键盘隐藏

                    if(listener != null){
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    /**
     * 对外的接口函数
     */
    private void setOnSoftKeyBoardChangeListener(KeyBoardChangeCallback listener) {
        this.listener = listener;
    }

    /**
     * The only way to set the callback, since the setter is private; the watcher stays reachable
     * through the layout listener it registered.
     */
    public static void attachListener(Activity activity , KeyBoardChangeCallback listener){
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    /**
     * Both callbacks receive the change in visible height in pixels, which is always above 200.
     */
    public interface KeyBoardChangeCallback {
        /**
         * 键盘弹出回调
         */
        void onKeyboardShown(int height);

        /**
         * 键盘隐藏
         */
        void onKeyboardHidden(int height);
    }
}
