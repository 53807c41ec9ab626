/*
 * Network data bean holding a public game question list that starts empty.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;

public class GameQuestionData extends AbstractNetData {

    public ArrayList<GameQuestion> items = new ArrayList<GameQuestion>();
}
