/*
 * Shows one true/false question from the CeyanBean in the fragment arguments under "DATA", with
 * its first two answers on two radio buttons. onCreate reads the bean, and onCreateView binds and
 * fills the views. The RadioGroup listener then stores the checked button's position in chosen,
 * and getChosenIds maps that position to the answer's id.
 */
package com.dallevik.nongdan.ui.pages.ceyan.framents;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.ceyan.beans.CeyanBean;

import static android.content.ContentValues.TAG;

public class Fragment_Panduan extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Read in onCreate. initData uses it directly, so the arguments must carry "DATA" with at
     * least two answers.
     */
    private CeyanBean mData; // 当前fragment的数据
    private TextView title;  // 题目
    private RadioGroup panduan_rg;
    private RadioButton rb1, rb2; // 判断题 是非题
    private int chosen = -1; // 选中的选项下标，-1 未选
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       View view = inflater.inflate(R.layout.fg_panduan, container, false);
        fbi(view);
        initData();
        return view;
    }

    private void initData(){

        // Only answers 0 and 1 are shown; any further answers stay unused.
        title.setText("（判断题）" + mData.getText().toString());
        rb1.setText(mData.getAll_answer().get(0).getContent().toString());
        rb2.setText(mData.getAll_answer().get(1).getContent().toString());
        // The listener is attached after both texts are set.
        panduan_rg.setOnCheckedChangeListener(this);
    }

    private void fbi(View view){
        title = (TextView)view.findViewById(R.id.fg_panduan_title);
        panduan_rg = (RadioGroup)view.findViewById(R.id.fg_panduan_rg);
       rb1 = (RadioButton)view.findViewById(R.id.fg_panduan_rb1);
        rb2 = (RadioButton)view.findViewById(R.id.fg_panduan_rb2);
    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();
        Log.i( TAG, "fragment is onDestroyView()" );
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.i( TAG, "fragment is onDestroy()" );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.i( TAG, "fragment is onCreate()" );
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            this.mData = (CeyanBean) mBundle.getSerializable("DATA");
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        Log.i( TAG, "fragment is onActivityCreated()" );
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked button's position in the group, used as an answer index by getChosenIds.
        // Checking rb2 gives 1 when the two buttons are the group's children in that order.
        chosen = group.indexOfChild(group.findViewById(checkedId));
        // The toast shows the 1-based number of the checked button.
        if (checkedId == rb1.getId()) {
            Toast.makeText(getActivity(), "1", Toast.LENGTH_SHORT).show();
        } else if (checkedId == rb2.getId()) {
            Toast.makeText(getActivity(), "2", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 已选选项的id，交卷时提交
     */
    public List<String> getChosenIds() {
        List<String> ids = new ArrayList<>();
        // Returns one id once a button is checked, otherwise an empty list.
        if (chosen >= 0) ids.add(mData.getAll_answer().get(chosen).getId());
        return ids;
    }
}
