/*
 * Shows the user's questions and the answers to them in a pull-to-refresh list that can page in
 * more entries. Requests go through one lazily created GetGameQuestionMgr, which reports back
 * through the callback field. Items from each reply with code 200 are appended to
 * gameQuestionList, and a non-empty list is then handed to the adapter. Becoming visible,
 * load-more, pull-to-refresh and the reload button all start requests, and the callback chooses
 * between the list, an empty-state text and a network-error panel.
 */
package com.tordarex.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.adapter.CommonBaseAdapter;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.GameQuestionData;
import com.tordarex.home.datamgr.GetGameQuestionMgr;
import com.tordarex.home.ui.widget.xlistview.CommonViewHolder;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;

/***
 * Lists the user's submitted questions together with their answers.
 */
public class MyQuestionFragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * At most this many pictures are shown per question, and URLs past this count are ignored.
	 */
	private final static int QUESTION_IMGS_COUNT = 4;
	private View rootView;
	private XListView myQuestionLv;
	private View netErrorRl;
	private TextView noMoreTv;
	private ProgressBar loadingViewPb;
	private Button reloadBtn;
	/**
	 * Grows with every successful page and is never cleared here, so the adapter always shows
	 * everything loaded so far.
	 */
	private ArrayList<GameQuestion> gameQuestionList = new ArrayList<GameQuestion>();
	private CommonBaseAdapter<GameQuestion> myQuestionAdapter;
	private GetGameQuestionMgr getGameQuestionMgr;
	/**
	 * Stays true until a reply leaves the list non-empty, so the empty-state text can only appear
	 * before anything has been shown.
	 */
	private boolean isFirstReq = true;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView =inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "fragment_myquestion"), null);
		myQuestionLv = (XListView)rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "my_question_lv"));
		loadingViewPb = (ProgressBar)rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "loading_view_pb"));
		noMoreTv = (TextView)rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "no_more_tv"));
		netErrorRl = rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "net_error_rl"));
		reloadBtn = (Button)rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "reload_btn"));
		initView();
		return rootView;
	}
	/**
	 * Creates the manager on first use so that every request reports to the same callback, and
	 * returns the manager's result; the reload button shows its spinner only when this returns
	 * true.
	 */
	private boolean getGameQuestion(){

		if(getGameQuestionMgr == null){
			getGameQuestionMgr = new GetGameQuestionMgr(callback);
		}	
	return	getGameQuestionMgr.getGameQuestion();
	}
	private DataManagerCallBack callback = new DataManagerCallBack() {

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			// 100: response received, 110: request failed
			if (what == 100) {
				if (obj != null && obj instanceof GameQuestionData) {
					GameQuestionData reponse = (GameQuestionData) obj;
					// Only a 200 reply adds items or changes the list's visibility.
					if (reponse.reponseCode == 200) {
						loadingViewPb.setVisibility(View.GONE);
						netErrorRl.setVisibility(View.GONE);
						if(reponse.items != null){
							gameQuestionList.addAll(reponse.items);
						}
				// The field is initialised at construction, so in practice only the size check
				// matters. Example: a first reply with no items hides the list, its header and
				// footer and shows noMoreTv, while an empty later page leaves the rows already
				// shown in place.
				if (gameQuestionList == null || gameQuestionList.size() == 0) {
					if(isFirstReq){
							myQuestionLv.setVisibility(View.INVISIBLE);
							myQuestionLv.getFooterView().setVisibility(
									View.INVISIBLE);
							myQuestionLv.getHeaderView().setVisibility(View.INVISIBLE);
							noMoreTv.setVisibility(View.VISIBLE);
						}
					} else {
						isFirstReq = false;
						myQuestionLv.setVisibility(View.VISIBLE);
						myQuestionLv.getFooterView().setVisibility(View.VISIBLE);
						myQuestionLv.getHeaderView().setVisibility(View.VISIBLE);
						noMoreTv.setVisibility(View.INVISIBLE);
						// The adapter is given the fragment's own list, so later pages reach it
						// through this same call.
						myQuestionAdapter.setItems(gameQuestionList);
						myQuestionAdapter.notifyDataSetChanged();
						
					}
				} else {
					// A non-200 code hides the spinner, shows the server's message and leaves the
					// other views unchanged.
					loadingViewPb.setVisibility(View.GONE);
					CommonUtils.showSingleToast(getActivity(),reponse.responseMsg);

				}

			}
		} else if (what == 110) {
			loadingViewPb.setVisibility(View.GONE);
			noMoreTv.setVisibility(View.GONE);
			// With nothing loaded yet, a failure swaps in the error panel and its reload button;
			// with rows already shown, it only shows a toast.
			if (gameQuestionList.size() == 0) {
				netErrorRl.setVisibility(View.VISIBLE);
			} else {
				CommonUtils.showSingleToast(getActivity(), ResourceUtil
						.getStringResIDByName(getActivity(), "net_error_connect"));

			}

		}
	}
	};
		private void initView() {
			myQuestionLv.setPullLoadEnable(true);
			myQuestionLv.setPullRefreshEnable(true);
			// The id 0 is passed back to onRefresh, hasMoreData and onLoadMore, which ignore it.
			myQuestionLv.setXListViewListener(this,0);
			myQuestionLv.setRefreshTime();
			myQuestionLv.setPullRefreshEnable(true);
			// Starts with no items and gets gameQuestionList from the callback on the first
			// non-empty reply.
			myQuestionAdapter=new CommonBaseAdapter<GameQuestion> (null,getActivity()){
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					CommonViewHolder holder = CommonViewHolder.getCommonViewHolder(convertView, mConText,ResourceUtil.getLayoutResIDByName(MyQuestionFragment.this.getActivity(), "my_question_lv_item"));
					final TextView questionTv = holder.getView(ResourceUtil.getIdResIDByName(MyQuestionFragment.this.getActivity(), "question_tv"), TextView.class);
					final TextView answerTv = holder.getView(ResourceUtil.getIdResIDByName(MyQuestionFragment.this.getActivity(), "answer_tv"), TextView.class);
					final TextView timeTv = holder.getView(ResourceUtil.getIdResIDByName(mConText, "time_tv"), TextView.class);
					final ImageView[] imgs = new ImageView[QUESTION_IMGS_COUNT];
					imgs[0] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv1"), ImageView.class);
					imgs[1] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv2"), ImageView.class);
					imgs[2] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv3"), ImageView.class);
					imgs[3] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv4"), ImageView.class);
					GameQuestion gameQuestion = items.get(position);
					if(gameQuestion != null){
						questionTv.setText(gameQuestion.getQuestionContent());
						answerTv.setText(gameQuestion.getFeedbackContent());
						timeTv.setText(JoloDateUtils.getTimeYMDHMS(gameQuestion.getQuestionTime().longValue()));
						// A recycled row may still hold another question's pictures, so every slot
						// is cleared before this question's are loaded.
						for (ImageView img : imgs) {
							Glide.clear(img);
						}
						if(gameQuestion.getQuestionImgs() != null){
							// The URLs are ';'-separated. Example: "a;b;c;d;e" splits into five
							// parts, and only a to d go into imgs[0] to imgs[3]. With two URLs,
							// slots 2 and 3 stay cleared.
							final String[] urlStr = gameQuestion.getQuestionImgs().split(";");
							for(int i =0;i<urlStr.length && i<QUESTION_IMGS_COUNT;i++){
								Glide.with(mConText)
								.load(urlStr[i])
								.centerCrop().fitCenter().into(imgs[i]);
							}
						}
					}
					return holder.convertView;
				}	
			};
			
			
			myQuestionLv.setAdapter(myQuestionAdapter);
			reloadBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(getGameQuestion()){
						loadingViewPb.setVisibility(View.VISIBLE);
						netErrorRl.setVisibility(View.GONE);
					}
				}
			});
		}
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// Each time the page becomes visible another request is made. This is also where the
			// manager is first created, and onRefresh and hasMoreData rely on it.
			if(isVisibleToUser){
				getGameQuestion();
				
			}
		}
		@Override
		public void onRefresh(int id) {
			// Needs the manager from an earlier getGameQuestion call. The current list goes to the
			// manager, and the outcome comes back through callback.
			getGameQuestionMgr.reloadGameQuestion(gameQuestionList);
		}
		@Override
		public boolean hasMoreData(int id) {
			return getGameQuestionMgr.hasMoreData();
		}
		@Override
		public void onLoadMore(int id) {
			getGameQuestion();
		}
		
}
