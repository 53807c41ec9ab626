/*
 * Shows a game guide web page for the current game code in a WebView, with a back control that
 * walks the page history and a share action that sends the current page address as plain text.
 * onCreateView builds the start URL before calling init, which either restores saved WebView state
 * or loads that URL with JoloAccoutUtil's HTTP headers. onPageFinished keeps PageFinishedURL
 * current, and onPause snapshots the WebView into a bundle that init prefers the next time the
 * view is created.
 */
package com.tordarex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.utils.CommonUtils;

public class StrategyFragment extends Fragment {
    private WebView webView;
	private String webURL;
    /**
     * Field initializers run before onCreateView assigns webURL, so this starts null and stays
     * null until a page finishes or a share fills it in.
     */
    private String PageFinishedURL = webURL;
	private Bundle webViewState; // 保存webview的状态;
    private String gamecode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(),"strategy_fragment"), null);
        gamecode= JoloAccoutUtil.getGameCode();
        LinearLayout backRL = (LinearLayout) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"back_ll"));
        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the last finished page equals the start URL the activity closes; otherwise,
                // including before any page has finished, the WebView goes back one step.
                if (webURL.equals(PageFinishedURL)) {
                    getActivity().finish();
                } else {
                    webView.goBack();
                }

            }
        });
        view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"share_tv")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuffer sB = new StringBuffer();
                sB.append("我在玩");
                String playName = CommonUtils.getApplicationName(getActivity());
                sB.append(playName);
                sB.append("游戏最新攻略分享给你");
                // Before any page has finished, the shared link falls back to a start address
                // built the same way as webURL.
                if (PageFinishedURL == null) {
                    PageFinishedURL = "http://wis.gamesdk.example/bible.htm?m=index&gamecode="+gamecode;
                }
                sB.append(PageFinishedURL);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        sB.toString());
                shareIntent.setType("text/plain");

                //设置分享列表的标题，并且每次都显示分享列表
                startActivity(Intent.createChooser(shareIntent, "分享到"));

            }
        });

        webView = (WebView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"strategy_webview"));
        webURL = "http://wis.gamesdk.example/bible.htm?m=index&gamecode="+gamecode;
        // webURL and webView must be set before init, which may load the URL; restore order is the
        // bundle saved in onPause, then the system's saved state, then a fresh load.
        init(savedInstanceState);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Bundle savedInstanceState) {
        // 恢复WebView的状态;
        if (webViewState != null) {
            webView.restoreState(webViewState);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                // 带上请求头加载页面
                webView.loadUrl(webURL, JoloAccoutUtil.getHttpHeader());
            }
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true); // 打开JavaScript支持.
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置编码格式;
        webSettings.setSupportZoom(true); // 设置可以支持缩放
        // 将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);
        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // Cached content is used whenever present, even if stale, and the network only on a cache
        // miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                PageFinishedURL = url;
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Each pause replaces the previous snapshot with a new bundle, which outlives view
        // recreation as long as this fragment instance does.
        webViewState = new Bundle();
        webView.saveState(webViewState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }
}
