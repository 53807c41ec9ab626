/*
 * Runs a recharge request on a background thread and reports its outcome to an onRecharge listener
 * through a Handler bound to the calling thread's Looper. The worker posts a begin code, then one
 * of success, fail or network error, depending on what HttpConnect.recharge returns. On success
 * the handler also refreshes the account balance through GetPayAccount, using the static orderBean
 * saved by the last recharge call. For ticket orders it also refreshes the usable coupon count
 * through the shared ticketUsableMgr, whose callback writes into SaveDataBeanMgr. TicketRecharge
 * uses the same handler layout, but its worker posts only the begin code before calling
 * HttpConnect.TicketRecharge.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.jolopay.bean.RechargeResp;
import com.pelterel.jolopay.units.OrderBean;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.bean.resp.BuyGameTicketResp;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.utils.SaveDataBeanMgr;

public class Recharge
{

	private final static String TAG = "Recharge";

	/**
	 * Message codes the worker thread sends; each handler's handleMessage switches on them to
	 * choose which listener callback runs.
	 */
	private final static int RECHARGE_BEGIN = 1000;

	private final static int RECHARGE_FAIL = 1001;

	private final static int RECHARGE_NET_ERROR = 1002;

	private final static int RECHARGE_SUCCESS = 1003;

	private final static int DIRECTPAY_SUCCESS = 1003;

	/**
	 * Created on the first successful ticket recharge and reused afterwards, so all refreshes
	 * share one instance and the single ticketCallback.
	 */
	public static TicketUsableMgr ticketUsableMgr;// 用于刷新可用卷数量

	/**
	 * Read when the success message is handled, so a second recharge started before then replaces
	 * the order used for the balance refresh.
	 */
	static OrderBean orderBean;

	public static DataManagerCallBack ticketCallback = new DataManagerCallBack()
	{
		
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj)
		{
			
			switch (what)
			{
				case 100:
					if (obj != null && obj instanceof AbstractNetData)
					{
						CouponNumberData data = (CouponNumberData) obj;
						// Response code 100 carries the coupon count, stored as the total usable
						// tickets in the SaveDataBeanMgr singleton; any other code is ignored.
						SaveDataBeanMgr.getInstance().mAbleTicketTotal = data.totalNumber;
					}
					break;
			
				default:
					break;
			}
		}
	};

	public interface onRecharge
	{
		void onStart();

		void onFail(int errorCode);

		/**
		 * Both handlers pass, in order, the pay channel, the Jolo order id, the response's order
		 * string, its channel trade number and its sign, so the parameter names do not match the
		 * values.
		 */
		void onSuccess(String payChannel, String JoloPayOrder, String JoloPayOrderResultSign, String outOrderID,
				String otherData);

		void onNetError();
	}

	/**
	 * Returns without any callback if order or listener is null. It must be called on a thread
	 * with a Looper, because the no-argument Handler binds to the caller's Looper.
	 */
	public static void recharge(OrderBean order, String payChannel, String rechargeAmount, String bankNo,
			String tpwd, final int amount, final onRecharge listener, final boolean isTicket)
	{

		if ((order == null) || (listener == null))
		{
			return;
		}

		orderBean = order;

		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message message)
			{
				switch (message.what)
				{
				case RECHARGE_BEGIN:
					listener.onStart();
					break;
				case RECHARGE_FAIL:
					// The worker boxes the response code into obj, so this unboxing gets back the
					// HTTP-style code, for example 500.
					int errorcode = (Integer) message.obj;
					listener.onFail(errorcode);
					break;
				case RECHARGE_NET_ERROR:
					listener.onNetError();
					break;
				case RECHARGE_SUCCESS:


					// A ticket purchase changes how many coupons are usable, so the count is
					// requested again before the listener is told of success.
					if(isTicket) {
						if(null == ticketUsableMgr) {
							ticketUsableMgr = new TicketUsableMgr(ticketCallback);
						}
						ticketUsableMgr.request();
					}

					// The balance fetch is asynchronous: its result lands in SaveDataBeanMgr on
					// its own schedule, and start and failure are ignored.
					GetPayAccount.getPayAccount(orderBean, new GetPayAccount.onGetPayAccount()
					{
						@Override
						public void onStart()
						{

						}

						@Override
						public void onSuccess(int gbao)
						{
							SaveDataBeanMgr.getInstance().setNewGbao(gbao);
						}

						@Override
						public void onFail()
						{
						}
					});

					RechargeResp aliPaySign = (RechargeResp) message.obj;
					String jolopayorderid = aliPaySign.getJoloOrderId();
					String alipayOrder = aliPaySign.getOrderString();
					String tn = aliPaySign.getChannelTradeNumber();
					String sign = aliPaySign.getSign();
					// A response with code 200 but no Jolo order id is reported as a network error
					// rather than a success.
					if (!TextUtils.isEmpty(jolopayorderid))
					{
						listener.onSuccess(payChannel, jolopayorderid, alipayOrder, tn, sign);
					} else
					{
						listener.onNetError();
					}
					break;
				}

			}
		};

		// The network call runs off the calling thread, and every outcome is handed back only
		// through handler messages.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				handler.sendEmptyMessage(RECHARGE_BEGIN);

				RechargeResp result = HttpConnect.recharge(order, payChannel, rechargeAmount, bankNo, tpwd,
						amount,isTicket);
				// A null result is reported to the listener as a network error.
				if (result != null && result.getResponseCode() == 200)
				{
					handler.sendMessage(handler.obtainMessage(RECHARGE_SUCCESS, result));
				} else if (result != null)
				{
					int errorcode = result.getResponseCode();
					handler.sendMessage(handler.obtainMessage(RECHARGE_FAIL, errorcode));
				} else
				{
					handler.sendEmptyMessage(RECHARGE_NET_ERROR);
				}
			}
		}).start();

	}

	/**
	 * Has the same null guard and Looper requirement as recharge, but does not update the static
	 * orderBean.
	 */
	public static void TicketRecharge(OrderBean order, String payChannel, String rechargeAmount, String bankNo,
			String tpwd, final int amount, final onRecharge listener, String ticketCode)
	{

		if ((order == null) || (listener == null))
		{
			return;
		}

		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message message)
			{
				switch (message.what)
				{
				case RECHARGE_BEGIN:
					listener.onStart();
					break;
				case RECHARGE_FAIL:
					int errorcode = (Integer) message.obj;
					listener.onFail(errorcode);
					break;
				case RECHARGE_NET_ERROR:
					listener.onNetError();
					break;
				case RECHARGE_SUCCESS:
					BuyGameTicketResp aliPaySign = (BuyGameTicketResp) message.obj;
					String jolopayorderid = aliPaySign.getJoloOrderId();
					String alipayOrder = aliPaySign.getOrderString();
					String tn = aliPaySign.getChannelTradeNumber();
					String sign = aliPaySign.getSign();
					if (!TextUtils.isEmpty(jolopayorderid))
					{
						listener.onSuccess(payChannel, jolopayorderid, alipayOrder, tn, sign);
					} else
					{
						listener.onNetError();
					}
					break;
				}

			}
		};

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				handler.sendEmptyMessage(RECHARGE_BEGIN);
				HttpConnect.TicketRecharge(order, payChannel, rechargeAmount, bankNo, tpwd, amount, ticketCode);
			}
		}).start();

	}

	public interface OnTicketBuy {
		void onTicketBuySuccess();
	}

	private static OnTicketBuy onTicketBuy;

	/**
	 * This instance method writes a static field, so the latest listener set through any instance
	 * replaces it for all.
	 */
	public void setOnTicketBuyListener(OnTicketBuy onTicketBuy) {
		Recharge.onTicketBuy = onTicketBuy;
	}
}
