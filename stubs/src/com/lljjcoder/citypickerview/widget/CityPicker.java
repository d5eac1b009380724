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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom dialog with a title bar (取消 / title / 确定) and one NumberPicker each for province, city and
 * district (district hidden with onlyShowProvinceAndCity). On 确定 the listener gets
 * (province, city, district, code): names, district "" when hidden, code of the last shown level.
 */
public class CityPicker {

    /** A small built-in sample of regions: [{name, code, city:[{name, code, area:[{name, code}]}]}]. */
    private static final String DATA = "["
            + "{\"name\":\"北京市\",\"code\":\"110000\",\"city\":["
            + "{\"name\":\"北京市\",\"code\":\"110100\",\"area\":[{\"name\":\"东城区\",\"code\":\"110101\"},"
            + "{\"name\":\"西城区\",\"code\":\"110102\"},{\"name\":\"朝阳区\",\"code\":\"110105\"},{\"name\":\"海淀区\",\"code\":\"110108\"}]}]},"
            + "{\"name\":\"上海市\",\"code\":\"310000\",\"city\":["
            + "{\"name\":\"上海市\",\"code\":\"310100\",\"area\":[{\"name\":\"黄浦区\",\"code\":\"310101\"},"
            + "{\"name\":\"徐汇区\",\"code\":\"310104\"},{\"name\":\"浦东新区\",\"code\":\"310115\"}]}]},"
            + "{\"name\":\"河北省\",\"code\":\"130000\",\"city\":["
            + "{\"name\":\"石家庄市\",\"code\":\"130100\",\"area\":[{\"name\":\"长安区\",\"code\":\"130102\"},{\"name\":\"桥西区\",\"code\":\"130104\"}]},"
            + "{\"name\":\"保定市\",\"code\":\"130600\",\"area\":[{\"name\":\"竞秀区\",\"code\":\"130602\"},{\"name\":\"莲池区\",\"code\":\"130606\"}]}]},"
            + "{\"name\":\"山东省\",\"code\":\"370000\",\"city\":["
            + "{\"name\":\"济南市\",\"code\":\"370100\",\"area\":[{\"name\":\"历下区\",\"code\":\"370102\"},{\"name\":\"市中区\",\"code\":\"370103\"}]},"
            + "{\"name\":\"青岛市\",\"code\":\"370200\",\"area\":[{\"name\":\"市南区\",\"code\":\"370202\"},{\"name\":\"市北区\",\"code\":\"370203\"}]}]},"
            + "{\"name\":\"江苏省\",\"code\":\"320000\",\"city\":["
            + "{\"name\":\"南京市\",\"code\":\"320100\",\"area\":[{\"name\":\"玄武区\",\"code\":\"320102\"},{\"name\":\"鼓楼区\",\"code\":\"320106\"}]},"
            + "{\"name\":\"苏州市\",\"code\":\"320500\",\"area\":[{\"name\":\"姑苏区\",\"code\":\"320508\"},{\"name\":\"吴中区\",\"code\":\"320506\"}]}]},"
            + "{\"name\":\"广东省\",\"code\":\"440000\",\"city\":["
            + "{\"name\":\"广州市\",\"code\":\"440100\",\"area\":[{\"name\":\"越秀区\",\"code\":\"440104\"},{\"name\":\"天河区\",\"code\":\"440106\"}]},"
            + "{\"name\":\"深圳市\",\"code\":\"440300\",\"area\":[{\"name\":\"福田区\",\"code\":\"440304\"},{\"name\":\"南山区\",\"code\":\"440305\"}]}]}"
            + "]";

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
            provinces = new JSONArray(DATA);
        } catch (JSONException e) {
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
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) names[i] = items.optJSONObject(i).optString("name");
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
        if (Build.VERSION.SDK_INT >= 29) {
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
