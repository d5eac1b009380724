/* Stand-in for CityPickerView 1.x (not served by any registry): only the members this app calls. */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom dialog with a title bar (取消 / title / 确定) and one NumberPicker each for province, city and
 * district (district hidden with onlyShowProvinceAndCity), over the app's assets/city.txt
 * ({"data":[{id, name, province_id}]}, province_id 0 for a province; it has no districts). On 确定 the listener
 * gets (province, city, district, code): names, district "" when hidden or none, code = id of the last level.
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    private final Builder options;
    private final Dialog dialog;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    private JSONArray provinces;
    private OnCityItemClickListener listener;

    private CityPicker(Builder b) {
        options = b;
        Context context = b.context;
        try {
            provinces = regions(context);
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        TextView cancel = barText(context, "取消", b.cancelTextColor);
        TextView title = barText(context, b.title, "#000000");
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText(context, "确定", b.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = picker(context, wheels, b.provinceCyclic);
        cityPicker = picker(context, wheels, b.cityCyclic);
        districtPicker = picker(context, wheels, b.districtCyclic);
        districtPicker.setVisibility(b.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        root.addView(wheels);

        fill(provincePicker, provinces, indexOf(provinces, b.province), b.provinceCyclic);
        fillCities(indexOf(cities(), b.city));
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                fillCities(0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                fill(districtPicker, areas(), 0, options.districtCyclic);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onSelected(selection());
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** [{name, code, city:[{name, code, area:[]}]}] from assets/city.txt, provinces and cities in file order. */
    private static JSONArray regions(Context context) throws IOException, JSONException {
        InputStream in = context.getAssets().open("city.txt");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        JSONArray data = new JSONObject(out.toString("UTF-8")).getJSONArray("data");
        JSONArray result = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject p = data.getJSONObject(i);
            if (p.optLong("province_id") != 0) continue;
            // Each city gets an empty area list, so the district wheel in this stub only ever
            // shows one blank row, the listener's district is always "" and the code it gets is
            // the city's id; the library's own region data carries districts, and its third wheel
            // lists them.
            JSONArray cities = new JSONArray();
            for (int j = 0; j < data.length(); j++) {
                JSONObject c = data.getJSONObject(j);
                if (c.optLong("province_id") == p.optLong("id")) {
                    cities.put(new JSONObject().put("name", c.optString("name")).put("code", c.optString("id"))
                            .put("area", new JSONArray()));
                }
            }
            result.put(new JSONObject().put("name", p.optString("name")).put("code", p.optString("id")).put("city", cities));
        }
        return result;
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private String[] selection() {
        JSONObject province = provinces.optJSONObject(provincePicker.getValue());
        JSONObject city = cities().optJSONObject(cityPicker.getValue());
        JSONObject district = options.onlyShowProvinceAndCity ? null : areas().optJSONObject(districtPicker.getValue());
        return new String[]{province.optString("name"), city.optString("name"),
                district == null ? "" : district.optString("name"),
                (district == null ? city : district).optString("code")};
    }

    private JSONArray cities() {
        return provinces.optJSONObject(provincePicker.getValue()).optJSONArray("city");
    }

    private JSONArray areas() {
        return cities().optJSONObject(cityPicker.getValue()).optJSONArray("area");
    }

    private void fillCities(int city) {
        fill(cityPicker, cities(), city, options.cityCyclic);
        fill(districtPicker, areas(), 0, options.districtCyclic);
    }

    private static void fill(NumberPicker picker, JSONArray items, int value, boolean cyclic) {
        String[] names = new String[Math.max(1, items.length())];
        names[0] = ""; // an empty level (no districts) shows one blank row
        for (int i = 0; i < items.length(); i++) names[i] = items.optJSONObject(i).optString("name");
        picker.setDisplayedValues(null); // must be cleared before the range shrinks
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
    }

    /** Index of the first item whose name starts with {@code name} ("北京" matches "北京市"), else 0. */
    private static int indexOf(JSONArray items, String name) {
        if (name == null || name.isEmpty()) return 0;
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("name").startsWith(name)) return i;
        }
        return 0;
    }

    private NumberPicker picker(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below Android 10 this stub applies neither the builder's text colour nor its text size
        // to the wheels, because NumberPicker only gains setTextColor and setTextSize there; the
        // library's own wheels take both on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(options.textColor);
            picker.setTextSize(options.textSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        picker.setPadding(options.itemPadding, options.itemPadding, options.itemPadding, options.itemPadding);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView barText(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(options.textSize + 2);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public static class Builder {

        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String title = "选择地区";
        private String titleBackgroundColor = "#E9E9E9";
        private String confirmTextColor = "#000000";
        private String cancelTextColor = "#000000";
        private String province;
        private String city;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int itemPadding;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int sp) {
            textSize = sp;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        /** Initially selected province (a name or its beginning). */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        /** Initially selected city (a name or its beginning). */
        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        /** Accepted for the API; NumberPicker always shows three rows. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        /** Padding in px around each wheel. */
        public Builder itemPadding(int padding) {
            itemPadding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
