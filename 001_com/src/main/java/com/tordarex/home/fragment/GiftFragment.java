/*
 * Hosts a two-page ViewPager with a GiftListingFragment on page 0 and a MyGiftFragment on page 1,
 * plus two tab headers above it that follow and drive the selected page. onCreateView inflates the
 * layout once and keeps it in view, fills aList through init, wires the header and pager listeners
 * in initTitleView, then attaches MyAdapter, which is backed by aList. The tab highlight is kept
 * in step from two directions: a swipe fires onPageSelected, and a header tap restyles the tabs
 * itself and then calls setCurrentItem. A back row at the top finishes the host activity.
 */
package com.tordarex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

import java.util.ArrayList;

public class GiftFragment extends Fragment{
    private Context context;
    private TextView storeTV;
    private TextView usableTV;
    private View storeView;
    private View usableView;
    private LinearLayout storeLL;
    private LinearLayout usableLL;
    private View view;
    private ViewPager viewPager;
    /**
     * Backing list for MyAdapter. Index 0 must be the listing page and index 1 the owned-gift
     * page, because onPageSelected, the header taps and getPageTitle all map positions 0 and 1 to
     * those tabs.
     */
    public ArrayList<Fragment> aList = new ArrayList<Fragment>();

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // A view that already exists is reused rather than rebuilt, so init does not run again and
        // aList does not gain a second pair of pages. The view is first removed from its old
        // parent, because a view that still has a parent cannot be added to another container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // Layout and view ids are looked up by resource name through ResourceUtil. attachToRoot is
        // false because the fragment manager adds the returned view to the container itself.
        view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(),"gift_fragment"), container, false);

        //顶部点击返回
        RelativeLayout backRL = (RelativeLayout) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"back_rl"));
        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        viewPager=(ViewPager)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"myvolume_pager1"));
        storeTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_store_tv"));
        usableTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_usable_tv"));
        storeView = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_store_view"));
        usableView = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_usable_view"));
        storeLL = (LinearLayout) view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_store_ll"));
        usableLL = (LinearLayout) view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_usable_ll"));

        // init has to run before the adapter is set, because getCount returns aList.size().
        // initTitleView needs the header views found just above.
        init();
        initTitleView();
        // The child FragmentManager is used, so the pages live within this fragment's
        // lifecycle.
        FragmentPagerAdapter pageradater=new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageradater);

        return view;
    }

    //顶部的监听
    private void initTitleView() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two entries in aList. The fixed
                // colour rgb(0, 177, 252), set after the resource colour, is the one that shows on
                // the highlighted tab.
                if (position == 0) {
                    storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_blue")));
                    storeTV.setTextColor(Color.rgb(0, 177, 252));
                    storeView.setVisibility(View.VISIBLE);
                    usableTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                    usableView.setVisibility(View.INVISIBLE);
                }
                else if (1 == position) {
                    storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                    storeView.setVisibility(View.INVISIBLE);
                    usableTV.setTextColor(Color.rgb(0, 177, 252));
                    usableView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A header tap applies the tab styling at once and then switches the page. When the page
        // actually changes, setCurrentItem also fires onPageSelected, which applies the same
        // styling a second time.
        storeLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_blue")));
                storeTV.setTextColor(Color.rgb(0, 177, 252));
                storeView.setVisibility(View.VISIBLE);

                usableTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                usableView.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
            }
        });

        usableLL.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                storeView.setVisibility(View.INVISIBLE);
                usableView.setVisibility(View.VISIBLE);
                usableTV.setTextColor(Color.rgb(0, 177, 252));
                viewPager.setCurrentItem(1);
            }
        });
    }


    /**
     * Builds the two page instances, one time per inflated view. The order of the adds fixes which
     * page each tab index shows.
     */
    private void init() {
        GiftListingFragment store = new GiftListingFragment();
        MyGiftFragment usable = new MyGiftFragment();
        aList.add(store);
        aList.add(usable);
    }

    /**
     * FragmentPagerAdapter uses the child fragment manager given in onCreateView. It calls getItem
     * only for a position it has no fragment for yet, and here that returns the prebuilt instance
     * from aList.
     */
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
            // Position 0 gets the store title. Every other position gets the unusable title.
            return position == 0? getText(ResourceUtil.getStringResIDByName(context,"ticket_store_title")):getText(ResourceUtil.getStringResIDByName(context,"ticket_unusable_title"));
        }
    }
}
