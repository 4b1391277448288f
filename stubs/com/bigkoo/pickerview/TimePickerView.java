/*
 * Stands in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview, not served by a
 * registry): a dialog with year / month / day / hour / minute wheels as the Type asks; submit hands
 * the picked Date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS, YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private final Calendar date = Calendar.getInstance();
    private NumberPicker year, month, day, hour, minute;

    TimePickerView(Builder b) {
        super(b.context, b.cancelText, b.submitText, b.cancelColor, b.submitColor, b.titleBgColor, b.subCalSize,
                b.titleSize, b.outSideCancelable, b.isDialog);
        listener = b.listener;
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        if (b.type != Type.HOURS_MINS) {
            // The wheels here are Android's own NumberPicker widgets, while Android-PickerView
            // draws its own WheelView wheels, so how they look and scroll follows NumberPicker
            // rather than the library.
            year = addWheel(START_YEAR, END_YEAR, date.get(Calendar.YEAR), b.cyclic, 0);
            month = addWheel(1, 12, date.get(Calendar.MONTH) + 1, b.cyclic, 0);
            day = addWheel(1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH), b.cyclic, 0);
            NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> fitDays();
            year.setOnValueChangedListener(monthLength);
            month.setOnValueChangedListener(monthLength);
        }
        if (b.type != Type.YEAR_MONTH_DAY) {
            hour = addWheel(0, 23, date.get(Calendar.HOUR_OF_DAY), b.cyclic, 0);
            minute = addWheel(0, 59, date.get(Calendar.MINUTE), b.cyclic, 0);
        }
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        if (year != null) {
            date.set(year.getValue(), month.getValue() - 1, day.getValue());
        }
        if (hour != null) {
            date.set(Calendar.HOUR_OF_DAY, hour.getValue());
            date.set(Calendar.MINUTE, minute.getValue());
        } else {
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
        }
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY_HOUR_MIN;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleSize = 18;
        private int subCalSize = 17;
        private boolean outSideCancelable = true;
        private boolean isDialog;
        private boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTitleSize(int sp) {
            titleSize = sp;
            return this;
        }

        public Builder setSubCalSize(int sp) {
            subCalSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            isDialog = dialog;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
