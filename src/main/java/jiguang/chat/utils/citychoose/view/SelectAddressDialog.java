/*
 * Builds and shows a three-wheel area picker in code, with no layout file. showDialog loads the
 * whole data file into a list of Province, fills the province wheel, and lets showCities refill
 * the two lower wheels. The wheel listeners keep the lower wheels in step as the user turns them.
 * On confirm, the three wheel positions are read back as indexes into that list. Every wheel is
 * filled only through setValues.
 */
package jiguang.chat.utils.citychoose.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.utils.citychoose.view.myinterface.SelectAddressInterface;

/**
 * A bottom dialog with three wheels, province, city and district, read from res/raw/city_data
 * (one province a line: "province|city:district,district;city:..."). Confirming hands
 * "province-city-district" to {@link SelectAddressInterface#setAreaString}. The wheels start on
 * province and city when they are given and found, else on the first entries.
 */
public class SelectAddressDialog {

    /** The type that picks an area; the only one the screens ask for. */
    public static final int TYPE_AREA = 3;

    /**
     * One province line of the data. cities.get(i) and districts.get(i) describe the same city, so
     * the two lists always grow together.
     */
    private static final class Province {
        final String name;
        final List<String> cities = new ArrayList<>();
        final List<String[]> districts = new ArrayList<>();

        Province(String name) {
            this.name = name;
        }
    }

    private final Activity activity;
    private final SelectAddressInterface selectAdd;
    private final int type;
    private final String province;
    private final String city;
    /**
     * Set by showDialog. Every index the wheels hold points into this list.
     */
    private List<Province> provinces;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;

    public SelectAddressDialog(Activity activity, SelectAddressInterface selectAdd, int type, String province,
                               String city) {
        this.activity = activity;
        this.selectAdd = selectAdd;
        this.type = type;
        this.province = province;
        this.city = city;
    }

    public void showDialog() {
        // Any other type shows nothing.
        if (type != TYPE_AREA) return;
        // The file is read again on each call.
        provinces = loadProvinces();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", activity.getResources().getColor(R.color.c_9b9b9b));
        TextView confirm = button("确定", activity.getResources().getColor(R.color.c_1d1a1a));
        TextView title = new TextView(activity);
        title.setText("选择地区");
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        provincePicker = wheel(wheels);
        cityPicker = wheel(wheels);
        districtPicker = wheel(wheels);
        root.addView(wheels);

        String[] names = new String[provinces.size()];
        int start = 0;
        // If several provinces share the given name, the last match wins. No match, or a null
        // province, leaves index 0.
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
            if (names[i].equals(province)) start = i;
        }
        setValues(provincePicker, names, start);
        // The given city is only looked up inside the start province.
        showCities(start, city);
        // A new province drops the preselected city, so the wheels show that province's first city
        // and that city's districts.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(newVal, null));
        // Uses the province wheel's current value, so the districts shown belong to the city in
        // the province on screen.
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                setValues(districtPicker, provinces.get(provincePicker.getValue()).districts.get(newVal), 0));

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            // Positions map straight to indexes. For example, province 2, city 1, district 3 reads
            // provinces.get(2).cities.get(1) and districts.get(1)[3].
            Province p = provinces.get(provincePicker.getValue());
            String c = p.cities.get(cityPicker.getValue());
            String d = p.districts.get(cityPicker.getValue())[districtPicker.getValue()];
            selectAdd.setAreaString(p.name + "-" + c + "-" + d);
            dialog.dismiss();
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity and full width make the dialog sit like a sheet on the screen's lower
            // edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void showCities(int provinceIndex, String selected) {
        Province p = provinces.get(provinceIndex);
        // indexOf gives -1 for a missing or null city, and max turns that into 0, the first city.
        int start = Math.max(0, p.cities.indexOf(selected));
        setValues(cityPicker, p.cities.toArray(new String[0]), start);
        // The district wheel restarts at the first district of the chosen city.
        setValues(districtPicker, p.districts.get(start), 0);
    }

    private static void setValues(NumberPicker picker, String[] values, int value) {
        // the range is shrunk before the values change, as NumberPicker asks
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Every city and district list built by loadProvinces has at least one entry, so for those
        // lists the max is never below 0.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(value);
        // The wheel stops at both ends instead of looping round.
        picker.setWrapSelectorWheel(false);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(activity);
        // Keeps the picker's inner text field from taking focus, so no keyboard opens to type a
        // value.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(activity);
        // 16dp converted to pixels. For example, density 2.0 gives 32px of padding on each side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    private List<Province> loadProvinces() {
        List<Province> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.city_data), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\|");
                // A line without exactly one '|' splitting it in two, such as "name|" or "a|b|c",
                // is skipped.
                if (parts.length != 2) continue;
                Province p = new Province(parts[0]);
                for (String cityPart : parts[1].split(";")) {
                    String[] cityAndDistricts = cityPart.split(":");
                    p.cities.add(cityAndDistricts[0]);
                    // A city with no ':' part gets one district named after itself. For example,
                    // "CityA" gives districts {"CityA"}.
                    p.districts.add(cityAndDistricts.length > 1 ? cityAndDistricts[1].split(",")
                            : new String[]{cityAndDistricts[0]});
                }
                list.add(p);
            }
        } catch (IOException e) {
            // A read failure ends showDialog with an unchecked exception instead of showing empty
            // wheels.
            throw new IllegalStateException("city_data cannot be read", e);
        }
        return list;
    }
}
