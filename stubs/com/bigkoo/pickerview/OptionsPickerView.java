/*
 * Stands in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview, not served by a
 * registry): a dialog with one wheel over the given options; submit hands the picked index to the
 * OnOptionsSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final int contentTextSize;
    private NumberPicker wheel;

    OptionsPickerView(Builder b) {
        super(b.context, b.cancelText, b.submitText, b.cancelColor, b.submitColor, b.titleBgColor, b.subCalSize,
                b.titleSize, b.outSideCancelable, false);
        listener = b.listener;
        contentTextSize = b.contentTextSize;
    }

    public void setPicker(List<T> options) {
        wheels.removeAllViews();
        wheel = null;
        if (options == null || options.isEmpty()) {
            return;
        }
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            // Each label is the item's toString() through String.valueOf, even for items that
            // implement the library's IPickerViewData. The library's wheel shows
            // getPickerViewText() for those items.
            labels[i] = String.valueOf(options.get(i));
        }
        wheel = addWheel(0, labels.length - 1, 0, false, contentTextSize);
        wheel.setDisplayedValues(labels);
    }

    @Override
    protected void onSubmit(View v) {
        if (wheel != null && listener != null) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleSize = 18;
        private int subCalSize = 17;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubCalSize(int sp) {
            subCalSize = sp;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            contentTextSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
