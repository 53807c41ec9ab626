/*
 * Base for tabbed pages: a subclass inflates the root in setView, fills the fragment list in
 * setPager, and names tabs in setIndicatorTitle. The view is built and wired once; later
 * onCreateView calls return the same view. viewPager and indicator must be assigned by setView or
 * setPager, because init uses both right after.
 */
package com.tordarex.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordarex.home.ui.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
	View view;
	ViewPager viewPager;
	TabPageIndicator indicator;
	private FragmentActivity mContext;
	private ArrayList<Fragment> aList;

	@Override
	public void onAttach(Activity activity) {
		mContext = this.getActivity();
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the cached view: it is detached from its old parent first, since a view can only
		// have one parent and the container will attach it again.
		if(view!=null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
			return view;
		}
		view = setView(inflater,container);
		init();
		return view;
	}
	protected abstract View setView(LayoutInflater inflater, ViewGroup container);	

	protected abstract void setPager(ArrayList<Fragment> list);

	private void init() {
		// A fresh list for setPager to fill; its order sets the page order, and the adapter
		// indexes it directly.
		aList = new ArrayList<Fragment>();
		setPager(aList);

		// Pages are managed by the activity's support FragmentManager, not a child manager.
		MyAdapter adapter = new MyAdapter(mContext.getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	 protected abstract CharSequence setIndicatorTitle(int position);

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return aList.get(position);
		}

		@Override
		public int getCount() {
			return aList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return setIndicatorTitle(position);
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

}
