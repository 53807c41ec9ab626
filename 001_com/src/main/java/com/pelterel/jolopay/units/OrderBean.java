/*
 * Order data built from a JoloPayJoloOrder and ClientInfo, with a UserAgent describing the device
 * and SDK version. Missing required fields are only logged, never rejected, and the price text is
 * parsed into amount with 0 as the fallback.
 */
package com.pelterel.jolopay.units;

import android.util.Log;

import com.pelterel.fd.codec.bean.UserAgent;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.ClientInfo;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;

import java.io.Serializable;

public class OrderBean implements Serializable
{

	private static final long serialVersionUID = 1L;

	public String usercode; // 必填
	public String sessionid;
	public String gamecode; // 必填
	public String gamename; // 必填
	public String productname; // 必填
	public String gameorderid;
	public int amount;
	public UserAgent ua;

	public OrderBean(JoloPayJoloOrder joloOrder, ClientInfo clientInfo)
	{
		// Must come before initUserAgent, which writes every field into this object.
		ua = new UserAgent();
		initUserAgent(clientInfo);
		usercode = joloOrder.getUsercode();

		if (AndroidUtils.isEmpty(usercode))
		{
			Log.e("JOLOPAY", "Usercode 不能为空");
		}

		sessionid = joloOrder.getSessionid();

		gamecode = joloOrder.getGameCode();

		if (AndroidUtils.isEmpty(gamecode))
		{
			Log.e("JOLOPAY", "GameCode 不能为空");
		}

		gamename = joloOrder.getGameName();

		if (AndroidUtils.isEmpty(gamename))
		{
			Log.e("JOLOPAY", "GameName 不能为空");
		}

		productname = joloOrder.getProductName();

		if (AndroidUtils.isEmpty(productname))
		{
			Log.e("JOLOPAY", "Product 不能为空");
		}

		String Price = joloOrder.getAmount();

		// Examples: "100" gives 100; null or empty gives 0; "1.5", "abc" or "99999999999" throw
		// NumberFormatException and give 0; "-5" is accepted as -5.
		if (AndroidUtils.isEmpty(Price))
		{
			Log.e("JOLOPAY", "Price 不能为空，可以是0");
			amount = 0;
		} else
		{
			try
			{
				amount = Integer.valueOf(Price);
			} catch (NumberFormatException nfe)
			{
				amount = 0;
				Log.e("JOLOPAY", "Price 必须是数字，可以是0");
			}
		}
		gameorderid = joloOrder.getOrderID();
	}

	private void initUserAgent(ClientInfo clientInfo)
	{
		ua.setAndroidSystemVer(clientInfo.getAndroidVer());
		// The SDK version fields come from static JoloPay values, not from clientInfo.
		ua.setApkVer(JoloPay.sdkversion);
		ua.setApkverInt(JoloPay.sdkversioncode);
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

	/**
	 * Leaves every field at its default, so ua is null and amount is 0 until set.
	 */
	public OrderBean() {

	}
}
