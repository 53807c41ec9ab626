/*
 * Submits a player's question about the game. submitGameQuestion stores the content, the image
 * string and the contact, then calls doRequest. getRequest sends those three with the session id,
 * game code and user code. parseResp returns an empty AbstractNetData.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.req.SubmitGameQuestionReq;
import com.tordarex.home.bean.resp.SubmitGameQuestionResp;

/**
 * 提交游戏问题的接口
 */
public class SubmitGameQuestionNetSrc extends
		AbstractNetSource<AbstractNetData, SubmitGameQuestionReq, SubmitGameQuestionResp> {

	/**
	 * All three start null and keep the values of the latest submitGameQuestion call.
	 */
	private String questionImgs;
	private String questionContent;
	private String userContact;

	@Override
	protected SubmitGameQuestionReq getRequest() {
		SubmitGameQuestionReq req = new SubmitGameQuestionReq();
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setUsercode(JoloAccoutUtil.getUserCode());
		req.setQuestionImgs(this.questionImgs);
		req.setQuestionContent(this.questionContent);
		req.setUserContact(this.userContact);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return SubmitGameQuestionResp.class;
	}


	/**
	 * The reply body holds nothing more; AbstractNetSource copies its response code and message
	 * into the result.
	 */
	@Override
	protected AbstractNetData parseResp(SubmitGameQuestionResp resp) {
		AbstractNetData data = new AbstractNetData();
		return data;
	}

	@Override
	public String getUrl() {
		return "https://api.example/submitgamequestion";
	}

	/**
	 * The parameter order differs from the field order: content comes first, then images, then
	 * contact. Callers must pass them in this order.
	 */
	public void submitGameQuestion(String questionContent, String questionImgs, String userContact) {
		this.questionContent=questionContent;
		this.userContact=userContact;
		this.questionImgs = questionImgs;
		super.doRequest();
	}

}
