/*
 * Shows a course's detail page: a head image loaded from a URL, the lecturer, a short description
 * and an introduction. The four strings come from the fragment arguments in onCreate. onCreateView
 * then finds the views, sizes them and fills them, in that order.
 */
package com.dallevik.nongdan.ui.pages.chapterlist.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.utils.ScreenUtils;

public class DetailFragment extends Fragment  {

    private ImageView head_iv;
    private TextView introduce_tv;
    private TextView teacher_tv;
    private TextView intro_tv;
    private TextView introduceTop_tv;
    private String detailurl;
    private String studyingIntroduce;
    private String app_description;
    private String studyingTeacher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments() ;
        // Bundle.getString with a default never returns null, so the trim and text below need no
        // null checks; getArguments itself must be non-null.
        detailurl = bundle.getString("detailurl","");
        studyingIntroduce = bundle.getString("studyingIntroduce","");
        app_description = bundle.getString("app_description","");
        studyingTeacher = bundle.getString("studyingTeacher","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapters_detail, container, false);
        findViews(view);
        resetViewSize();
        initView();
        initData();
        return view;
    }


    private void initData() {
        //头像框
        if (!TextUtils.isEmpty(detailurl.trim())){
            // The same headportrait image serves as placeholder while loading and on failure.
            // GlideCircleTransform is applied to the loaded image.
            Glide
                    .with(getActivity())
                    .load(detailurl)
                    .transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.mipmap.headportrait)
                    .error(R.mipmap.headportrait)
                    .into(head_iv);
        }

        // The lecturer name and the introduction are shown after fixed labels. The trailing
        // newlines add blank space below the heading and the body.
        teacher_tv.setText("主讲专家："+studyingTeacher);
        intro_tv.setText(app_description);
        introduceTop_tv.setText("课程简介：\n");
        introduce_tv.setText(studyingIntroduce+"\n");

    }

    private void initView() {
    }

    private void resetViewSize() {
        // Runs after findViews, since it reads the layout params of views found there; sizes go
        // through ScreenUtils.toPx.
        LinearLayout.LayoutParams lp_head = (LinearLayout.LayoutParams) head_iv.getLayoutParams();
        lp_head.height = ScreenUtils.toPx(250);
        lp_head.width = ScreenUtils.toPx(250);
        lp_head.topMargin = ScreenUtils.toPx(30);
        lp_head.bottomMargin = ScreenUtils.toPx(40);
        teacher_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
        intro_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
        introduceTop_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(43));
        introduce_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
    }

    private void findViews(View view) {
        head_iv = (ImageView) view.findViewById(R.id.chapters_listfg_head_iv);
        teacher_tv = (TextView) view.findViewById(R.id.chapters_listfg_teacher_tv);
        intro_tv = (TextView) view.findViewById(R.id.chapters_listfg_intro_tv);
        introduceTop_tv = (TextView)view.findViewById(R.id.chapters_listfg_introduceTop_tv);
        introduce_tv = (TextView) view.findViewById(R.id.chapters_listfg_introduce_tv);
    }

}
