/*
 * Fetches the user's messages for the current game. getGameUserMsg stores the message id and
 * request type that getRequest sends, then calls doRequest. parseResp collects the returned
 * messages into a UserMsgData and marks every one unread.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.bean.UserMsgData;
import com.tordarex.home.bean.req.GetUserMsgReq;
import com.tordarex.home.bean.resp.GetUserMsgResp;

/**
 * @ClassName: GetUserMsgNetSrc
 */
public class GetUserMsgNetSrc extends
		AbstractNetSource<AbstractNetData, GetUserMsgReq, GetUserMsgResp> {

	/**
	 * Both start null and hold the values of the latest getGameUserMsg call.
	 */
	private Byte reqType;
	private Long msgId;
	
	@Override
	protected GetUserMsgReq getRequest() {
		GetUserMsgReq req = new GetUserMsgReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setMsgId(msgId);
		req.setReqType(reqType);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetUserMsgResp.class;
	}

	@Override
	public String getUrl() {
		return "https://api.example/getusermsg";
	}

	@Override
	protected AbstractNetData parseResp(GetUserMsgResp resp) {
		UserMsgData msgData = new UserMsgData();
		msgData.msgList = resp.getUserMsgList();
		// Each message is set to unread on arrival, whatever the reply carried. An empty list
		// gives empty message data.
		for(UserMsg msg :msgData.msgList){
			msg.setRead(false);
		}
		return msgData;
	}

	public void getGameUserMsg(Long msgId,Byte reqType) {
		this.msgId = msgId;
		this.reqType = reqType;
		super.doRequest();
	}

}
