/*
 * Shows one multiple-choice question from the CeyanBean passed under "DATA" in the fragment
 * arguments, and collects the indices of all checked boxes. onCreate reads the bean. onCreateView
 * binds the title and six checkboxes in fbi, then initData sets the texts, hides unused boxes and
 * attaches one listener per box. Each listener adds or removes its own fixed index in the shared
 * chosen set, and getChosenIds maps those indices to answer ids. Lifecycle callbacks are logged
 * under the imported TAG.
 */
package com.dallevik.nongdan.ui.pages.ceyan.framents;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.ceyan.beans.CeyanBean;

import static android.content.ContentValues.TAG;

/**
 * 多选择
 */
public class Fragment_DuoXuan extends Fragment{
    /**
     * Set from the arguments in onCreate. initData dereferences it directly, so the arguments must
     * carry "DATA" before the view is created.
     */
    private CeyanBean mData; // 当前fragment的数据
    private TextView title;  // 题目

    private CheckBox cb1, cb2, cb3, cb4, cb5, cb6; // 选择题 最多可以有6个
    /**
     * A TreeSet keeps the indices ascending, so getChosenIds returns ids in answer order whatever
     * the click order, and adding an index twice has no effect. Being final, it is never replaced,
     * only changed by the box listeners.
     */
    private final Set<Integer> chosen = new TreeSet<>(); // 选中的选项下标

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       View view = inflater.inflate(R.layout.fg_duoxuan, container, false);
        // Boxes must be bound before initData sets their texts and listeners.
        fbi(view);
        initData();
        return view;
    }

    private void initData(){
       title.setText("（多选题）" + mData.getText().toString());
       // An empty list matches no branch, so all six boxes then stay visible with their layout
       // text. With more than six answers the boxes show the first six.
       if(mData.getAll_answer().size() == 1){ // 只有1个选择按钮
           cb1.setText(mData.getAll_answer().get(0).getContent().toString());
           cb2.setVisibility(View.GONE);
           cb3.setVisibility(View.GONE);
           cb4.setVisibility(View.GONE);
           cb5.setVisibility(View.GONE);
           cb6.setVisibility(View.GONE);
        } else if(mData.getAll_answer().size() == 2){ // 有2个选择按钮
           cb1.setText(mData.getAll_answer().get(0).getContent().toString());
           cb2.setText(mData.getAll_answer().get(1).getContent().toString());
           cb3.setVisibility(View.GONE);
           cb4.setVisibility(View.GONE);
           cb5.setVisibility(View.GONE);
           cb6.setVisibility(View.GONE);
       } else if( mData.getAll_answer().size() == 3){ // 有3个选择按钮
           cb1.setText(mData.getAll_answer().get(0).getContent().toString());
           cb2.setText(mData.getAll_answer().get(1).getContent().toString());
           cb3.setText(mData.getAll_answer().get(2).getContent().toString());
           cb4.setVisibility(View.GONE);
           cb5.setVisibility(View.GONE);
           cb6.setVisibility(View.GONE);
       } else if( mData.getAll_answer().size() == 4){ // 有4个选择按钮
           cb1.setText(mData.getAll_answer().get(0).getContent().toString());
           cb2.setText(mData.getAll_answer().get(1).getContent().toString());
           cb3.setText(mData.getAll_answer().get(2).getContent().toString());
           cb4.setText(mData.getAll_answer().get(3).getContent().toString());
           cb5.setVisibility(View.GONE);
           cb6.setVisibility(View.GONE);
       } else if(mData.getAll_answer().size() == 5){ // 有5个选择按钮
           cb1.setText(mData.getAll_answer().get(0).getContent().toString());
           cb2.setText(mData.getAll_answer().get(1).getContent().toString());
           cb3.setText(mData.getAll_answer().get(2).getContent().toString());
           cb4.setText(mData.getAll_answer().get(3).getContent().toString());
           cb5.setText(mData.getAll_answer().get(4).getContent().toString());
           cb6.setVisibility(View.GONE);
       } else if(mData.getAll_answer().size() >= 6){
           cb1.setText(mData.getAll_answer().get(0).getContent().toString());
           cb2.setText(mData.getAll_answer().get(1).getContent().toString());
           cb3.setText(mData.getAll_answer().get(2).getContent().toString());
           cb4.setText(mData.getAll_answer().get(3).getContent().toString());
           cb5.setText(mData.getAll_answer().get(4).getContent().toString());
           cb6.setText(mData.getAll_answer().get(5).getContent().toString());
       }

        // Each box's listener is tied to a fixed index, 0 for cb1 up to 5 for cb6, matching the
        // answer that box was given above. A GONE box takes no clicks, so a hidden box's index is
        // not added by the user.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                if (ischecked) {
                    // Checking cb3 and then cb1 leaves chosen as {0, 2}.
                    chosen.add(0);
                    Toast.makeText( getActivity(),  "选中1",Toast.LENGTH_SHORT).show();
                } else {
                    // On a Set, remove(0) boxes the int to Integer and removes that value, not a
                    // position. Unchecking cb1 therefore removes only index 0, whatever else is
                    // chosen.
                    chosen.remove(0);
                    Toast.makeText( getActivity(),  "取消选中1",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 选中listener
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                if (ischecked) {
                    chosen.add(1);
                    Toast.makeText( getActivity(),  "选中2",Toast.LENGTH_SHORT).show();
                } else {
                    chosen.remove(1);
                    Toast.makeText( getActivity(),  "取消选中2",Toast.LENGTH_SHORT).show();
                }
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                if (ischecked) {
                    chosen.add(2);
                    Toast.makeText( getActivity(),  "选中3",Toast.LENGTH_SHORT).show();
                } else {
                    chosen.remove(2);
                    Toast.makeText( getActivity(),  "取消选中3",Toast.LENGTH_SHORT).show();
                }
            }
        });
        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                if (ischecked) {
                    chosen.add(3);
                    Toast.makeText( getActivity(),  "选中4",Toast.LENGTH_SHORT).show();
                } else {
                    chosen.remove(3);
                    Toast.makeText( getActivity(),  "取消选中4",Toast.LENGTH_SHORT).show();
                }
            }
        });
        cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                if (ischecked) {
                    chosen.add(4);
                    Toast.makeText( getActivity(),  "选中5",Toast.LENGTH_SHORT).show();
                } else {
                    chosen.remove(4);
                    Toast.makeText( getActivity(),  "取消选中5",Toast.LENGTH_SHORT).show();
                }
            }
        });
        cb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                if (ischecked) {
                    chosen.add(5);
                    Toast.makeText( getActivity(),  "选中6",Toast.LENGTH_SHORT).show();
                } else {
                    chosen.remove(5);
                    Toast.makeText( getActivity(),  "取消选中6",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void fbi(View view){
        title = (TextView)view.findViewById(R.id.fg_duoxuan_title);

        cb1 = (CheckBox)view.findViewById(R.id.fg_duoxuan_cb1);
        cb2 = (CheckBox)view.findViewById(R.id.fg_duoxuan_cb2);
        cb3 = (CheckBox)view.findViewById(R.id.fg_duoxuan_cb3);
        cb4 = (CheckBox)view.findViewById(R.id.fg_duoxuan_cb4);
        cb5 = (CheckBox)view.findViewById(R.id.fg_duoxuan_cb5);
        cb6 = (CheckBox)view.findViewById(R.id.fg_duoxuan_cb6);
    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Logging only; chosen is not cleared here, so it outlives the view.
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
            // The cast throws ClassCastException if "DATA" holds a Serializable of another type.
            this.mData = (CeyanBean) mBundle.getSerializable("DATA");
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        Log.i( TAG, "fragment is onActivityCreated()" );
    }


    /**
     * 已选选项的id，交卷时提交
     */
    public List<String> getChosenIds() {
        List<String> ids = new ArrayList<>();
        // Iterates the TreeSet in ascending order. With chosen {0, 2} the result is the ids of
        // answers 0 and 2, in that order; with nothing checked it is empty.
        for (int i : chosen) ids.add(mData.getAll_answer().get(i).getId());
        return ids;
    }
}
