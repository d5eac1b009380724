/*
 * Provides a screen for writing discussion text that either posts a new discussion or edits an
 * existing one, chosen by the "dowhat" intent extra. onCreate reads the extras, binds and sizes
 * the views, wires the two title-bar buttons and fills the editor. Tapping the right button checks
 * that the text is non-empty and that a network exists, then sends a Volley form POST to the
 * "adddebate" or "editdebate" endpoint. Each JSON reply is parsed into EasyMessage, and on success
 * a result code plus the typed text goes back to the calling screen before the activity finishes.
 */
package com.dallevik.nongdan.ui.pages.talk_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CreateNewTalkActivity extends AppCompatActivity implements View.OnClickListener {

	private LinearLayout newtalk_ll_left_top, newtalk_ll_right_top;
	private ImageView left_top_iv;
	private TextView right_top_tv, newtalk_title_tv;
	private RelativeLayout newtalk_titlebar_rl;
	/**
	 * Holds the mode from the "dowhat" extra, "new" or "edit"; any other value or null makes the
	 * send button do nothing after the empty-text check.
	 */
	private String dowhat;
	private EditText newtalk_content;
	/**
	 * Both come from int extras defaulting to 0 and are sent only with new posts.
	 */
	private int courseid, tree_id;
	/**
	 * talkcontent pre-fills the editor; post_id is the "postid" extra, sent as debate_id and
	 * returned with an edit.
	 */
	private String talkcontent, post_id;
	private String talktitle;
	/**
	 * Shared by the click handler and the new-post callbacks so that only one new-post request is
	 * in flight at a time.
	 */
	private boolean isRequestFinish = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newtalk);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// The extras must be read before init(), which puts talkcontent into the editor, and
		// initViews() must run before resetViewSize() and init(), which use the bound views.
		getBullde();
		initViews();
		resetViewSize();
		init();

	}

	private void getBullde() {
		dowhat = getIntent().getStringExtra("dowhat");
		courseid = getIntent().getIntExtra("courseid",0);
		talkcontent = getIntent().getStringExtra("talkcontent");
		post_id = getIntent().getStringExtra("postid");
		tree_id = getIntent().getIntExtra("treeid",0);
		Log.e("创建新讨论","参数" + courseid + "、章节:" + tree_id );
	}

	/**
	 * The "talkcontent" extra must be present, because its length is read to put the cursor at the
	 * end of the pre-filled text.
	 */
	private void init() {
		newtalk_ll_left_top.setOnClickListener(this);
		newtalk_ll_right_top.setOnClickListener(this);
		newtalk_content.setText(talkcontent);
		newtalk_content.setSelection(talkcontent.length());
	}

	private void initViews() {
		left_top_iv = (ImageView) findViewById(R.id.newtalk_iv_left_top);
		right_top_tv = (TextView) findViewById(R.id.newtalk_tv_right_top);
		newtalk_titlebar_rl = (RelativeLayout) findViewById(R.id.newtalk_titlebar_rl);
		newtalk_ll_left_top = (LinearLayout) findViewById(R.id.newtalk_ll_left_top);
		newtalk_ll_right_top = (LinearLayout) findViewById(R.id.newtalk_ll_right_top);
		newtalk_title_tv = (TextView) findViewById(R.id.newtalk_title_tv);
		newtalk_content = (EditText) findViewById(R.id.newtalk_content_et);

	}

	/**
	 * Gives both title-bar buttons a square 125-unit touch area matching the bar height, each
	 * value passed through ScreenUtils.toPx, and sets both text sizes in raw pixels so the
	 * converted values are used as they are.
	 */
	private void resetViewSize() {
		LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) newtalk_titlebar_rl.getLayoutParams();
		lp_titlebar.height = ScreenUtils.toPx(125);

		RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) newtalk_ll_left_top.getLayoutParams();
		lp_topleft_ll.height = ScreenUtils.toPx(125);
		lp_topleft_ll.width = ScreenUtils.toPx(125);
		RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) newtalk_ll_right_top.getLayoutParams();
		lp_topright_ll.height = ScreenUtils.toPx(125);
		lp_topright_ll.width = ScreenUtils.toPx(125);

		LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) left_top_iv.getLayoutParams();
		lp_topleft_iv.height = ScreenUtils.toPx(48);
		lp_topleft_iv.width = ScreenUtils.toPx(29);

		right_top_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
		newtalk_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.newtalk_ll_left_top:
				finish();
				break;
			case R.id.newtalk_ll_right_top:
				//发表新讨论
				if(!TextUtils.isEmpty(newtalk_content.getText().toString())){
					if (TextUtils.equals("new", dowhat)) {//新发表
						if (NetUtil.getNetWorkType(CreateNewTalkActivity.this) == NetUtil.NETWORK_NONE) {
							Toast.makeText(CreateNewTalkActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
							return;
						} else {
							// While a new post is pending the flag is false, so repeated taps are
							// dropped silently.
							if (isRequestFinish) {
								commitNewTalk();
							}
						}
					} else if (TextUtils.equals("edit", dowhat)) {//编辑
						if (NetUtil.getNetWorkType(CreateNewTalkActivity.this) == NetUtil.NETWORK_NONE) {
							Toast.makeText(CreateNewTalkActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
							return;
						}
						editTalk();
					}
				} else {
					Toast.makeText(this, "请正确填写，内容不可为空", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * 发布新讨论帖子
	 */
	private void commitNewTalk() {
		// Cleared before the request is queued; only the response or error callback sets it back.
		isRequestFinish = false;
		String commitNewTalkURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "adddebate";
		Log.e("创建新讨论","user_id:" + SharedPreferencesUtils.getInt(CreateNewTalkActivity.this, "userid", 0) + "{}+tree_id:" +
		tree_id + "{}+course_id:" + courseid);
		// Volley calls getParams when it builds the POST body, so the editor text is read at send
		// time, not when this request object is created.
		StringRequest request_get = new StringRequest(Request.Method.POST,
				commitNewTalkURL,
				new Response.Listener<String>() {
					private Intent backIntent;

					@Override
					public void onResponse(String response) {
						Log.e("创建新讨论", "请求成功" + response);
						Gson gson = new Gson();
						EasyMessage commitMess = gson.fromJson(response, EasyMessage.class);
						// Success needs both the message "成功" and the success flag; either one
						// alone counts as failure.
						if ("成功".equals(commitMess.getMessage()) && commitMess.isSuccess()) {
							backIntent = new Intent();
							backIntent.putExtra("newcontent", newtalk_content.getText().toString());
							setResult(RequestCode.QAFG_CREATENEWTALK_NEW_RESPONSE, backIntent);
						} else {
							Toast.makeText(CreateNewTalkActivity.this, "新建话题失败", Toast.LENGTH_SHORT).show();
						}
						// The screen closes whether the server accepted the post or not; only the
						// success branch sets a result for the caller.
						finish();
						isRequestFinish = true;
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(CreateNewTalkActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
						// On a network error the screen stays open with the text kept, and the
						// flag is reset so the user can send again.
						isRequestFinish = true;
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				// The user id comes from shared preferences under "userid", and 0 is sent when
				// none is stored.
				map.put("user_id", "" + SharedPreferencesUtils.getInt(CreateNewTalkActivity.this, "userid", 0));
				map.put("description", newtalk_content.getText().toString());
				map.put("tree_id", "" + tree_id);
				map.put("course_id", "" + courseid);

				return map;
			}
		};
		// The tag lets requests in the shared App queue be found or cancelled by the name
		// "newTalkPost".
		request_get.setTag("newTalkPost");
		App.getHttpQueue().add(request_get);

	}


	/**
	 * Sends the changed text for post_id without the in-flight guard used for new posts, so every
	 * tap queues another request.
	 */
	private void editTalk() {
		String editTalkURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "editdebate";

		StringRequest edit_post = new StringRequest(Request.Method.POST,
				editTalkURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						EasyMessage editMess = gson.fromJson(response, EasyMessage.class);
						// On a rejected edit only a toast shows and the screen stays open, unlike
						// the network-error path below.
						if (("成功").equals(editMess.getMessage())
								&& editMess.isSuccess() == true) {
							Intent editbackIntent = new Intent();
							editbackIntent.putExtra("new_content", newtalk_content.getText().toString());
							editbackIntent.putExtra("edit_id", post_id);
							setResult(RequestCode.QAFG_CREATENEWTALK_EDIT_SUCCESS_RESPONSE, editbackIntent);
							finish();
						} else {
							Toast.makeText(CreateNewTalkActivity.this, "编辑问答失败", Toast.LENGTH_SHORT).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error returns the fail code with no data and closes the
						// screen, so the caller alone decides how to report it.
						setResult(RequestCode.QAFG_CREATENEWTALK_EDIT_FAIL_RESPONSE, null);
						finish();
						Log.e("删除讨论:net_Error", "请求失败");
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("user_id", "" + SharedPreferencesUtils.getInt(CreateNewTalkActivity.this, "userid", 0));
				map.put("debate_id", post_id);
				map.put("description", newtalk_content.getText().toString());
				return map;

			}
		};
		edit_post.setTag("editTalkPost");
		App.getHttpQueue().add(edit_post);
	}

}
