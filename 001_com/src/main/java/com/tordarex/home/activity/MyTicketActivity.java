/*
 * Shows tickets as two swipeable pages, usable first and unusable second, under a tab row that
 * follows the current page. onCreate builds the fragment list and binds the tab views, then
 * attaches an adapter that serves pages straight from that list, so list order decides page index.
 * Tab clicks, the initial jump extra and page swipes all apply the blue-or-gray tab styling by
 * hand. The floating ball service is stopped on entry. Results from the ticket center screen are
 * passed on to the usable-ticket fragment.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.fragment.TicketUnusableFragment;
import com.tordarex.home.fragment.TicketUsableFragment;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.LazyViewPager;
import com.tordarex.home.ui.widget.floatball.FloatBallService;

import java.util.ArrayList;

public class MyTicketActivity extends FragmentActivity {
    /**
     * Page list read by MyAdapter, filled in init(): index 0 is the usable fragment and index 1
     * the unusable one.
     */
    private ArrayList<Fragment> aList;
    private LazyViewPager lazyviewPager;
    private Context context;
    /**
     * onDestroy checks this to decide whether to restart the floating ball service; it starts as
     * false.
     */
    private boolean showFloatView = false;
    /**
     * Intent extra key; a value of 1 asks for the usable tab to be styled and selected on open,
     * while any other value, or no extra (read as 0), skips that step.
     */
    public static final String JUMP_USABLETAICKET_KEY = "jump_usabletaicket_key";

    private TicketUsableFragment ticketUsableFragment;
    private TicketUnusableFragment ticketUnusableFragment;
    private TextView usableTV,unusableTV;
    private View  usableView,unusableView;
    private LinearLayout usableLL,unusableLL;


    private RelativeLayout ticketCenterRl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(ResourceUtil.getLayoutResIDByName(context, "activity_my_ticket"));
        DronwStateBarUtil.setDronwStateBar(this);
        // Stops the floating ball service while this screen is open.
        hideFloatView();
        lazyviewPager = (LazyViewPager) findViewById(ResourceUtil.getIdResIDByName(context, "myvolume_pager"));
        ImageView titileBackIV = (ImageView)findViewById(ResourceUtil.getIdResIDByName(context, "back_iv"));
        titileBackIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //转到卡券中心
        ticketCenterRl=(RelativeLayout)findViewById(ResourceUtil.getIdResIDByName(this, "jolo_ticket_center_rl"));
        ticketCenterRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TicketCenterActivity.class);
                // The call is made on the activity, so the result comes back to this activity's
                // onActivityResult, which forwards it to the usable fragment with this same
                // request code.
                startActivityForResult(intent, TicketUsableFragment.USABLE_TICKET_REQUESTCODE);
            }
        });
        // init must run before the adapter is created because the adapter reads aList on every
        // call; initTitleView must run before the jump check and listeners below touch the tab
        // views.
        init();
        initTitleView();
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        lazyviewPager.setAdapter(adapter);
        // Styling is set by hand here because the page listener is attached further down and does
        // not see this selection.
        if(1 == getIntent().getIntExtra(JUMP_USABLETAICKET_KEY, 0)){
            usableView.setVisibility(View.VISIBLE);
            usableTV.setTextColor(Color.rgb(0, 177, 252));
            unusableView.setVisibility(View.INVISIBLE);
            lazyviewPager.setCurrentItem(0);
        }
        // Keeps the tab row in step with swipes: the selected tab gets text colour rgb(0, 177,
        // 252) and a visible underline, the other gets the cmmn_gray colour resource and a hidden
        // underline.
        lazyviewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int index) {
                // Only indices 0 and 1 exist, matching the two fragments in aList.
                if(index == 0){
                    usableTV.setTextColor(Color.rgb(0, 177, 252));
                    usableView.setVisibility(View.VISIBLE);
                    unusableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context,"cmmn_gray")));
                    unusableView.setVisibility(View.INVISIBLE);
                }else if(1 == index){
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
        usableTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_usable_tv"));
        unusableTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "ticket_unusable_tv"));
        usableView = findViewById(ResourceUtil.getIdResIDByName(context, "ticket_usable_view"));
        unusableView = findViewById(ResourceUtil.getIdResIDByName(context, "ticket_unusable_view"));
        usableLL = (LinearLayout)findViewById(ResourceUtil.getIdResIDByName(context, "ticket_usable_ll"));
        unusableLL = (LinearLayout)findViewById(ResourceUtil.getIdResIDByName(context, "ticket_unusable_ll"));
        // A tab click styles the row and then moves the pager; when the page actually changes,
        // onPageSelected restyles both tabs again.
        usableLL.setOnClickListener(new OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                usableView.setVisibility(View.VISIBLE);
                usableTV.setTextColor(Color.rgb(0, 177, 252));
                unusableView.setVisibility(View.INVISIBLE);
                lazyviewPager.setCurrentItem(0);
            }
        });
        unusableLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                usableTV.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(context, "cmmn_gray")));
                usableView.setVisibility(View.INVISIBLE);
                unusableTV.setTextColor(Color.rgb(0, 177, 252));
                unusableView.setVisibility(View.VISIBLE);
                lazyviewPager.setCurrentItem(1);
            }
        });
    }
    /**
     * Both fragments are created once per activity instance and kept in fields so onActivityResult
     * can reach the usable one.
     */
    private void init(){
        ticketUsableFragment = new TicketUsableFragment();
        ticketUnusableFragment = new TicketUnusableFragment();
        aList = new ArrayList<Fragment>();
        aList.add(ticketUsableFragment);
        aList.add(ticketUnusableFragment);
    }
    private void hideFloatView(){
        // Stopping through the application context ends the started service with one stopService
        // call, however many times it was started.
        Intent intent = new Intent(getApplicationContext(), FloatBallService.class);
        getApplicationContext().stopService(intent);
    }
    /**
     * Serves pages straight from aList, so a fragment added there becomes a page; position 0 takes
     * the usable title and every other position the unusable one.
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
                return getText(ResourceUtil.getStringResIDByName(context, "ticket_usable_title"));
            }
            return getText(ResourceUtil.getStringResIDByName(context, "ticket_unusable_title"));
        }
    }

    private void showFloatView(){
        Intent intent = new Intent(getApplicationContext(), FloatBallService.class);
        getApplicationContext().startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The floating ball is restarted only when the flag is true.
        if(showFloatView){
            showFloatView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, so the fragment must filter on the
        // code itself.
        if(ticketUsableFragment != null){
            ticketUsableFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
