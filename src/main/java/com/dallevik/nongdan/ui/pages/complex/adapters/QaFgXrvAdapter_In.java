/*
 * Shows at most two replies of one discussion inside a nested list, then one extra "more" row when
 * there are further replies. getItemCount caps the row count at three and getItemViewType marks
 * position 2 as the "more" row, so onBindViewHolder treats positions below 2 as replies and
 * everything else as that row. Reply rows show "name:" and the description from the shared
 * QaItemSonBean list. Tapping the "more" row posts a QaFg_Event carrying the parent position given
 * to the constructor, so an EventBus subscriber can open the full reply list.
 */
package com.dallevik.nongdan.ui.pages.complex.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.event.QaFg_Event;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemSonBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//内部问答的再次讨论评论适配器
public class QaFgXrvAdapter_In extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private List<QaItemSonBean> mList;
   private LayoutInflater from;
   private static final int TYPE_NORMAL=0;
   private static final int TYPE_MORE=1;
   private static final int DEFAULTSHOWCOUNT=2;
   private Context mContext;
   /**
    * Position of the owning item in the outer list, passed unchanged in the "itemmore" event.
    */
   private int mParentpPosition=0;
   private final GlideCircleTransform glideCircleTransform;

   public QaFgXrvAdapter_In(Context context, List<QaItemSonBean> list ,int parentPosition) {
      mContext=context;
      mList=list;

      mParentpPosition=parentPosition;
      from=LayoutInflater.from(mContext);
      glideCircleTransform = new GlideCircleTransform(mContext);

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View iView;
      RecyclerView.ViewHolder holder=null;
      // View types come from getItemViewType: 1 means the "more" row, any other value inflates a
      // normal reply row.
      if (viewType==TYPE_MORE){
         View iView_more=from.inflate(R.layout.fg_qa_item_innerl_more,parent,false);
         holder=new QAInHolder_More(iView_more);

      }else {
         iView=from.inflate(R.layout.fg_qa_item_innerl,parent,false);
         QAInHolder outHolder=new QAInHolder(iView);
         holder=outHolder;
      }
      return holder;
   }

   @Override
   public int getItemViewType(int position) {
      // Positions 0 and 1 are replies and position 2 is the "more" row. Higher positions fall back
      // to the normal type, but getItemCount never goes past 3.
      int result=TYPE_NORMAL;
      if (position==DEFAULTSHOWCOUNT){
         result=TYPE_MORE;
      }else if (position<DEFAULTSHOWCOUNT){
         result=TYPE_NORMAL;
      }

      return result;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // This split must match getItemViewType, because each branch casts the holder to the class
      // created for that type.
      if (position<DEFAULTSHOWCOUNT){
         String nowName=mList.get(position).getUser_name();
         if (nowName.length()==2){
            StringBuffer sb = new StringBuffer(nowName);//更改用户名，方便显示
            sb.insert(1, "\u3000");//向字符串添加内容
            String outname =sb.toString();
            ((QAInHolder)holder).qatabfragment_inside_replyname.setText(outname+":");
         }else {
            ((QAInHolder)holder).qatabfragment_inside_replyname.setText(nowName+":");
         }
         ((QAInHolder)holder).qatabfragment_inside_replycontent.setText(mList.get(position).getDescription());
      }else {//显示更多
         ((QAInHolder_More)holder).qa_in_more_left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               EventBus.getDefault().post(new QaFg_Event("itemmore",mParentpPosition));
            }
         });
      }
   }

   @Override
   public int getItemCount() {
      // Null list gives 0 rows. Five replies give 2 + 1 = 3 rows (two replies plus "more"). Two
      // replies give 2 rows and no "more" row.
      return mList == null ? 0 :(mList.size()>DEFAULTSHOWCOUNT?DEFAULTSHOWCOUNT+1:mList.size());
   }

//真正内部讨论的ViewHolder
   public class QAInHolder extends RecyclerView.ViewHolder{
      TextView qatabfragment_inside_replyname;
      TextView  qatabfragment_inside_replycontent;
      LinearLayout qa_insidelft_ll,qatabf_main_ll;
      RelativeLayout qa_insidecontent_rl;
      public QAInHolder(View itemView) {
         super(itemView);
         qatabfragment_inside_replyname= (TextView) itemView.findViewById(R.id.qatabfragment_inside_replyname);
         qatabfragment_inside_replycontent= (TextView) itemView.findViewById(R.id.qatabfragment_inside_replycontent);
         qa_insidelft_ll= (LinearLayout) itemView.findViewById(R.id.qa_insidelft_ll);
         qatabf_main_ll= (LinearLayout) itemView.findViewById(R.id.qatabf_main_ll);
         qa_insidecontent_rl= (RelativeLayout) itemView.findViewById(R.id.qa_insidecontent_rl);
         resetViewSize();
      }
       /**
        * The casts require each view's parent to be a LinearLayout. Text sizes use
        * COMPLEX_UNIT_PX, so the value from ScreenUtils.toPx is applied as raw pixels. The 125
        * left width pushes replies to the right.
        */
       private void resetViewSize(){
          LinearLayout.LayoutParams lp_left_blank= (LinearLayout.LayoutParams) qa_insidelft_ll.getLayoutParams();
          lp_left_blank.width= ScreenUtils.toPx(125);

          LinearLayout.LayoutParams lp_ininrl= (LinearLayout.LayoutParams) qa_insidecontent_rl.getLayoutParams();
          lp_ininrl.rightMargin=ScreenUtils.toPx(30);

          LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) qatabf_main_ll.getLayoutParams();
          qatabf_main_ll.setPadding(ScreenUtils.toPx(30),ScreenUtils.toPx(15),ScreenUtils.toPx(30),ScreenUtils.toPx(15));

          qatabfragment_inside_replyname.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
          qatabfragment_inside_replycontent.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));

       }
   }
//更多viewholder
   //显示更多回复的点击事件在onBindViewHolder中设置
   public class QAInHolder_More extends RecyclerView.ViewHolder{
       LinearLayout qa_in_more_left_ll;
       TextView  qa_in_more_tv;
      public QAInHolder_More(View itemView) {
         super(itemView);
         qa_in_more_tv= (TextView) itemView.findViewById(R.id.qa_in_more_tv);
         qa_in_more_left_ll= (LinearLayout) itemView.findViewById(R.id.qa_in_more_left_ll);
          resetViewSize();

      }

       private void resetViewSize(){
           LinearLayout.LayoutParams lp_in_more_ll= (LinearLayout.LayoutParams) qa_in_more_left_ll.getLayoutParams();
           lp_in_more_ll.leftMargin= ScreenUtils.toPx(125);

           qa_in_more_tv.setPadding(ScreenUtils.toPx(30),ScreenUtils.toPx(15),ScreenUtils.toPx(30),ScreenUtils.toPx(15));

       }
   }

}
