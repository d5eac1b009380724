/*
 * Shows one single-choice question from the CeyanBean passed in the fragment arguments under
 * "DATA". onCreate reads the bean. onCreateView then inflates the layout, binds the views in fbi
 * and fills the title and up to six radio buttons in initData. The RadioGroup listener records the
 * checked button's position in chosen, and getChosenIds later turns that position into the
 * answer's id. The order matters because initData reads mData, and the fragment lifecycle runs
 * onCreate before onCreateView.
 */
package com.dallevik.nongdan.ui.pages.ceyan.framents;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

/**
 * 单选题
 */
public class Fragment_DanXuan extends Fragment implements RadioGroup.OnCheckedChangeListener{
    /**
     * Null when the arguments carry no "DATA"; initData then leaves the layout as inflated.
     */
    private CeyanBean mData; // 当前fragment的数据
    private TextView title;  // 题目
    private RadioGroup danxuan_rg;
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6; // 选择题 最多可以有6个
    /**
     * Written only by onCheckedChanged; getChosenIds treats any negative value as no answer.
     */
    private int chosen = -1; // 选中的选项下标，-1 未选
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       View view = inflater.inflate(R.layout.fg_danxuan, container, false);
        // Views must be bound before initData writes to them, or the fields are still null.
        fbi(view);
        initData();
        return view;
    }

    private void initData(){
       // Without data no text is set and no listener is attached, so chosen stays -1 and
       // getChosenIds returns an empty list.
       if(mData != null){
           title.setText("（单选题）" +mData.getText().toString());
           // Each branch shows the first n answers on the first n buttons and hides the rest, for
           // n from 1 to 5. With 4 answers, rb1 to rb4 get the texts of answers 0 to 3 and rb5,
           // rb6 are GONE. An empty list matches no branch, so all six buttons keep their layout
           // text.
           if(mData.getAll_answer().size() == 1){ // 只有1个选择按钮
               rb1.setText(mData.getAll_answer().get(0).getContent().toString());
               rb2.setVisibility(View.GONE);
               rb3.setVisibility(View.GONE);
               rb4.setVisibility(View.GONE);
               rb5.setVisibility(View.GONE);
               rb6.setVisibility(View.GONE);
           } else if(mData.getAll_answer().size() == 2){ // 有2个选择按钮
               rb1.setText(mData.getAll_answer().get(0).getContent().toString());
               rb2.setText(mData.getAll_answer().get(1).getContent().toString());
               rb3.setVisibility(View.GONE);
               rb4.setVisibility(View.GONE);
               rb5.setVisibility(View.GONE);
               rb6.setVisibility(View.GONE);
           } else if( mData.getAll_answer().size() == 3){ // 有3个选择按钮
               rb1.setText(mData.getAll_answer().get(0).getContent().toString());
               rb2.setText(mData.getAll_answer().get(1).getContent().toString());
               rb3.setText(mData.getAll_answer().get(2).getContent().toString());
               rb4.setVisibility(View.GONE);
               rb5.setVisibility(View.GONE);
               rb6.setVisibility(View.GONE);
           } else if( mData.getAll_answer().size() == 4){ // 有4个选择按钮
               rb1.setText(mData.getAll_answer().get(0).getContent().toString());
               rb2.setText(mData.getAll_answer().get(1).getContent().toString());
               rb3.setText(mData.getAll_answer().get(2).getContent().toString());
               rb4.setText(mData.getAll_answer().get(3).getContent().toString());
               rb5.setVisibility(View.GONE);
               rb6.setVisibility(View.GONE);
           } else if(mData.getAll_answer().size() == 5){ // 有5个选择按钮
               rb1.setText(mData.getAll_answer().get(0).getContent().toString());
               rb2.setText(mData.getAll_answer().get(1).getContent().toString());
               rb3.setText(mData.getAll_answer().get(2).getContent().toString());
               rb4.setText(mData.getAll_answer().get(3).getContent().toString());
               rb5.setText(mData.getAll_answer().get(4).getContent().toString());
               rb6.setVisibility(View.GONE);
           } else if(mData.getAll_answer().size() >= 6){
               rb1.setText(mData.getAll_answer().get(0).getContent().toString());
               rb2.setText(mData.getAll_answer().get(1).getContent().toString());
               rb3.setText(mData.getAll_answer().get(2).getContent().toString());
               rb4.setText(mData.getAll_answer().get(3).getContent().toString());
               rb5.setText(mData.getAll_answer().get(4).getContent().toString());
               rb6.setText(mData.getAll_answer().get(5).getContent().toString());
           }
           // Attached only after the texts are set, and only when data exists.
           danxuan_rg.setOnCheckedChangeListener(this); // 选择题选中事件
       }
    }

    private void fbi(View view){
        title = (TextView)view.findViewById(R.id.fg_danxuan_title);
        danxuan_rg = (RadioGroup)view.findViewById(R.id.fg_danxuan_rg);

        rb1 = (RadioButton)view.findViewById(R.id.fg_danxuan_rb1);
        rb2 = (RadioButton)view.findViewById(R.id.fg_danxuan_rb2);
        rb3 = (RadioButton)view.findViewById(R.id.fg_danxuan_rb3);
        rb4 = (RadioButton)view.findViewById(R.id.fg_danxuan_rb4);
        rb5 = (RadioButton)view.findViewById(R.id.fg_danxuan_rb5);
        rb6 = (RadioButton)view.findViewById(R.id.fg_danxuan_rb6);

    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            this.mData = (CeyanBean) mBundle.getSerializable("DATA");
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // indexOfChild gives the checked button's position within the group, and getChosenIds uses
        // that position directly as an index into the answer list. The buttons' order in the group
        // must therefore match the answer order: with rb1 to rb6 as the group's children in order,
        // checking rb3 gives 2.
        chosen = group.indexOfChild(group.findViewById(checkedId));
        // The toast shows the 1-based number of the checked button.
        if (checkedId == rb1.getId()) {
            Toast.makeText(getActivity(), "1", Toast.LENGTH_SHORT).show();
        } else if (checkedId == rb2.getId()) {
            Toast.makeText(getActivity(), "2", Toast.LENGTH_SHORT).show();
        } else if (checkedId == rb3.getId()) {
            Toast.makeText(getActivity(), "3", Toast.LENGTH_SHORT).show();
        } else if (checkedId == rb4.getId()) {
            Toast.makeText(getActivity(), "4", Toast.LENGTH_SHORT).show();
        } else if (checkedId == rb5.getId()) {
            Toast.makeText(getActivity(), "5", Toast.LENGTH_SHORT).show();
        } else if (checkedId == rb6.getId()) {
            Toast.makeText(getActivity(), "6", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 已选选项的id，交卷时提交
     */
    public List<String> getChosenIds() {
        // Returns at most one id. With chosen = 2 the list holds the id of the third answer; with
        // -1 it is empty.
        List<String> ids = new ArrayList<>();
        if (chosen >= 0) ids.add(mData.getAll_answer().get(chosen).getId());
        return ids;
    }
}
