/*
 * Shows one game gift and lets the user claim it and copy its code. onCreate takes "gameGiftCode"
 * from the Intent and starts a detail request through GetGameGiftDetailMgr. mGiftDetailCallback
 * then fills the views and loads the gift's web page into the WebView. initClickView decides what
 * the action TextView does: it either claims the gift or copies the code. A successful claim comes
 * back to mGfitGoodsCallback, and hadGetThisGift turns the same TextView into a copy button.
 * gameGiftCode feeds the detail, reload and claim requests, while gameGiftGoodsCode is set by the
 * detail response, replaced on a successful claim and read when copying.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.bean.GameGiftBean;
import com.tordarex.home.bean.GetGameGiftDetailData;
import com.tordarex.home.bean.GetGameGiftGoodsData;
import com.tordarex.home.datamgr.GetGameGiftDetailMgr;
import com.tordarex.home.datamgr.GetGameGiftGoodsMgr;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;

/**
 * 礼品详情界面
 */
public class GiftDetailActivity extends Activity {
	/** 礼品详情的LL */
	private LinearLayout giftDetailLL;
	/** 礼品详情页面加载时的pb（圆圈状） */
	private ProgressBar loadingViewPb;
	/** 礼品详情页面加载时的错误提示 */
	private TextView errorTv;
	/** 网络错误则会显示的RL */
	private View netErrorRl;
	/** 单击重新加载的btn */
	private Button reloadBtn;
	//礼品项图片
	private ImageView giftDetailIconIv;
	//游戏名称的TV
	private TextView gameNameTv;
	/** 剩余百分比 */
	private ProgressBar giftProgressbar;
	/** 剩余百分比的TV */
	private TextView giftRemainTv;
	/** 点击领取/复制 的TV  （包括两次事件）*/
	private TextView clickGetTv;
	/**最后有效期的TV */
	private TextView lastEndTime;
	/** cdk的Tv */
	private TextView giftCdkTv;
	
	/** 礼品领取/更新状态 */
	/** 可领取 */
	private final static byte GIFT_STATE_GETATABLE = 1;
	/** 已领取 */
	private final static byte GIFT_STATE_HAS_GET = 2;
	/** 已结束 */
	private final static byte GIFT_STATE_OUT_OF_DATE = 3;
	/** 已领完*/
	private final static byte GIFT_STATE_TAKE_OUT = 4;
	
	// 剩余百分比的LL，领取后隐藏
	private LinearLayout remainPercentLL;
	
	/** GetGameGiftDetailMgr 获得礼品信息 */
	private GetGameGiftDetailMgr getGameGiftDetailMgr;
	/***WebView 用来显示图文详情*/
	private WebView wb;
	/** 得到该礼品的CODE码 */
	private String gameGiftCode;
	/** 礼品号 */
	private String gameGiftGoodsCode;
	/**GetGameGiftGoodsMgr 领取礼品  */
	private GetGameGiftGoodsMgr getGameGiftGoodsMgr;
	
