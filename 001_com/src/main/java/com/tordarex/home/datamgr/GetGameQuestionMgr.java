/*
 * Loads game questions through a GetGameQuestionNetSrc created on the first getGameQuestion call,
 * and that call returns the net source's boolean result. reloadGameQuestion and hasMoreData
 * forward to the same instance, so all three share its state.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.GameQuestionData;
import com.tordarex.home.net.GetGameQuestionNetSrc;

import java.util.ArrayList;

public class GetGameQuestionMgr extends AbstractDataManager {

    private GetGameQuestionNetSrc getGameQuestionNetSrc;

    public GetGameQuestionMgr(DataManagerCallBack callBack) {
        super(callBack);
    }

    public boolean getGameQuestion() {
        if (getGameQuestionNetSrc == null) {
            getGameQuestionNetSrc = new GetGameQuestionNetSrc();
            AbstractDataManager.DataManagerListener<GameQuestionData> getGameQuestionListener = new AbstractDataManager.DataManagerListener<GameQuestionData>();
            getGameQuestionNetSrc.setListener(getGameQuestionListener);
        }
        return getGameQuestionNetSrc.getGameQuestion();
    }

    public void reloadGameQuestion(ArrayList<GameQuestion> questionList) {
        // Both reloadGameQuestion and hasMoreData need an earlier getGameQuestion call, because
        // the net source is null until that call builds it.
        getGameQuestionNetSrc.reloadGameQuestion(questionList);
    }

    @Override
    protected void handleMessage(int what, int param1, int param2, Object obj) {

    }

    public boolean hasMoreData() {
        return getGameQuestionNetSrc.hasMoreData();
    }


}
