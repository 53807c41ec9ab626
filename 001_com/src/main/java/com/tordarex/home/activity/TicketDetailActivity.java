/*
 * Shows one game ticket on a detail screen, filled from one of two Intent extras. onCreate binds
 * the views, then runs storeInto for an offerable GameTicket under KEY_GAMETICKET and
 * ableOverdueInto for a GameTicketNumber under KEY_TICKETNUMBER. Each returns early if its extra
 * is absent, and when both are present the second overwrites shared views and hides the action
 * parts. For a GameTicket of type MONEY_GET or FREE_GET the action button calls checkBuyChance,
 * which asks TicketBuyChanceMgr whether the user may take the ticket and on an HTTP 200 reply
 * opens TicketBuyDialogActivity with that ticket.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.datamgr.TicketBuyChanceMgr;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;

import java.net.HttpURLConnection;

public class TicketDetailActivity extends Activity {

	/** TicketType - 卷类型 */

	final public static Byte FREE_GET = 1;//免费的
	/**
	 * SYSTEM_SEND is not matched in storeInto, so a ticket of this type gets no click handler on
	 * the action button from this class.
	 */
	final public static Byte SYSTEM_SEND = 2;//系统发放
	final public static Byte MONEY_GET = 3;//花钱买


	/**
	 * Extra keys: the caller puts a GameTicket under KEY_GAMETICKET or a GameTicketNumber under
	 * KEY_TICKETNUMBER, and both are read back with getSerializableExtra.
	 */
	final public static String KEY_TICKETNUMBER = "GameTicketNumber";
	final public static String KEY_GAMETICKET = "GameTicket";

	final public static Integer BUY_NUM=-1;//无限张


	private TextView realAmountTV = null;
	private TextView saleAmountTV = null;
	private TextView gameNameDescTV = null;
	private TextView remainTV = null;
	private ProgressBar remainProBar = null;
	private TextView buyOverdueTV;
	private LinearLayout hintProgressLL;

	private TextView introTV;
	private TextView applygameTV;
	private TextView lasttimeTV;
	private TextView buyNumberTV;

	private Context context;
	private TextView detailBuynumberTitle;

	private TextView detailBuynumberContent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this.getApplicationContext();

		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Layout and view IDs are looked up by name through ResourceUtil rather than generated R
		// constants, so the names used here must match the resource files.
		setContentView(ResourceUtil.getLayoutResIDByName(context, "activity_ticket_detail"));


		// 设置状态栏
		DronwStateBarUtil.setDronwStateBar(this);

		//返回键
		ImageView backRL = (ImageView) findViewById(ResourceUtil.getIdResIDByName(context, "back_iv"));

		backRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//应用图标
		ImageView gameIconIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(context, "game_icon_iv"));
		Drawable applicationDrawable = getApplicationDrawable();
		gameIconIV.setImageDrawable(applicationDrawable);

		//卷总数，卷面额
		saleAmountTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_sale_amount_tv"));
		realAmountTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_real_amount_tv"));

		gameNameDescTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_gamename_desc_tv"));

		remainTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "remain_tv"));
		remainProBar = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(context, "remain_progressbar"));//百分比条

		hintProgressLL = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(context, "progress_ll"));
		buyOverdueTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "buy_overdue_tv"));

		detailBuynumberTitle  = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "detail_buynumber_title"));
		// detailBuynumberContent and buyNumberTV below resolve the same view name, so hiding this
		// one in ableOverdueInto also hides the text storeInto writes through buyNumberTV.
		detailBuynumberContent = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "detail_buynumber_title_content"));

		introTV= (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "detail_title_content"));
		applygameTV= (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "detail_applygame_content"));
		lasttimeTV= (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "detail_lasttime_title_content"));
		buyNumberTV= (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "detail_buynumber_title_content"));


		// Order matters: ableOverdueInto runs last, so when both extras are present its values
		// replace those set by storeInto.
		storeInto();
		ableOverdueInto();

	}

	private void storeInto() {

		GameTicket gt = (GameTicket) getIntent().getSerializableExtra(KEY_GAMETICKET);

		if (gt == null) {
			return;
		}

		// 卷面额 10 元券
		{
			// Amounts arrive as integers, and CommonUtils.Integer2Float2String turns them into
			// display text before they are formatted into the "ticket_unit" string.
			String saleAmount = CommonUtils.Integer2Float2String(gt.getSaleAmount());
			saleAmount = getString(ResourceUtil.getStringResIDByName(context, "ticket_unit"), saleAmount);
			saleAmountTV.setText(saleAmount);
		}
		//原价100 元
		{
			String realAmount = CommonUtils.Integer2Float2String(gt.getRealAmount());
			realAmount = getString(ResourceUtil.getStringResIDByName(context, "ticket_unit2"), realAmount);
			realAmountTV.setText(realAmount);
			// 设置中划线
			realAmountTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// 拿卷
		{
			gameNameDescTV.setText(gt.getTicketName());
		}
		//剩余数量
		{
			// This guard keeps a zero total from dividing by zero; with a zero or negative total,
			// the remain text and progress bar keep their layout values.
			if (gt.getTicketNum() > 0) { // 数量大于0, 进度条值赋值
				int progress = 0;
				// Integer percentage truncated toward zero: 37 remaining of 120 gives 3700 / 120 =
				// 30, shown as "30%" and set as progress 30.
				progress = (gt.getTicketNumRemain() * 100) / gt.getTicketNum();
				String s = progress + "%";
				String ticket_remain = getString(ResourceUtil.getStringResIDByName(context, "ticket_remain"), s);
				remainTV.setText(ticket_remain);
				remainProBar.setProgress(progress);
			}
		}

		// 活动介绍
		{
			introTV.setText(gt.getTicketName());
		}

		//适用游戏
		{
			// Compares the ticket's game code with the running game's code, ignoring case; a match
			// shows this app's name, and anything else shows a generic string resource.
			if(gt.getGameCode().equalsIgnoreCase(JoloAccoutUtil.getGameCode())){
				String playName = CommonUtils.getApplicationName(context);
				applygameTV.setText(playName);
			}else{
				applygameTV.setText(getString(ResourceUtil.getStringResIDByName(context, "detail_applygame_title_content")));
			}
		}

		// 有效期
		{
			lasttimeTV.setText(gt.getTicketEndTimeDesc());
		}

		// 购买次数
		{
			// BUY_NUM (-1) means unlimited; any other count is formatted into
			// "detail_ticket_buy_content2".
			if(gt.getUserChanceNum().equals(BUY_NUM)){
				//无限制
				buyNumberTV.setText(getString(ResourceUtil.getStringResIDByName(context, "detail_ticket_buy_content")));
			}else {
				//限制次数
				String num = getString(ResourceUtil.getStringResIDByName(context, "detail_ticket_buy_content2"),gt.getUserChanceNum());
				buyNumberTV.setText(num);
			}
		}

		//剩余数量, 卷类型
		if(gt.getTicketNumRemain()<=0){//0
			buyOverdueTV.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "btn_gray2_shape_rect"));
			buyOverdueTV.setText(ResourceUtil.getStringResIDByName(context, "ticket_none"));

		}else if(gt.getTicketType().equals(MONEY_GET)) {//3
			// 购买中
			buyOverdueTV.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "btn_red_shape_rect"));
			buyOverdueTV.setText(ResourceUtil.getStringResIDByName(context, "ticket_atonce_buy"));
			// Paid and free tickets both pass through the same server eligibility check before any
			// purchase dialog appears.
			buyOverdueTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					checkBuyChance(gt);
				}
			});
		}else if(gt.getTicketType().equals(TicketDetailActivity.FREE_GET)){//1
			//免费
			buyOverdueTV.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "btn_blue_shape_rect"));
			buyOverdueTV.setText(ResourceUtil.getStringResIDByName(context, "ticket_free_get"));
			//点击事件
			buyOverdueTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					checkBuyChance(gt);
				}
			});

		}

	}

	/**++++++++++++++++++++++++++++++++++++++++++++卷失效++++++++++++++++++++++++++++++++++++++++++++*/
	private void ableOverdueInto(){
		// Read-only view of a GameTicketNumber: it hides the progress row, action button, sale
		// amount and purchase-limit row, then fills the shared views from this bean.
		GameTicketNumber gTNumber = (GameTicketNumber) getIntent().getSerializableExtra(KEY_TICKETNUMBER);
		if(gTNumber==null){
			//失败就退回
			return;
		}

		//载入数据
		hintProgressLL.setVisibility(View.INVISIBLE);
		// INVISIBLE keeps the space these views take in the layout, while GONE on the following
		// lines removes those views from the layout.
		buyOverdueTV.setVisibility(View.INVISIBLE);//失效
		saleAmountTV.setVisibility(View.GONE);

		detailBuynumberTitle.setVisibility(View.GONE);
		detailBuynumberContent.setVisibility(View.GONE);

		{
			//原价
			String realAmount = CommonUtils.Integer2Float2String(gTNumber.getRealAmount());
			realAmount = getString(ResourceUtil.getStringResIDByName(context, "ticket_unit2"), realAmount);
			realAmountTV.setText(realAmount);
			// 设置中划线
			realAmountTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		{
			// 活动介绍
			introTV.setText(gTNumber.getTicketName());
		}
		{
			//适用游戏
			if(gTNumber.getGameCode().equalsIgnoreCase(JoloAccoutUtil.getGameCode())){
				String playName = CommonUtils.getApplicationName(context);
				this.applygameTV.setText(playName);
			}else{
				this.applygameTV.setText(getString(ResourceUtil.getStringResIDByName(context, "detail_applygame_title_content")));
			}

		}
		{
			// 过期时间
			String date = JoloDateUtils.getTimeYMDHMS(gTNumber.getTicketEndTime());
			// The end time is formatted by JoloDateUtils.getTimeYMDHMS and inserted into a format
			// string, unlike storeInto, which shows a ready-made description.
			this.lasttimeTV.setText(getString(ResourceUtil.getStringResIDByName(context, "detail_lasttime_title_content"),date));
		}

		// 拿卷
		{
			gameNameDescTV.setText(gTNumber.getTicketName());
		}

	}

	/**
	 * Returns this app's own icon from PackageManager, looked up by the current package name with
	 * flags 0.
	 */
	private Drawable getApplicationDrawable() {

		ApplicationInfo appInfo = null;
		PackageManager pManager = null;

		try {
			pManager = getApplicationContext().getPackageManager();
			String packName = getPackageName();
			appInfo = pManager.getApplicationInfo(packName, 0);
		} catch (NameNotFoundException e) {
			appInfo = null;
		}

		Drawable applicationIcon = pManager.getApplicationIcon(appInfo);

		return applicationIcon;

	}


	/**
	 * 检测有没机会购买闯哦券
	 */
	protected void checkBuyChance(GameTicket ticketBean) {

		if (ticketBean == null) {
			return;
		}

		// The callback reacts only to AbstractNetData results; any other object, including null,
		// is ignored without feedback to the user.
		DataManagerCallBack listener = new DataManagerCallBack() {

			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {

				if (obj != null && obj instanceof AbstractNetData) {

					AbstractNetData data = (AbstractNetData) obj;

					int respCode = data.reponseCode;
					String respMsg = data.responseMsg;

					// Only HTTP 200 counts as eligible; the ticket is passed to
					// TicketBuyDialogActivity in a Bundle under "key_bundle", so that screen must
					// read that key.
					if (respCode == HttpURLConnection.HTTP_OK) {

						Intent intent = new Intent(TicketDetailActivity.this, TicketBuyDialogActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable("key_bundle", ticketBean);

						intent.putExtras(bundle);

						startActivity(intent);

					} else {

						// A failed check shows the server's message, or the "thicke_chance_toast"
						// string when that message is empty.
						if(respMsg.isEmpty()) {
                            CommonUtils.showSingleToast(context, ResourceUtil.getStringResIDByName(context, "thicke_chance_toast"));
                        }else {
                            CommonUtils.showSingleToast(context,respMsg);
                        }
					}
				}
			}


		};

		// 检测购买资格
		TicketBuyChanceMgr chanceMgr = new TicketBuyChanceMgr(listener);

		// A new manager is built on each click, so repeated taps send repeated requests keyed by
		// the ticket code.
		chanceMgr.Request(ticketBean.getTicketCode());
	}

}
