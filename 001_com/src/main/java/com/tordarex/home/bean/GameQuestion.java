/*
 * Holds one player question about a game and the reply to it: the game code, contact, text,
 * screenshots, and the question and feedback times. Each field is bound to a numeric TLV tag, with
 * strings as UTF-8, and the accessors pass values through unchanged.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Unlike the coupon and ticket beans in this package, it does not implement Serializable, so Java
 * object serialization cannot write it as is.
 */
public class GameQuestion {
    @TLVAttribute(tag = 10011100, charset = "UTF-8")
    private String gameCode;    //游戏code
    @TLVAttribute(tag = 10011024, charset = "UTF-8")
    private String userContact;  //用户联系方式
    @TLVAttribute(tag = 20012021, charset = "UTF-8")
    private String questionContent;    //问题描述
    /**
     * Screenshots are kept in a single String; this class does not define how several images are
     * packed into it.
     */
    @TLVAttribute(tag = 20012022, charset = "UTF-8")
    private String questionImgs;    //问题截图
    @TLVAttribute(tag = 20012023)
    private Long questionTime;    //问题创建时间
    /**
     * Feedback content and time stay null until set, so a question without a reply can be held in
     * the same bean.
     */
    @TLVAttribute(tag = 20012024, charset = "UTF-8")
    private String feedbackContent;  //问题反馈内容
    @TLVAttribute(tag = 20012025)
    private Long feedbackTime;  //问题反馈时间

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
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

    public Long getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(Long questionTime) {
        this.questionTime = questionTime;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public Long getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(Long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getUserContact() {
        return userContact;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }
}
