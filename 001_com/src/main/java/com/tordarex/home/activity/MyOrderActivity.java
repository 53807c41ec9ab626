/*
 * Hosts a two-page order list, with unpaid orders on page 0 and paid orders on page 1. Each page
 * is a fragment held in aList and served to the LazyViewPager by MyAdapter. Two tab headers above
 * the pager mirror the current page: the selected one is drawn in rgb(0,177,252) with its
 * underline view visible, and the other is gray with its underline hidden. Tab clicks and page
 * swipes both update the headers, so the two paths must stay in step when either one is edited.
 * Opening the screen also stops the floating-ball service.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.fragment.PaidOrderFragment;
import com.tordarex.home.fragment.UnpaidOrderFragment;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.LazyViewPager;
import com.tordarex.home.ui.widget.floatball.FloatBallService;

import java.util.ArrayList;

/**
 * @Description: 我的订单Activity
 */

public class MyOrderActivity extends FragmentActivity {
    /**
     * Intent extra key. A value of 1 makes onCreate highlight the unpaid tab and select page 0,
     * while the default of 0 leaves the pager where it starts.
     */
    public static final String JUMP_USABLETAICKET_KEY = "jump_usabletaicket_key";
    private UnpaidOrderFragment unpaidOrderFragment;
    private PaidOrderFragment paidOrderFragment;

    private TextView unpaidTV,paidTV;
    private View unpaidView,paidView;
    private LinearLayout unpaidLL,paidLL;

    private LazyViewPager lazyviewPager;
    /**
     * Page list read by MyAdapter. Index order is page order, so unpaid is 0 and paid is 1.
     */
    private ArrayList<Fragment> aList;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = MyOrderActivity.this;
        setContentView(ResourceUtil.getLayoutResIDByName(context, "activity_my_order"));

        DronwStateBarUtil.setDronwStateBar(this);
        hideFloatView();

        lazyviewPager = (LazyViewPager) findViewById(ResourceUtil.getIdResIDByName(context, "myvolume_pager"));
        ImageView titileBackIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(context, "back_iv"));

        titileBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });

        // init must run before the adapter is built because MyAdapter reads aList. initTitleView
        // must run before the jump check below, which uses the tab views it looks up.
        init();
        initTitleView();

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        lazyviewPager.setAdapter(adapter);

        Intent intent = getIntent();
        int jumpUsableTaicketKey = intent.getIntExtra(JUMP_USABLETAICKET_KEY, 0);
        if (1 == jumpUsableTaicketKey) {
            unpaidView.setVisibility(View.VISIBLE);
            unpaidTV.setTextColor(Color.rgb(0,177,252));
            paidView.setVisibility(View.INVISIBLE);
            lazyviewPager.setCurrentItem(0);
        }

        //viewpager 监听（左右滑动）
        lazyviewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    unpaidTV.setTextColor(Color.rgb(0,177,252));
                    unpaidView.setVisibility(View.VISIBLE);
                    paidTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                    paidView.setVisibility(View.INVISIBLE);
                } else if (1 == position) {
                    unpaidTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                    unpaidView.setVisibility(View.INVISIBLE);
                    paidTV.setTextColor(Color.rgb(0, 177, 252));
                    paidView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initTitleView() {
        unpaidTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_tv"));
        paidTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_tv"));
        unpaidView = (View) findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_view"));
        paidView = (View) findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_view"));
        unpaidLL = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_ll"));
        paidLL = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_ll"));

        // Clicking a header highlights it and switches the pager to the matching page.
        unpaidLL.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                unpaidView.setVisibility(View.VISIBLE);
                unpaidTV.setTextColor(Color.rgb(0, 177, 252));
                paidView.setVisibility(View.INVISIBLE);
                lazyviewPager.setCurrentItem(0);
            }
        });

        paidLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unpaidTV.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                unpaidView.setVisibility(View.INVISIBLE);

                paidTV.setTextColor(Color.rgb(0, 177, 252));
                paidView.setVisibility(View.VISIBLE);
                lazyviewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Creates both fragments once and keeps direct references to them, so onActivityResult can
     * reach the unpaid one without going through the adapter.
     */
    private void init() {
        unpaidOrderFragment = new UnpaidOrderFragment();
        paidOrderFragment = new PaidOrderFragment();
        aList = new ArrayList<Fragment>();
        aList.add(unpaidOrderFragment);
        aList.add(paidOrderFragment);
    }

    /**
     * Stops FloatBallService with an explicit Intent on the application context. stopService has
     * no effect if the service is not running.
     */
    private void hideFloatView() {
        //停止悬浮球服务
        Intent intent = new Intent(getApplicationContext(), FloatBallService.class);
        getApplicationContext().stopService(intent);
    }

    /**
     * Serves the fragments in aList by position. The count follows the list size, so adding a page
     * means adding it to aList in init.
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

        /**
         * Position 0 gets the unpaid title and every other position gets the paid title, each
         * looked up as a string resource by name.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getText(ResourceUtil.getStringResIDByName(context, "unpaid_order"));
            } else {
                return getText(ResourceUtil.getStringResIDByName(context, "paid_order"));
            }
        }
    }
    /**
     * Passes every activity result on to the unpaid-orders fragment only; the paid fragment never
     * receives them. The null check skips forwarding when that fragment reference is not set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (unpaidOrderFragment != null) {
            unpaidOrderFragment.onActivityResult(requestCode, resultCode,
                    data);
        }
    }
}
