/*
 * Turns an OrderBean into goods data. The constructor builds a GetGoodsDataNetSrc with a listener
 * typed for JolopayOrderBean, and request forwards each order bean to it.
 */
package com.tordarex.home.datamgr;

import android.os.Message;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.jolopay.units.JolopayOrderBean;
import com.pelterel.jolopay.units.OrderBean;
import com.tordarex.home.net.GetGoodsDataNetSrc;

/**
 * 根据传入的订单参数得到商品信息
 */
public class GetGoodsDataMgr extends AbstractDataManager {

	private GetGoodsDataNetSrc getGoodsDataNetSrc;

	public GetGoodsDataMgr(DataManagerCallBack dataManagerCallBack) {
		super(dataManagerCallBack);

		if (getGoodsDataNetSrc == null) {
			getGoodsDataNetSrc = new GetGoodsDataNetSrc();

			AbstractDataManager.DataManagerListener<JolopayOrderBean> listener = new AbstractDataManager.DataManagerListener<JolopayOrderBean>() {
				// This override only delegates to the base onSuccess, so the resulting message is
				// whatever the default listener builds.
				@Override
				protected Message onSuccess(int what, JolopayOrderBean data) {
					return super.onSuccess(what, data);
				}
			};
			getGoodsDataNetSrc.setListener(listener);

		}
	}

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {

	}

	public void request(OrderBean orderBean) {
		// The bean is passed on unchanged; nothing here checks it for null.
		getGoodsDataNetSrc.request(orderBean);
	}
}
