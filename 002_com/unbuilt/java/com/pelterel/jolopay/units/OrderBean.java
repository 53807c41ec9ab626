/*
 * Builds a serializable order record from a JoloPayJoloOrder and a ClientInfo: device details go
 * into ua, order fields are copied and checked, and the amount text becomes an int. The pay
 * channel, card number and card password start null and are filled later through their setters.
 */
package com.pelterel.jolopay.units;

import android.util.Log;

import com.pelterel.fd.codec.bean.UserAgent;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.ClientInfo;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;

import java.io.Serializable;

/**
 * 订单基本信息类
 * 
 * 
 */
public class OrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Created empty along with the object, then filled field by field by initUserAgent during
	 * construction.
	 */
	public UserAgent ua = new UserAgent();
	public String usercode;
	public String sessionid;
	public String gamecode;
	public String gamename;
	public String productname;
	public int amount;
	public String payChannel;
	public String orderString;
	public String cardNo;
	public String cardPwd;

	/**
	 * 创建一个OderBean
	 * 
	 * @param joloOrder
	 *            JoloPayJoloOrder订单类
	 * @param clientInfo
	 *            客户端信息类
	 */
	public OrderBean(JoloPayJoloOrder joloOrder, ClientInfo clientInfo) {
		initUserAgent(clientInfo);
		usercode = joloOrder.getUsercode();
		// Missing required fields are only logged; construction goes on and the field keeps
		// whatever the order returned.
		if (AndroidUtils.isEmpty(usercode)) {
			Log.e("JOLOPAY", "Usercode 不能为空");
		}
		sessionid = joloOrder.getSessionid();
		gamecode = joloOrder.getGameCode();
		if (AndroidUtils.isEmpty(gamecode)) {
			Log.e("JOLOPAY", "GameCode 不能为空");
		}
		gamename = joloOrder.getGameName();
		if (AndroidUtils.isEmpty(gamename)) {
			Log.e("JOLOPAY", "GameName 不能为空");
		}
		productname = joloOrder.getProductName();
		if (AndroidUtils.isEmpty(productname)) {
			Log.e("JOLOPAY", "Product 不能为空");
		}
		// Invalid amounts fall back to 0. "12" gives 12, but "12.5", "abc" or "3000000000" (beyond
		// int range) make Integer.valueOf throw, so amount becomes 0 and a log line is written.
		String Price = joloOrder.getAmount();
		if (AndroidUtils.isEmpty(Price)) {
			Log.e("JOLOPAY", "Price 不能为空，可以是0");
			amount = 0;
		} else {
			try {
				amount = Integer.valueOf(Price);
			} catch (NumberFormatException e) {
				amount = 0;
				Log.e("JOLOPAY", "Price 必须是数字，可以是0");
			}
		}
	}

	/**
	 * 设置充值渠道
	 * 
	 * @param payChannel
	 *            充值渠道字符串
	 */
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	/**
	 * 设置卡号和密码
	 * 
	 * @param cardno
	 *            充值卡卡号
	 * @param cardpwd
	 *            充值卡密码
	 */
	public void setCardNOandCardPwd(String cardno, String cardpwd) {
		cardNo = cardno;
		cardPwd = cardpwd;

	}

	/**
	 * 初始化客户端信息类
	 * 
	 * @param clientInfo
	 *            客户端信息类
	 */
	private void initUserAgent(ClientInfo clientInfo) {
		// Each ClientInfo value is copied one to one into the matching UserAgent setter.
		ua.setAndroidSystemVer(clientInfo.getAndroidVer());
		ua.setApkVer(clientInfo.getApkVer());
		ua.setCpu(clientInfo.getCpu());
		ua.setHsman(clientInfo.getHsman());
		ua.setHstype(clientInfo.getHstype());
		ua.setImei(clientInfo.getImei());
		ua.setImsi(clientInfo.getImsi());
		ua.setNetworkType(clientInfo.getNetworkType());
		ua.setPackegeName(clientInfo.getPackageName());
		ua.setProvider(clientInfo.getProvider());
		ua.setChannelCode(clientInfo.getChannelCode());
		ua.setRamSize(clientInfo.getRamSize());
		ua.setRomSize(clientInfo.getRomSize());
		ua.setScreenSize(clientInfo.getScreenSize());

	}
}
