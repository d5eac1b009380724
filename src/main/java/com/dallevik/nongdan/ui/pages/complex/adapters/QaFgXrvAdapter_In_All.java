/*
 * Lists every reply of one discussion, one row each, for the full-screen reply view. It has a
 * single view type, so every position in the shared QaItemSonBean list is bound as "name:" plus
 * the description. Unlike the nested adapter it shows all rows with no cap and no "more" row. The
 * caller owns the list and must call notifyDataSetChanged after changing it.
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
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemSonBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

//再次讨论全屏显示所有回复的时候
public class QaFgXrvAdapter_In_All extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private List<QaItemSonBean> mList;
   private LayoutInflater from;
   private Context mContext;
   private final GlideCircleTransform glideCircleTransform;

   public QaFgXrvAdapter_In_All(Context context, List<QaItemSonBean> list) {
      mContext = context;
      mList = list;
      from = LayoutInflater.from(mContext);
      glideCircleTransform = new GlideCircleTransform(mContext);

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View iView;
      RecyclerView.ViewHolder holder = null;

      // Only one layout is used, so viewType is ignored.
      iView = from.inflate(R.layout.fg_qa_dialgo_item, parent, false);
      QAInHolder outHolder = new QAInHolder(iView);
      holder = outHolder;
      return holder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      String nowName = mList.get(position).getUser_name();
      if (nowName.length() == 2) {
         StringBuffer sb = new StringBuffer(nowName);//更改用户名，方便显示
         sb.insert(1, "\u3000");//向字符串添加内容
         String outname = sb.toString();
         ((QAInHolder) holder).replyname.setText(outname + ":");
      } else {
         ((QAInHolder) holder).replyname.setText(nowName + ":");
      }
      ((QAInHolder) holder).replycontent.setText(mList.get(position).getDescription());
   }

   @Override
   public int getItemCount() {
      // A null list gives 0 rows. Otherwise every element is shown.
      return mList == null ? 0 : mList.size();
   }

   //真正内部讨论的ViewHolder
   public class QAInHolder extends RecyclerView.ViewHolder {
      TextView replyname;
      TextView replycontent;
      LinearLayout main_ll;
      RelativeLayout replycontent_rl;

      public QAInHolder(View itemView) {
         super(itemView);
         replyname = (TextView) itemView.findViewById(R.id.fg_qa_dialog_item_replyname);
         replycontent = (TextView) itemView.findViewById(R.id.fg_qa_dialog_item_replycontent);
         main_ll = (LinearLayout) itemView.findViewById(R.id.fg_qa_dialog_item_ll);
         replycontent_rl= (RelativeLayout) itemView.findViewById(R.id.fg_qa_dialog_item_content_rl);
              resetViewSize();
      }

      /**
       * The cast requires the content RelativeLayout's parent to be a LinearLayout. Sizes from
       * ScreenUtils.toPx are applied as raw pixels via COMPLEX_UNIT_PX.
       */
      private void resetViewSize() {

         LinearLayout.LayoutParams lp_ininrl = (LinearLayout.LayoutParams) replycontent_rl.getLayoutParams();
         lp_ininrl.rightMargin = ScreenUtils.toPx(30);

         main_ll.setPadding(ScreenUtils.toPx(30), ScreenUtils.toPx(15), ScreenUtils.toPx(30), ScreenUtils.toPx(15));

         replyname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));
         replycontent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(36));

      }
   }
}
