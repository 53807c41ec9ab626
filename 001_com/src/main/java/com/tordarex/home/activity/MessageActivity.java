/*
 * Lists the user's messages and lets them be opened, multi-selected and deleted. Each onResume
 * asks GetUserMsgMgr for the latest messages and the stored list. The callback then fills userMsgs
 * and refreshes the ListView. Selection mode is entered from the select button or by long-pressing
 * a row, and leaving it by back press resets the flags. isShowCheckBox and isOnChooseState are
 * read by the adapter on every getView, so each change to them is followed by
 * notifyDataSetChanged. The checked state lives on each UserMsg rather than in the row views, and
 * delete collects the checked messages from that list.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.datamgr.GetUserMsgMgr;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.xlistview.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends Activity {

	private ListView messageLv;
	/** 消息列表页面加载时的pb（圆圈状） */
	private ProgressBar loadingViewPb;
	/** 没有消息时的TV */
	private TextView noMoreTv;

	private GetUserMsgMgr userMsgMgr;

	/**
	 * Stays null until the first list result arrives, so the adapter and every handler check it.
	 * Each result replaces it whole.
	 */
	private List<UserMsg> userMsgs;

	/** 点击选择 */
	private TextView selectTv;
	/** 点击全选 */
	private TextView allSelectTv;
	/** 删除 */
	private TextView btnDeleteTv;
	/** 是否显示CheckBox */
	private boolean isShowCheckBox = false;
	/** 是否是全选 */
	private boolean isAllSelected = false;
	/** 是否是处于选择删除状态 */
	private boolean isOnChooseState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_message"));
		DronwStateBarUtil.setDronwStateBar(this);

		// initView attaches the adapter, then the title-bar handlers are wired. The select
		// handlers use btnDeleteTv, which is found just after, but they run only on a later click.
		initView();
		InitSelectMessageIV();
		InitDeleteMessageTV();
	}

	/**
	 * 初始化标题栏全选/选择TV
	 */
	private void InitSelectMessageIV() {
		selectTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "select_tv"));
		allSelectTv = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "all_select_tv"));
        //为选择按钮设置监听器，点击选择按钮后
		selectTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Enters selection mode: slides in the delete button, shows "select all" in place
				// of "select", and redraws rows so their checkboxes appear.
				isOnChooseState = true;
				//显示删除的ANIM动画
				showDeleteAnim(btnDeleteTv);
				//选择与全选切换
				selectTv.setVisibility(View.GONE);
				allSelectTv.setVisibility(View.VISIBLE);
				isShowCheckBox = true;
				mLvAdapter.notifyDataSetChanged();
			}
		});
		
		//全选
		allSelectTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips between select-all and cancel-all, and writes the new flag onto every
				// message so each redrawn row picks it up.
				if (!isAllSelected) {
					isAllSelected = true;
					allSelectTv.setText(ResourceUtil.getStringResIDByName(MessageActivity.this, "cancel_all_select"));
				} else {
					isAllSelected = false;
					allSelectTv.setText(ResourceUtil.getStringResIDByName(MessageActivity.this, "jolo_all_select"));
				}
				if (userMsgs != null) {
					for (UserMsg userMsg : userMsgs) {
						userMsg.setChecked(isAllSelected);
					}
				}
				mLvAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 初始化标题栏删除TV
	 */
	private void InitDeleteMessageTV() {
		btnDeleteTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "btn_delete_tv"));
		btnDeleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With nothing loaded or an empty list, a delete tap does nothing.
				if (userMsgs == null || userMsgs.size() == 0) {
					return;
				}
				// Checked messages are gathered into a separate list and removed afterwards,
				// because removing from userMsgs inside the for-each would throw
				// ConcurrentModificationException.
				List<UserMsg> deletaList = new ArrayList<UserMsg>();
				// 收集选中的消息并逐条删除
				for (UserMsg msgBean : userMsgs) {
					if (msgBean.isChecked()) {
						deletaList.add(msgBean);
						// Each checked message is deleted through the manager one at a time, and
						// it also leaves the in-memory list below.
						userMsgMgr.deleteMsg(msgBean);
					}
				}
				userMsgs.removeAll(deletaList);
				mLvAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so a message marked read in the detail screen
		// loses its "new" mark here.
		getUserMsg();
		mLvAdapter.notifyDataSetChanged();
	}

	public void getUserMsg() {
		if(userMsgMgr == null) {
			userMsgMgr = new GetUserMsgMgr(callBack, this);
		}
		// Both requests answer through callBack: the stored list arrives with what 2, and stored
		// new messages trigger another read.
		userMsgMgr.getLatestMsg((byte) 2);
		userMsgMgr.getUserMsg();
	}

	/**
	 * Created with the activity and bound to the looper of that thread. The callback posts its
	 * view updates through it.
	 */
	private Handler handler = new Handler();
	private DataManagerCallBack callBack = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int value1, int value2, Object data) {
			// A null result is ignored, so the spinner keeps showing until a list arrives.
			if(what == 2) {
				if (data != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadingViewPb.setVisibility(View.GONE);
							// Unchecked cast, so the manager must deliver a List of UserMsg under
							// what 2. An empty list shows the "no messages" text.
							userMsgs = (List<UserMsg>) data;
							if (userMsgs.size() == 0) {
								noMoreTv.setVisibility(View.VISIBLE);
							} else {
								noMoreTv.setVisibility(View.GONE);
								messageLv.setVisibility(View.VISIBLE);
							}
							mLvAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if (what == GetUserMsgMgr.WHAT_ADD_MESSAGE_SUCCESS) {
				// The fetched messages are now stored: read the list again so they show.
				userMsgMgr.getUserMsg();
			}
		}
	};

	private void initView() {
		messageLv = (ListView) findViewById(ResourceUtil.getIdResIDByName(this, "message_xlv"));//显示消息的ListView
		loadingViewPb = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(this, "loading_view_pb"));//显示正在加载的ProgressBar（菊花转圈）
		noMoreTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "no_more_gift_tv"));//显示暂无消息的TextView
		messageLv.setAdapter(mLvAdapter);
	}

	private BaseAdapter mLvAdapter = new BaseAdapter() {
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Both methods treat a list not yet loaded as empty, so the ListView shows no rows
			// before the first result.
			return null == userMsgs ? null : userMsgs.get(position);
		}

		@Override
		public int getCount() {
			return null == userMsgs ? 0 : userMsgs.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row through CommonViewHolder, so every view state below must be
			// set on each call.
			final CommonViewHolder holder = CommonViewHolder.getCommonViewHolder(convertView, MessageActivity.this,ResourceUtil.getLayoutResIDByName(MessageActivity.this, "message_xlv_item"));
			//获取各个控件
			final LinearLayout messageCkLL = holder.getView(ResourceUtil.getIdResIDByName(
							MessageActivity.this, "message_ck_ll"), LinearLayout.class);
			final CheckBox messageCk = holder.getView(ResourceUtil.getIdResIDByName(
							MessageActivity.this, "message_ck"), CheckBox.class);
			TextView myMessageTv1 = holder.getView(ResourceUtil.getIdResIDByName(
							MessageActivity.this, "my_message_tv1"), TextView.class);
			TextView messageDataTv = holder.getView(ResourceUtil.getIdResIDByName(
							MessageActivity.this, "message_data_tv"), TextView.class);
			ImageView isNewMsgIv = holder.getView(ResourceUtil.getIdResIDByName(
							MessageActivity.this, "is_new_msg_iv"), ImageView.class);
			if (null == userMsgs) {
				return null;
			}
			//设置列表消息相应的信息的样式
			final UserMsg msgBean = userMsgs.get(position);
			if(msgBean.isRead()) {
				isNewMsgIv.setVisibility(View.GONE);
			} else {
				isNewMsgIv.setVisibility(View.VISIBLE);
			}
			myMessageTv1.setText(msgBean.getMsgTitle());//一级标题
			messageDataTv.setText(msgBean.getMsgTimeNick());//显示时间
			
			// Checkboxes follow the activity flag, so one notifyDataSetChanged shows or hides them
			// on all rows.
			messageCk.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
			
			// In selection mode a row tap flips both the checkbox and the message's own flag,
			// keeping the two in step.
			if (isOnChooseState) {
				messageCkLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageCk.toggle();//切换选中状态
						msgBean.setChecked(!msgBean.isChecked());
					}
				});
			} else {//非选择状态
				// A long press on a row enters the same selection mode as the select button, and
				// the ListView takes focus.
				messageCkLL.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// 显示删除按钮
						showDeleteAnim(btnDeleteTv);
						isShowCheckBox = true;
						isOnChooseState = true;
						selectTv.setVisibility(View.GONE);
						allSelectTv.setVisibility(View.VISIBLE);
						mLvAdapter.notifyDataSetChanged();
						messageLv.requestFocus();
						return false;
					}
				});
			  //点击消息列表的一项，进入消息详情界面
				messageCkLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//获取userMsgs对象（消息列表），判断其中的一项
						UserMsg msgBean = userMsgs.get(position);
						//startActivity，让消息列表中的这一消息变换到消息详情界面显示
						Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
						intent.putExtra("msgTitle", msgBean.getMsgTitle());
						intent.putExtra("msgContent", msgBean.getMsgCntent());
					    intent.putExtra("date", msgBean.getMsgTimeNick());
						startActivity(intent);
						// The message is marked read after the detail screen is started, and
						// onResume's reload shows the change.
						userMsgMgr.readMsg(msgBean);
					}
				});
			}
			// Restores the checkbox from the message, because recycled rows would otherwise keep
			// another message's state.
			messageCk.setChecked(msgBean.isChecked());
			return holder.convertView;
		}
	};

	/**
	 * Clears the selection flags and hides the delete button before closing the screen.
	 */
	public void onBackGame(View view) {
		isOnChooseState = false;
		isShowCheckBox = false;
		isAllSelected = false;
		btnDeleteTv.setVisibility(View.GONE);
		finish();
	}

	@Override
	public void onBackPressed() {
		// While checkboxes show, back leaves selection mode and slides the delete button away.
		// Otherwise it closes the screen.
		if (isShowCheckBox) {
			allSelectTv.setVisibility(View.GONE);
			selectTv.setVisibility(View.VISIBLE);
			isOnChooseState = false;
			isShowCheckBox = false;
			isAllSelected = false;
			mLvAdapter.notifyDataSetChanged();
			hideDeleteAnim(btnDeleteTv);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 显示底部删除按钮的动画
	 * @param view
	 */
	private void showDeleteAnim(View view) {
		// The button starts one of its own heights below its place (y 1) and slides up to it (y 0)
		// over 200 ms.
		view.setVisibility(View.VISIBLE);
		//从自己位置的下方移动至自己的位置
		TranslateAnimation ta = new TranslateAnimation(
				       Animation.RELATIVE_TO_SELF, 0, //x-开始位置（相对自己的x坐标）
				       Animation.RELATIVE_TO_SELF, 0, //x-结束位置（相对自己的x坐标）
				       Animation.RELATIVE_TO_SELF, 1, //y-开始位置（相对自己的y坐标）
				       Animation.RELATIVE_TO_SELF, 0); //y-结束位置（相对自己的y坐标）
		ta.setDuration(200);
		view.startAnimation(ta);
	}

	/**
	 * 隐藏设备底部删除按钮的动画
	 * */
	private void hideDeleteAnim(View view){
		//底部删除按钮自己的移动动画
		TranslateAnimation ta = new TranslateAnimation(
				       Animation.RELATIVE_TO_SELF, 0,
				       Animation.RELATIVE_TO_SELF, 0,
				       Animation.RELATIVE_TO_SELF, 0,
				       Animation.RELATIVE_TO_SELF, 1);
		// Slides the button down by one of its own heights over 200 ms, and sets it to GONE when
		// the animation ends so it takes no space or taps.
		ta.setDuration(200);
		view.startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
	}
}
