/*
 * Submits a question's text, image string and contact string through a SubmitGameQuestionNetSrc.
 * That net source is built with a default AbstractNetData listener on the first submit and reused
 * afterwards. The class also declares three upload-state constants and the UiCallBack interface
 * for callers.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.SubmitGameQuestionNetSrc;

/**
 * 提交问题的管理类
 */

public class SubmitGameQuestionMgr extends AbstractDataManager{


    /**
     * 标识上次问题图片上传失败
     */
    public static final int UPLOAD_PROTRAIT_FAILED = 0;
    /**
     * 标识上次问题图片上传成功
     */
    public static final int UPLOAD_PROTRAIT_SUCCESS = 1;
    /**
     * 标识上次问题没有上传图片
     */
    public static final int NO_UPLOAD = -1;

    private static final String UPLOAD_PIC_URL = "http://upload.example/userpicservice/questionupload.do";

    /**
     * This field stays null until the first submitGameQuestion call.
     */
    private SubmitGameQuestionNetSrc submitGameQuestionNetSrc;

    /**
     * 提交游戏的问题
     * @param handler 数据回调
     */
    public SubmitGameQuestionMgr(DataManagerCallBack handler) {
        super(handler);
    }

    /**
     * 提交问题
     * @param questionContent 问题内容
     * @param questionImgs    问题图片
     * @param userContact     用户的联系方式
     */
    public void submitGameQuestion(String questionContent, String questionImgs, String userContact) {

        if (submitGameQuestionNetSrc == null) {
            submitGameQuestionNetSrc = new SubmitGameQuestionNetSrc();
            AbstractDataManager.DataManagerListener<AbstractNetData> submitGameQuestionListener = new AbstractDataManager.DataManagerListener<AbstractNetData>();
            submitGameQuestionNetSrc.setListener(submitGameQuestionListener);
        }
        // All three strings are forwarded unchanged; none is checked for null or empty here.
        submitGameQuestionNetSrc.submitGameQuestion(questionContent, questionImgs, userContact);
    }

    @Override
    protected void handleMessage(int what, int param1, int param2, Object obj) {

    }

    /**
     * A plain two-method callback with no parameters, so implementers receive no result data
     * through it.
     */
    public interface UiCallBack {
        public void onSuccess();

        public void onFaile();

    }


}
