/*
 * Renames the extra and hands the rest of the work to AdvBannerActivity.
 */
package com.tordarex.home.activity;

import android.os.Bundle;

/**
 * Opens the web page named by the "wapUrl" extra (advert links); the same WebView screen as the
 * banner advert, without a title.
 */
public class WapLinkActivity extends AdvBannerActivity {
    public static final String WAP_URL = "wapUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copied before super.onCreate so the extra is already in place when the parent's onCreate
        // runs.
        getIntent().putExtra(ADV_BANNER_URL, getIntent().getStringExtra(WAP_URL));
        super.onCreate(savedInstanceState);
    }
}
