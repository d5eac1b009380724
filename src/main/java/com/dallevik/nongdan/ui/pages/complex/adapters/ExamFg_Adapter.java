/*
 * Shows a chapter's knowledge quizzes followed by its in-class homework in one ListView, with a
 * separate row layout for each kind. The constructor copies both lists into data with quizzes
 * first, so positions below ceyanList.size() are quiz rows and the rest are homework rows.
 * getItemViewType, getView and the two jump methods all rely on that split. getView reuses or
 * inflates a row, fills it from the bean, and attaches a click listener that checks the network
 * before starting the quiz or homework activity with the ID looked up by position.
 */
package com.dallevik.nongdan.ui.pages.complex.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.ceyan.CeYanActivity2;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.ui.pages.complex.beans.ExamItemQuizBean;
import com.dallevik.nongdan.ui.pages.complex.beans.ExamItemTextBean;
import com.dallevik.nongdan.ui.pages.zuoye.ZuoYeActivity;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.TextUtil;
import com.dallevik.nongdan.utils.TimeUtil;
import com.dallevik.nongdan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamFg_Adapter extends BaseAdapter {


    private int smallChapterID_exams;
    private Context context;
    /**
     * Quizzes then homework, filled once in the constructor. Later changes to ceyanList or
     * zuoyeList do not reach this list, while the jump methods read those lists directly, so
     * positions only line up while both stay as they were at construction.
     */
    private List<Object> data = new ArrayList<>();
    private List<ExamItemQuizBean> ceyanList;//知识测试
    private List<ExamItemTextBean> zuoyeList;//随堂作业
    private int courserID;//课程ID
    /**
     * Holds the homework bean bound most recently by getView and is overwritten on every homework
     * bind, which is why the click listener works from a local copy instead.
     */
    private ExamItemTextBean textBean;
    TimeUtil timeUtil;

    /**
     * These values are what getItemViewType returns, and ListView requires them to lie between 0
     * and getViewTypeCount() - 1 to recycle rows by type.
     */
    private static final int TYPE_QUIZ = 0; // 知识测试
    private static final int TYPE_TEST = 1; // 随堂作业

    public ExamFg_Adapter(Context context,
                          List<ExamItemQuizBean> ceyanList,
                          List<ExamItemTextBean> zuoyeList,
                          int smallChapterID_exams,
                          int courserID) {

        this.context = context;
        this.ceyanList = ceyanList;
        this.zuoyeList = zuoyeList;
        data.addAll(ceyanList);
        data.addAll(zuoyeList);
        this.smallChapterID_exams = smallChapterID_exams;
        this.courserID = courserID;

        timeUtil = new TimeUtil();

    }

    @Override
    public int getItemViewType(int position) {
        // An item of neither bean class falls back to the quiz type, and its cast to
        // ExamItemQuizBean in getView then throws ClassCastException.
        int res = TYPE_QUIZ;
        if (data.get(position) instanceof ExamItemQuizBean) {
            res = TYPE_QUIZ;
        } else if (data.get(position) instanceof ExamItemTextBean) {
            res = TYPE_TEST;
        }
        return res;
    }


    @Override
    public int getViewTypeCount() {
        // Two types make ListView hand getView a recycled view only from a row of the same type,
        // which the holder casts in the reuse branch depend on.
        return 2;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so an ID follows the slot rather than the bean.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_QUIZ holder1 = null;
        ViewHolder_TEST holder2 = null;
        int type = getItemViewType(position);//界面展示哪个type，对应着convertView
        // A recycled homework row whose layout (with or without the leading blank) is not the one
        // for this position is inflated anew.
        if (convertView == null || type == TYPE_TEST
                && (convertView.findViewById(R.id.test_topline) == null) != (position == ceyanList.size())) {
            // Because && binds tighter than ||, the layout check applies only to homework rows.
            // Example: with two quizzes, position 2 is the first homework row and needs the
            // withblank layout. A recycled plain homework row still has test_topline, so (false)
            // != (true) holds and a fresh view is inflated. A row without test_topline is treated
            // as the withblank layout and reused.
            holder1 = new ViewHolder_QUIZ();
            holder2 = new ViewHolder_TEST();

            switch (type) {
                case TYPE_QUIZ:
                    convertView = View.inflate(context, R.layout.fg_exam_item_quiz, null);
                    holder1.quiz_topline = convertView.findViewById(R.id.quiz_topline);
                    holder1.quiz_time = (TextView) convertView.findViewById(R.id.quiz_time);
                    holder1.quiz_start = (TextView) convertView.findViewById(R.id.quiz_start);
                    holder1.quiz_content_num = (TextView) convertView.findViewById(R.id.quiz_content_num);
                    holder1.quiz_type_name = (TextView) convertView.findViewById(R.id.quiz_type_name);

                    // The toPx results are applied as raw pixels.
                    holder1.quiz_type_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
                    holder1.quiz_content_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
                    holder1.quiz_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
                    holder1.quiz_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
                    holder1.quiz_start.setPadding(0, ScreenUtils.toPx(15), 0, ScreenUtils.toPx(15));
                    holder1.quiz_start.setMaxEms(5);
                    holder1.quiz_start.setMinEms(5);   //宽度固定为5个字符宽度，当输入文字没超过时，会有空白
                    holder1.quiz_start.setGravity(Gravity.CENTER);

                    convertView.setTag(holder1);
                    break;

                case TYPE_TEST:
                    // Only the first homework row, directly after the last quiz, gets the layout
                    // with a leading blank; its holder leaves test_topline null.
                    if (position == ceyanList.size()) {
                        convertView = View.inflate(context, R.layout.fg_exam_item_test_withblank, null);
                    } else {
                        convertView = View.inflate(context, R.layout.fg_exam_item_test, null);
                        holder2.test_topline = convertView.findViewById(R.id.test_topline);
                    }
                    holder2.test_content_num = (TextView) convertView.findViewById(R.id.test_content_num);
                    holder2.test_start = (TextView) convertView.findViewById(R.id.test_start);
                    holder2.test_time = (TextView) convertView.findViewById(R.id.test_time);
                    holder2.test_type_name = (TextView) convertView.findViewById(R.id.test_type_name);

                    holder2.test_content_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
                    holder2.test_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
                    holder2.test_start.setPadding(0, ScreenUtils.toPx(15), 0, ScreenUtils.toPx(15));
                    holder2.test_start.setMinEms(5);
                    holder2.test_start.setMaxEms(5);   //宽度固定为5个字符宽度，当输入文字没超过时，会有空白
                    holder2.test_start.setGravity(Gravity.CENTER);
                    holder2.test_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
                    holder2.test_type_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

                    convertView.setTag(holder2);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_QUIZ:
                    holder1 = (ViewHolder_QUIZ) convertView.getTag();
                    break;
                case TYPE_TEST:
                    holder2 = (ViewHolder_TEST) convertView.getTag();
                    break;

            }
        }

        Object item = data.get(position);
        switch (type) {
            case TYPE_QUIZ:
                final ExamItemQuizBean quizBean = (ExamItemQuizBean) item;

                // The first row of the whole list hides its top line.
                if (position == 0) {
                    holder1.quiz_topline.setVisibility(View.INVISIBLE);
                } else {
                    holder1.quiz_topline.setVisibility(View.VISIBLE);
                }

                holder1.quiz_start.setTag(position);

                String student_score = quizBean.getUser_score();
                holder1.quiz_time.setText("测验总分： " + quizBean.getScore());
                holder1.quiz_type_name.setText(quizBean.getName());
                holder1.quiz_content_num.setText("测验题数： " + quizBean.getQuestion_num() + "道题");
                // A non-empty user score marks the quiz as done. An empty or null score shows the
                // start label, which the click listener below matches exactly.
                if (!TextUtils.isEmpty(student_score)) {
                    holder1.quiz_start.setText(quizBean.getUser_score() + "分");
                } else {
                    holder1.quiz_start.setText("开始答题");//没有做过,开始答题
                }

                // A new listener replaces the previous one on every bind, so a recycled button
                // always acts for the position it was bound to last.
                holder1.quiz_start.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String btn_txt = ((TextView) v).getText().toString();
                        // The choice is made from the button's current text: only the start label
                        // opens the quiz, and any score text counts as finished.
                        if (TextUtils.equals("开始答题", btn_txt)) {
                            //检测网络状态，无网则提示
                            if (NetUtil.getNetWorkType(context) == NetUtil.NETWORK_NONE) {
                                Toast.makeText(context, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                            } else {
                                jumpToCeYanActivity(position);
                            }
                        } else {
                            // The cast requires the adapter's context to be a ComplexActivity; any
                            // other Context throws ClassCastException here.
                            ToastUtils.showSafeTost((ComplexActivity) context, "已完成");
                        }
                    }
                });
                break;
            case TYPE_TEST:
                //随堂作业
                textBean = (ExamItemTextBean) item;
                // A final local copy for the listener, since the textBean field is reassigned
                // whenever another homework row binds.
                final ExamItemTextBean clickedBean = textBean;

                holder2.test_start.setTag(position);
                // Status "1" shows the pending-review label. "2" shows the score passed through
                // TextUtil.ToSBC, or a generic score label when the score is empty. "3" shows
                // collected. Any other value, null included, shows the Go label.
                String state = textBean.getTestp_status();
                if (TextUtils.equals("1", state)) {//已完成 待审核 0未做
                    holder2.test_start.setText("待审");
                } else if (TextUtils.equals("2", state)) {
                    if (!TextUtils.isEmpty(textBean.getUser_score())) {
                        holder2.test_start.setText(TextUtil.ToSBC(textBean.getUser_score()));
                    } else {
                        holder2.test_start.setText("成绩");//已完成
                    }
                } else if (TextUtils.equals("3", state)) {
                    holder2.test_start.setText("已收卷");
                } else {
                    holder2.test_start.setText("Ｇｏ");//未做
                }

                // An empty or null name falls back to a generic homework title.
                if (TextUtils.isEmpty(textBean.getName())) {
                    holder2.test_type_name.setText("作业");
                } else {
                    holder2.test_type_name.setText(textBean.getName());
                }
                holder2.test_time.setText("作业总分： " + textBean.getScore());
                holder2.test_content_num.setText("数　　量： " + textBean.getQuestion_num() + "道题");

                String tag = (String) holder2.test_time.getTag();

                // With no network the click only shows a toast. Otherwise it branches on
                // getState(), a different getter from the getTestp_status() that chose the label:
                // "1" opens the homework, "2" and "3" show toasts, and any other value does
                // nothing.
                holder2.test_start.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //检测网络状态，无网则提示
                        if (NetUtil.getNetWorkType(context) == NetUtil.NETWORK_NONE) {
                            Toast.makeText(context, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals("1", clickedBean.getState())) {
                            jumpToZuoyeActivity(position);
                        } else if (TextUtils.equals("2", clickedBean.getState())) {
                            Toast.makeText(context, "已提交", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals("3", clickedBean.getState())) {
                            Toast.makeText(context, "已收卷", Toast.LENGTH_SHORT).show();
                        }

                    }

                });
                break;
        }

        return convertView;
    }

    /**
     * Quiz rows occupy positions 0 to ceyanList.size() - 1, so the list position indexes ceyanList
     * directly; the activity receives only the paper ID.
     */
    private void jumpToCeYanActivity(int position) {
        Intent ceyan_intent = new Intent(context, CeYanActivity2.class);
        Bundle ceyan_bundle = new Bundle();
        ceyan_bundle.putString("testpaper_id", ceyanList.get(position).getId());
        ceyan_intent.putExtras(ceyan_bundle);
        context.startActivity(ceyan_intent);
    }

    private void jumpToZuoyeActivity(int position) {
        // Homework positions follow all quizzes, so the quiz count is subtracted: with three
        // quizzes, position 4 maps to zuoyeList index 1.
        int zuoyePositon = position - ceyanList.size();
        Intent dati_intent = new Intent(context, ZuoYeActivity.class);
        Bundle zuoye_bundle = new Bundle();
        // The chapter ID given to the constructor goes along as parentID, next to the homework's
        // ID and name.
        zuoye_bundle.putInt("parentID", smallChapterID_exams);

        zuoye_bundle.putString("zuoyeID", zuoyeList.get(zuoyePositon).getId());//实际ID
        zuoye_bundle.putString("zuoyeNAME", zuoyeList.get(zuoyePositon).getName());//名称

        dati_intent.putExtras(zuoye_bundle);
        context.startActivity(dati_intent);
    }

    /**
     * Caches a quiz row's views so a recycled row skips the findViewById lookups; it is stored as
     * the row's tag.
     */
    private static class ViewHolder_QUIZ {
        View quiz_topline;
        TextView quiz_time;
        TextView quiz_start;
        TextView quiz_content_num;
        TextView quiz_type_name;
    }

    /**
     * The homework-row counterpart; test_topline stays null for the withblank layout.
     */
    private static class ViewHolder_TEST {
        View test_topline;
        TextView test_content_num;
        TextView test_start;
        TextView test_type_name;
        TextView test_time;
    }
}
