/*
 * Shows a title and a web page whose URL and title come from the launching intent's extras.
 * onCreate reads both extras and passes them to initView. initView sets the title and loads the
 * page in a WebView with JavaScript enabled. Links clicked in that page load in the same WebView.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.ui.widget.DronwStateBarUtil;

/**
 * Desc: banner广告页面
 */
public class AdvBannerActivity extends Activity {
    /**
     * Extra keys: a caller must put the page URL and the title under these names for them to
     * appear.
     */
    protected static final String ADV_BANNER_URL = "advBannerContent";
    protected static final String ADV_BANNER_TITLE = "advBannerTitle";
    private WebView bannerContentWb;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_adv_banner"));
        DronwStateBarUtil.setDronwStateBar(this);
        Intent intent = getIntent();
        // A missing extra yields null, which is passed on unchanged to the title view and to
        // loadUrl.
        String advBannerContent = intent.getStringExtra(ADV_BANNER_URL);
        String advBannerTitle = intent.getStringExtra(ADV_BANNER_TITLE);
        initView(advBannerContent, advBannerTitle);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(String bannerUrl, String title) {
        titleTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "title_tv"));
        titleTv.setText(title);
        bannerContentWb = (WebView)findViewById(ResourceUtil.getIdResIDByName(this, "banner_content_wb"));
        WebSettings webSettings = bannerContentWb.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        bannerContentWb.loadUrl(bannerUrl);
        bannerContentWb.setVerticalScrollBarEnabled(false);
        // Loading each requested URL in this view and returning true keeps navigation inside this
        // activity instead of handing it to another app.
        bannerContentWb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it only closes the page.
     */
    public void onBack(View v) {
        finish();
    }

}
