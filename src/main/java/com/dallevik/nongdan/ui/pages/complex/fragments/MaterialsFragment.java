/*
 * Lists the learning materials of the current section inside the complex page and opens a tapped
 * one in WebViewActivity. On view creation it checks the network and, if online, posts the user,
 * section and course ids to getmaterials. The reply, parsed by Gson into the nested MaterialsInfo,
 * replaces mData; the adapter is then told to redraw and the empty label shows or hides. The
 * adapter and the click handler both read mData, so they index the same rows. The ids come from
 * the hosting ComplexActivity, so the fragment must be attached to one.
 */
package com.dallevik.nongdan.ui.pages.complex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.dallevik.nongdan.ui.pages.common.WebViewActivity;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//综合界面中 资料界面: the materials of the section; a tap opens one in WebViewActivity
public class MaterialsFragment extends Fragment {

    private ListView materials_lv;
    private TextView empty_tv;
    /**
     * Created once and only cleared and refilled, never replaced, so the adapter keeps reading the
     * same list.
     */
    private List<Material> mData = new ArrayList<>();
    private MaterialsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_materials, container, false);
        materials_lv = (ListView) view.findViewById(R.id.materials_lv);
        empty_tv = (TextView) view.findViewById(R.id.materials_empty_tv);
        mAdapter = new MaterialsAdapter();
        materials_lv.setAdapter(mAdapter);
        materials_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // position indexes mData directly because the list has no header rows; a null url
                // reaches WebViewActivity, which then loads nothing.
                intent.putExtra("redirect_url", mData.get(position).url);
                startActivity(intent);
            }
        });
        // Offline, only a toast appears: no request is sent and empty_tv keeps whatever visibility
        // the layout gives it.
        if (NetUtil.getNetWorkType(getActivity()) == NetUtil.NETWORK_NONE) {
            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            materials_reqPost();
        }
        return view;
    }

    //请求该小节的资料
    private void materials_reqPost() {
        // The ids are read now and kept final because getParams runs later, when Volley builds the
        // request body; the cast needs the host to be ComplexActivity.
        final int treeID = ((ComplexActivity) getActivity()).getSmallChapterID();
        final int courseID = ((ComplexActivity) getActivity()).getCourseID();

        // BASE_URL and API_URL are joined with the endpoint name, with no separator added here.
        String materialsURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "getmaterials";
        StringRequest materials_post = new StringRequest(Request.Method.POST, materialsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("MaterialsFragment", "请求成功：" + response);
                // Gson fills MaterialsInfo by field name, so its field names must match the JSON
                // keys.
                MaterialsInfo info = new Gson().fromJson(response, MaterialsInfo.class);
                // Success needs both the flag and the exact message "成功"; either alone counts as
                // failure.
                if (info.success && TextUtils.equals("成功", info.message)) {
                    mData.clear();
                    // A missing dataan leaves the list empty rather than failing.
                    if (info.dataan != null) {
                        mData.addAll(info.dataan);
                    }
                    // The adapter is told after mData changes, so it never draws a row count that
                    // the list no longer has.
                    mAdapter.notifyDataSetChanged();
                    // The empty label shows only after a successful reply with no items.
                    empty_tv.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtils.showSafeTost(getActivity(), "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the list keeps its earlier rows and the user sees
                // nothing.
                Log.e("MaterialsFragment", "请求错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields; the user id is read from preferences and is 0 when none is
                // stored.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(getActivity(), "userid", 0));
                map.put("treeid", "" + treeID);
                map.put("courseid", "" + courseID);
                return map;
            }
        };
        // The tag lets this request be cancelled from the shared queue by name.
        materials_post.setTag("materialsPost");
        App.getHttpQueue().add(materials_post);
    }

    /**
     * Response of getmaterials: {success, message, dataan:[Material]}.
     */
    private static class MaterialsInfo {
        /**
         * Field names match the reply's keys because Gson maps by name.
         */
        boolean success;
        String message;
        List<Material> dataan;
    }

    /**
     * One material of a section: a name, the address it opens and its type (e.g. "pdf").
     */
    private static class Material {
        /**
         * url is passed on as the address to open; name and type are shown in the row.
         */
        String id;
        String name;
        String url;
        String type;
    }

    /**
     * Reads mData directly, so its rows always match the click handler's positions.
     */
    private class MaterialsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since materials have no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row to reuse; both texts are then
            // overwritten on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_materials, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.item_materials_name_tv)).setText(mData.get(position).name);
            ((TextView) convertView.findViewById(R.id.item_materials_type_tv)).setText(mData.get(position).type);
            return convertView;
        }
    }
}
