/*
 * Limits a text field to numbers within a range with at most two decimals, and enables the given
 * TextView only while the typed value is above zero. Each keystroke builds a candidate from dest
 * followed by source; returning null accepts it and returning an empty string drops it.
 */
package app.helper;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * EditText InputFilter
 */
public class DecimalInputFilter implements InputFilter {

    public float minValue;
    public float maxValue;
    public TextView textView;

    /**
     * 构造函数
     */
    public DecimalInputFilter(String min, String max, TextView textview) {
        minValue = Float.valueOf(min);
        maxValue = Float.valueOf(max);
        textView = textview;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        try {
            // A lone point typed into an empty field becomes "0." so the text still parses as a
            // number.
            if(source.equals(".") && dest.toString().length() == 0){
                return "0.";
            }
            if(dest.toString().contains(".")){
                int index = dest.toString().indexOf(".");
                int mlength = dest.toString().substring(index).length();
                // The substring from the point includes the point, so length 3 means two digits
                // already follow it; with "1.25" in the field, any further input is rejected.
                if(mlength == 3){
                    return "";
                }
            }
            // Add the new string in
            float input = Float.valueOf(dest.toString() + source.toString());

            // Enabling happens before the range check, so it also follows values that are then
            // rejected.
            if (input > 0) {
                textView.setEnabled(true);
            }else{
                textView.setEnabled(false);
            }

            // With min 0 and max 100, dest "9" plus "9" gives 99, which is accepted; "99" plus "9"
            // gives 999, which is rejected.
            if (isInRange(minValue, maxValue, input)) {
                return null;
            }
        } catch (Exception nfe) {}
        // Reached for out-of-range values and for parse failures such as a lone minus sign, so the
        // keystroke is dropped.
        return "";
    }

    /**
     * 判断数字是否在指定范围内
     */
    public final boolean isInRange(float a, float b, float c) {
        // The bounds may come in either order: isInRange(10, 0, 5) and isInRange(0, 10, 5) are
        // both true, and the endpoints count as inside.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
