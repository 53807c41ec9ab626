/*
 * Shows a two-page help screen: a ViewPager holding an ask-question page and a my-question page,
 * with two tab headers above it kept in step with the pager. onCreateView inflates the layout once
 * and looks up every view by resource name through ResourceUtil. It then fills aList through init,
 * wires the tab listeners in initTitleView and attaches MyAdapter, which serves pages straight
 * from aList. Selecting a page, by swiping or by tapping a header, gives the chosen header's text
 * a fixed RGB color and shows its underline view, while the other header turns gray and hides its
 * underline.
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

public class HelpFragment extends Fragment {

    /**
     * Root view kept across onCreateView calls, so the layout, listeners and pages are built only
     * once per fragment instance.
     */
    private View view;
    private ViewPager viewPager;

    /**
     * Pager pages in display order: index 0 is the ask-question page and index 1 the my-question
     * page. MyAdapter reads both positions and the page count from this list.
     */
    public ArrayList<Fragment> aList = new ArrayList<>();
    private TextView storeTV;
    private TextView usableTV;
    private View storeView;
    private View usableView;
    private LinearLayout storeLL;
    private LinearLayout usableLL;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every call, because the listeners built later read this field when they
        // resolve colors and strings.
        context = getContext();

        // A view built on an earlier call is detached from its old parent before being returned,
        // because Android throws if a view that still has a parent is added to a new container.
        // The early return also keeps init from adding the two pages to aList a second time.
        if (view != null) {
            ViewGroup parent = (ViewGroup)view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(),"help_fragment"),container, false);

        RelativeLayout backRL = view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"back_rl"));
        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back header closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        viewPager = (ViewPager)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"help_pager"));

        storeTV = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_store_tv"));
        usableTV = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_usable_tv"));
        storeView = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_store_view"));
        usableView = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_usable_view"));
        storeLL = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_store_ll"));
        usableLL = view.findViewById(ResourceUtil.getIdResIDByName(context,"ticket_usable_ll"));


        // init must run before the adapter is set, since the adapter's getCount reads the size of
        // aList.
        init();
        initTitleView();

        MyAdapter adapter = new MyAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        return view;
    }

    private void initTitleView(){
        //viewPager与title滑动同步
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int positon) {
                // Only positions 0 and 1 are handled; with two pages in aList no other index can
                // be selected.
                if(positon == 0){
                    storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_blue")));
                    // This fixed RGB value is the color that stays on the text, because it is
                    // applied after the resource color on the line above.
                    storeTV.setTextColor(Color.rgb(0,177,252));
                    storeView.setVisibility(View.VISIBLE);
                    usableTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                    usableView.setVisibility(View.INVISIBLE);
                }else if(1 == positon){
                    storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                    storeView.setVisibility(View.INVISIBLE);
                    usableTV.setTextColor(Color.rgb(0,177,252));
                    usableView.setVisibility(View.VISIBLE);
                }
            }
        });
        storeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_blue")));
                storeTV.setTextColor(Color.rgb(0,177,252));
                storeView.setVisibility(View.VISIBLE);
                usableTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                usableView.setVisibility(View.INVISIBLE);
                // The header state is set here directly instead of being left to onPageSelected,
                // because ViewPager does not call that listener when the requested page is already
                // current.
                viewPager.setCurrentItem(0);
            }
        });
        usableLL.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                storeTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                storeView.setVisibility(View.INVISIBLE);
                usableView.setVisibility(View.VISIBLE);
                usableTV.setTextColor(Color.rgb(0,177,252));
                // This mirrors the store header's click handler for page 1, for the same reason.
                viewPager.setCurrentItem(1);
            }
        });
    }



    private void init(){
        AskQuestionFragment askQuestionFragment = new AskQuestionFragment();
        MyQuestionFragment myQuestionFragment = new MyQuestionFragment();
        aList.add(askQuestionFragment);
        aList.add(myQuestionFragment);
    }

    /**
     * Serves pages from aList by index. FragmentPagerAdapter keeps the fragments it has created in
     * the given manager and reuses them instead of calling getItem again.
     */
    class MyAdapter extends FragmentPagerAdapter{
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
            // Any position other than 0 gets the my-question title.
            if(position==0) {
                return getText(ResourceUtil.getStringResIDByName(context,"ask_question"));
            }else{
                return getText(ResourceUtil.getStringResIDByName(context,"my_question"));
            }
        }
    }
}
