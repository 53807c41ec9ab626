/*
 * Shows tickets as three swipeable pages, in the order store, usable, unusable, with a tab row
 * above that follows the current page. onCreate builds the fragment list and binds the tab views,
 * then attaches an adapter that serves pages straight from that list, so list order decides page
 * index. Tab clicks, the initial jump extra and page swipes each restyle the row by hand. The
 * active tab gets text colour rgb(0, 177, 252) and a visible underline, and the others get the
 * cmmn_gray colour and a hidden underline. It inflates the same layout resource as
 * MyTicketActivity, so the store tab views looked up here must exist in it.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.fragment.TicketStoreFragment;
import com.tordarex.home.fragment.TicketUnusableFragment;
import com.tordarex.home.fragment.TicketUsableFragment;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.LazyViewPager;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class TicketActivity extends FragmentActivity {
    /**
     * Page list read by MyAdapter, filled in init(): store at 0, usable at 1, unusable at 2.
     */
    private ArrayList<Fragment> aList;
    private LazyViewPager lazyviewPager;
    private Context context;
    /**
     * Same key string as in MyTicketActivity; a value of 1 opens on the usable page, and any other
     * value or no extra stays on the store page.
     */
    public static final String JUMP_USABLETAICKET_KEY = "jump_usabletaicket_key";


    private TicketStoreFragment ticketStoreFragment;
    private TicketUsableFragment ticketUsableFragment;
    private TicketUnusableFragment ticketUnusableFragment;
    private TextView storeTV,usableTV,unusableTV;
    private View storeView, usableView,unusableView;
    private LinearLayout storeLL,usableLL,unusableLL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(ResourceUtil.getLayoutResIDByName(context, "activity_my_ticket"));
        DronwStateBarUtil.setDronwStateBar(this);
        lazyviewPager = (LazyViewPager) findViewById(ResourceUtil.getIdResIDByName(context, "myvolume_pager"));
        ImageView titileBackIV = (ImageView)findViewById(ResourceUtil.getIdResIDByName(context, "back_iv"));
        titileBackIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // init must come before the adapter because the adapter reads aList; initTitleView must
        // come before the jump check and the listeners touch the tab views.
        init();
        initTitleView();
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        lazyviewPager.setAdapter(adapter);
        //jump to usable ticket
        if(1 == getIntent().getIntExtra(JUMP_USABLETAICKET_KEY, 0)){
            // Styling is applied by hand because the page listener is attached only below and does
            // not see this move.
            storeTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
            storeView.setVisibility(View.INVISIBLE);
            usableView.setVisibility(View.VISIBLE);
            usableTV.setTextColor(Color.rgb(0, 177, 252));
            unusableView.setVisibility(View.INVISIBLE);
            // Index 1 is the usable fragment in aList.
            lazyviewPager.setCurrentItem(1);
        }
        // Each branch sets all three tabs, so the row ends up correct whatever page was shown
        // before.
        lazyviewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int index) {
                // Only indices 0 to 2 exist; any other index would leave the row unchanged.
                if(index == 0){
                    storeTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_blue")));
                    storeTV.setTextColor(Color.rgb(0, 177, 252));
                    storeView.setVisibility(View.VISIBLE);
                    usableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                    usableView.setVisibility(View.INVISIBLE);
                    unusableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                    unusableView.setVisibility(View.INVISIBLE);
                }else if(1 == index){
                    storeTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                    storeView.setVisibility(View.INVISIBLE);
                    usableTV.setTextColor(Color.rgb(0, 177, 252));
                    usableView.setVisibility(View.VISIBLE);
                    unusableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                    unusableView.setVisibility(View.INVISIBLE);
                }else if(2 == index){
                    storeTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                    storeView.setVisibility(View.INVISIBLE);
                    usableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                    usableView.setVisibility(View.INVISIBLE);
                    unusableTV.setTextColor(Color.rgb(0, 177, 252));
                    unusableView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initTitleView(){
        storeTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_store_tv"));
        usableTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_usable_tv"));
        unusableTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_unusable_tv"));
        storeView = findViewById(ResourceUtil.getIdResIDByName(context, "ticket_store_view"));
        usableView = findViewById(ResourceUtil.getIdResIDByName(context, "ticket_usable_view"));
        unusableView = findViewById(ResourceUtil.getIdResIDByName(context, "ticket_unusable_view"));
        storeLL = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_store_ll"));
        usableLL = (LinearLayout)findViewById(ResourceUtil.getIdResIDByName(context, "ticket_usable_ll"));
        unusableLL = (LinearLayout)findViewById(ResourceUtil.getIdResIDByName(context, "ticket_unusable_ll"));

        // A store tab click styles the row and moves to page 0; if the page really changes,
        // onPageSelected applies the same styling again.
        storeLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                storeTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_blue")));
                storeTV.setTextColor(Color.rgb(0, 177, 252));
                storeView.setVisibility(View.VISIBLE);
                usableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                usableView.setVisibility(View.INVISIBLE);
                unusableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                unusableView.setVisibility(View.INVISIBLE);
                lazyviewPager.setCurrentItem(0);
            }
        });
        usableLL.setOnClickListener(new OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The pager move below fires onPageSelected when the page changes, and that sets
                // all three tab colours.
                storeTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                storeView.setVisibility(View.INVISIBLE);
                usableView.setVisibility(View.VISIBLE);
                usableTV.setTextColor(Color.rgb(0, 177, 252));
                unusableView.setVisibility(View.INVISIBLE);
                lazyviewPager.setCurrentItem(1);
            }
        });
        // Moves to page 2, the unusable fragment, styling the row first.
        unusableLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                storeTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                storeView.setVisibility(View.INVISIBLE);
                usableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                usableView.setVisibility(View.INVISIBLE);
                unusableTV.setTextColor(Color.rgb(0, 177, 252));
                unusableView.setVisibility(View.VISIBLE);
                lazyviewPager.setCurrentItem(2);
            }
        });
    }
    /**
     * All three fragments are created once per activity instance, and the order they are added in
     * is the page order.
     */
    private void init(){
        ticketStoreFragment = new TicketStoreFragment();
        ticketUsableFragment = new TicketUsableFragment();
        ticketUnusableFragment = new TicketUnusableFragment();
        aList = new ArrayList<Fragment>();
        aList.add(ticketStoreFragment);
        aList.add(ticketUsableFragment);
        aList.add(ticketUnusableFragment);
    }

    /**
     * Serves pages straight from aList, so a fragment added there becomes a page. Titles follow
     * the same order, 0 store and 1 usable, and any position past 1 gets the unusable title.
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
            if(position == 0){
                return getText(ResourceUtil.getStringResIDByName(context, "ticket_store_title"));
            }else if(1 == position){
                return getText(ResourceUtil.getStringResIDByName(context, "ticket_usable_title"));
            }
            return getText(ResourceUtil.getStringResIDByName(context, "ticket_unusable_title"));
        }
    }
}