	/**
	 * Inflates the layout, starts the detail request for the code passed in, looks up every view
	 * the callbacks and hadGetThisGift write to, and wires the reload button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_gift_detail"));
		DronwStateBarUtil.setDronwStateBar(this);
		
		// 根据礼品gameGiftCode获取礼品详情
		Intent intent = getIntent();
		// Kept in a field because the reload and claim listeners send the same code again later.
		gameGiftCode = intent.getStringExtra("gameGiftCode");
		getGameGiftDetail(gameGiftCode);

		// 获取各个控件
		giftDetailLL = (LinearLayout)findViewById(ResourceUtil.getIdResIDByName(this, "gift_detail_ll"));
		giftDetailIconIv = (ImageView)findViewById(ResourceUtil.getIdResIDByName(this, "gift_detail_icon_iv"));
		gameNameTv = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "game_name_tv"));
		giftProgressbar = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(this, "gift_progressbar"));
		giftRemainTv = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "gift_remain_tv"));
		clickGetTv = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "click_get_tv"));
		lastEndTime = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "last_end_time_tv"));
		loadingViewPb = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(this, "loading_view_pb"));
		errorTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "error_tv"));
		netErrorRl = (View) findViewById(ResourceUtil.getIdResIDByName(this, "net_error_rl"));
		reloadBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(this, "reload_btn"));
		giftCdkTv = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "gift_cdk_tv"));
		remainPercentLL = (LinearLayout)findViewById(ResourceUtil.getIdResIDByName(this, "remain_percent_ll"));
		wb = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "wb"));
		
		reloadBtn.setOnClickListener(mReloadClicker);
	}
	
	/**
	 * Only status 2 (already claimed) goes straight to copy mode. Every other status, including
	 * ended and taken out, gets the claim listener.
	 */
	private void initClickView(GameGiftBean gameGift) {
		if(gameGift.gameGiftStatus == GIFT_STATE_HAS_GET) {
			hadGetThisGift();
		}else {
			clickGetTv.setOnClickListener(mGetGfitClicker);
		}
	}
	//初始化View
	private void initView(GameGiftBean gameGift) {
		//使用Glide加载游戏图片
		Glide.with(this).load(gameGift.gameGiftIconUrl).error(ResourceUtil.getDrawableResIDByName(this, "prinorio_icon"))//加载失败时的图片
		.centerCrop()//加载中心裁剪
		.into(giftDetailIconIv);
		// The end time goes through JoloDateUtils, and the bar's maximum is the total count, so
		// progress values below are raw remaining counts.
		gameNameTv.setText(gameGift.gameGiftName);
		lastEndTime.setText(JoloDateUtils.getTimeYMDHMS(gameGift.gameGiftEndTime));
		giftProgressbar.setMax(gameGift.gameGiftGoodsTotalNum);
		//获得礼品号
		gameGiftGoodsCode = gameGift.gameGiftGoodsCode;
		//为CDK的TV设置内容
		giftCdkTv.setText(gameGiftGoodsCode);
		//可领取状态
		if(gameGift.gameGiftStatus == GIFT_STATE_GETATABLE){
			// The percentage uses integer math. For example, 30 remaining of 120 gives 30*100/120
			// = 25, shown as "25%", and 1 of 3 gives 33 because the remainder is dropped.
			giftProgressbar.setProgress(gameGift.gameGiftGoodsRemainNum);
			//为剩余百分比赋值
			giftRemainTv.setText(getString(ResourceUtil.getStringResIDByName(this, "ticket_remain"), ""+gameGift.gameGiftGoodsRemainNum*100/gameGift.gameGiftGoodsTotalNum+"%"));
		}//已领取状态
		 else if(gameGift.gameGiftStatus == GIFT_STATE_HAS_GET){
			giftProgressbar.setProgress(gameGift.gameGiftGoodsRemainNum);
			//为剩余百分比赋值
			giftRemainTv.setText(getString(ResourceUtil.getStringResIDByName(this, "ticket_remain"), ""+gameGift.gameGiftGoodsRemainNum*100/gameGift.gameGiftGoodsTotalNum+"%"));
		}//已结束 、 已领完
		else if(gameGift.gameGiftStatus == GIFT_STATE_OUT_OF_DATE||
				gameGift.gameGiftStatus == GIFT_STATE_TAKE_OUT){
				// Ended or taken-out gifts always show 0% whatever the counts say. A status
				// outside 1 to 4 leaves the bar and text as the layout set them.
				giftRemainTv.setText(getString(ResourceUtil.getStringResIDByName(this, "ticket_remain"), "0%"));
			giftProgressbar.setProgress(0);
		}
		
		//点击跳转页面时,在本页面显示
		wb.setWebViewClient(new WebViewClient(){ 
            // Loading the link in this same WebView and returning true keeps navigation inside the
            // page instead of handing the URL to another app.
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                view.loadUrl(url); 
                return true; 
            } 
		}); 
		//支持缩放
		wb.getSettings().setSupportZoom(true);
		//滚动条风格，滚动条覆盖在内容区域外侧
		wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		//载入进度改变而触发
		wb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Drives the window's indeterminate progress indicator: off once the page reports
				// 100, on for any lower value.
				if (newProgress == 100) {
					//网页加载完毕，关闭进度条
					setProgressBarIndeterminateVisibility(false);
				} else {
					//网页正在加载，打开进度条
					setProgressBarIndeterminateVisibility(true);
				}
			}
		});
		//加载WEB页面
		if(gameGift != null) {
    		 Log.d("dzq","url"+gameGift.gameGiftWapUrl);
    		 // Loads the gift's web page for the picture-and-text detail.
    		 wb.loadUrl(gameGift.gameGiftWapUrl);
		}
	}

	// 跳转到这个Activity时，先请求数据
	private void getGameGiftDetail(String gameGiftCode) {
		// The manager is created once and reused, so a reload still reports to
		// mGiftDetailCallback.
		if(getGameGiftDetailMgr == null) {
			getGameGiftDetailMgr = new GetGameGiftDetailMgr(mGiftDetailCallback);
		}
		getGameGiftDetailMgr.getGameGiftDetail(gameGiftCode);
	}

	/**  请求数据的回调 */
	private DataManagerCallBack mGiftDetailCallback = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int value1, int value2, Object data) {
			// Case 100 carries the parsed GetGameGiftDetailData. Case 110 is handled as a network
			// failure, and any other value is ignored.
			switch (what) {
			case 100:
				if (data != null && data instanceof GetGameGiftDetailData) {
					  GetGameGiftDetailData result = (GetGameGiftDetailData) data;
					  // On any other response code only a toast with responseMsg is shown, and the
					  // loading spinner stays visible.
					  if (result.reponseCode == 200) {
						  loadingViewPb.setVisibility(View.GONE);
						  GameGiftBean gameGift = result.gameGift;
						  if (null != gameGift) {
							  giftDetailLL.setVisibility(View.VISIBLE);
							  // initView runs first because it stores gameGiftGoodsCode, which the
							  // copy listener that initClickView may install reads later.
							  initView(gameGift);
							  initClickView(gameGift);
						  }else{
							  // A successful response without a gift shows the error text and
							  // leaves the detail layout hidden.
							  errorTv.setVisibility(View.VISIBLE);
						  }
					  }else {
						  ToastUtils.showToast(GiftDetailActivity.this, result.responseMsg);
					  }
				}
				break;

			case 110:
				// Swaps the spinner for the network error panel, whose reload button restarts the
				// request.
				loadingViewPb.setVisibility(View.GONE);
				netErrorRl.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
    //header_view的回退按钮
	public void onBack(View view) {
		// Has the public void name(View) shape that a layout onClick attribute needs, and simply
		// closes the screen.
		finish();
	}
	//点击重新加载
	private View.OnClickListener mReloadClicker = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Resends the detail request with the saved code and shows the spinner again in place
			// of the error panel.
			getGameGiftDetail(gameGiftCode);
			loadingViewPb.setVisibility(View.VISIBLE);
			netErrorRl.setVisibility(View.GONE);
		}
	};
	private View.OnClickListener mGetGfitClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Claiming sends the gift's own code, not the goods code, which is only known after a
			// claim or from the detail response.
			getGameGift(gameGiftCode);			
		}
	};
	
	private View.OnClickListener mCopyGiftCodeClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the field at click time, so it copies whichever code the detail or claim
			// response stored last.
			CommonUtils.copyStr(gameGiftGoodsCode,GiftDetailActivity.this);
			CommonUtils.showSingleToast(GiftDetailActivity.this, ResourceUtil.getStringResIDByName(GiftDetailActivity.this, "copy_right"));

		}
	};
	
	/**
	 * 领取这个礼品
	 * @param gameCode
	 */
	private void getGameGift(String gameCode) {
		// Created on first claim and reused for later taps, always reporting to
		// mGfitGoodsCallback.
		if(getGameGiftGoodsMgr == null) {
			getGameGiftGoodsMgr = new GetGameGiftGoodsMgr(mGfitGoodsCallback);
		}
		getGameGiftGoodsMgr.getGameGiftGoods(gameCode);
	}

	/**
	 * 领取礼品响应回调
	 */
	private DataManagerCallBack mGfitGoodsCallback = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int value1, int value2, Object data) {
			switch (what) {
			case 100:
				if(data != null && data instanceof GetGameGiftGoodsData) {
					GetGameGiftGoodsData result = (GetGameGiftGoodsData) data;
					// On success the view switches to copy mode, and then the code from the claim
					// response replaces the stored one and is shown in the CDK text.
					if(result.reponseCode == 200) {
						Toast.makeText(GiftDetailActivity.this, ResourceUtil.getStringResIDByName(GiftDetailActivity.this, "get_success"), Toast.LENGTH_SHORT).show();
						hadGetThisGift();
						gameGiftGoodsCode =result. gameGift.getGameGiftGoodsCode();
						giftCdkTv.setText(gameGiftGoodsCode);
					}else {
						// A non-200 response shows its message, and the claim button stays as it
						// was so the user can try again.
						CommonUtils.showSingleToast(GiftDetailActivity.this, result.responseMsg);
					}
				}
				break;

			case 110:
				//网络请求错误处理
				CommonUtils.showSingleToast(GiftDetailActivity.this, ResourceUtil.getStringResIDByName(GiftDetailActivity.this, "net_error_connect"));
				break;
			}
		}
	};
/**
 * Switches to claimed mode: shows the CDK, hides the remaining share with INVISIBLE so its space
 * stays, relabels and recolours the button, and swaps in the copy listener.
 */
private void hadGetThisGift(){
    giftCdkTv.setVisibility(View.VISIBLE);
	remainPercentLL.setVisibility(View.INVISIBLE);
	clickGetTv.setText(getString(ResourceUtil.getStringResIDByName(this, "copy")));
	clickGetTv.setBackgroundResource(ResourceUtil.getColorResIDByName(GiftDetailActivity.this, "cmmn_blue"));//修改背景
	clickGetTv.setOnClickListener(mCopyGiftCodeClicker);
}
}
