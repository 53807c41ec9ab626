/*
 * Carries a question a user submits about a game: the game code, a contact, the text of the
 * question and its images, each as a UTF-8 string under its own TLV tag.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * 提交游戏问题
 */
public class SubmitGameQuestionReq extends BaseReq {
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode; // 游戏码
	@TLVAttribute(tag = 10011024, charset = "UTF-8")
	private String userContact; // 用户联系方式
	@TLVAttribute(tag = 20012021, charset = "UTF-8")
	private String questionContent; // 问题描述
	/**
	 * The images travel as one String rather than a list, so several images must be combined
	 * within that one text value.
	 */
	@TLVAttribute(tag = 20012022, charset = "UTF-8")
	private String questionImgs; // 图片

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getUserContact() {
		return userContact;
	}

	public void setUserContact(String userContact) {
		this.userContact = userContact;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getQuestionImgs() {
		return questionImgs;
	}

	public void setQuestionImgs(String questionImgs) {
		this.questionImgs = questionImgs;
	}

}
