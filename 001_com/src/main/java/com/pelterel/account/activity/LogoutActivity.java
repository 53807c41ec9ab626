/*
 * Shows a logout confirmation page whose layout depends on whether one of four listed packages is
 * installed and on a stored logout advert. onCreate reads the advert from local storage, picks the
 * layout, and wires whichever close, cancel and exit buttons that layout contains. onResume loads
 * the advert image for the current orientation and wires the download button. Confirming exit
 * clears the current user, returns RESULT_OK and stops the floating-ball service.
 */
package com.pelterel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.ui.widget.floatball.FloatBallService;

public class LogoutActivity extends Activity {

	private SdkAd sdkAd;
	private String pkg;
	private boolean gamecenter;
	private ImageView logoutBkg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The advert is stored as JSON under "logout_adv", and toSdkAd turns it into an object.
		// The later null checks cover the case where no usable advert was stored.
		String sdkAdJson = DataStoreUtils.readLocalInfo(this, "logout_adv");
		sdkAd = SdkAd.toSdkAd(sdkAdJson);
		// Checks the packages in order and keeps the first installed one in pkg. gamecenter ends
		// false only when none of them is installed.
		gamecenter = true;
		if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc")) {
			pkg = "com.socogame.ppc";
		} else if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc1")) {
			pkg = "com.socogame.ppc1";
		} else if (JoloAccoutUtil.isAppExist(this, "com.prinorio.gamecenter")) {
			pkg = "com.prinorio.gamecenter";
		} else if (JoloAccoutUtil.isAppExist(this, "com.prinorio.dixintong.gz")) {
			pkg = "com.prinorio.dixintong.gz";
		} else {
			gamecenter = false;
		}

		// The first layout is used only when no package was found and the advert is absent, has no
		// valid flag, or has the flag 1. Otherwise the normal layout is used.
		if (!gamecenter && (sdkAd == null || sdkAd.getSdkAdValid() == null || sdkAd.getSdkAdValid() == 1)) {
			setContentView(ResourceUtil.getLayoutResIDByName(LogoutActivity.this, "jolo_activity_logout"));
		} else {
			setContentView(ResourceUtil.getLayoutResIDByName(LogoutActivity.this, "jolo_activity_logout_normal"));
		}
		// Every button is looked up and skipped when absent, so each of the two layouts can carry
		// its own set of controls.
		View imageClose = findViewById(ResourceUtil.getIdResIDByName(LogoutActivity.this, "image_close"));
		if (imageClose != null) {
			imageClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogoutActivity.this.finish();
				}
			});
		}
		View exitBtn = findViewById(ResourceUtil.getIdResIDByName(LogoutActivity.this, "exit_btn"));
		if (exitBtn != null) {
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the current user before returning RESULT_OK, so the caller receives a
					// logged-out state.
					JoloAccoutUtil.updateCurUserInfo(null, 0, null);
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					stopService(new Intent(LogoutActivity.this, FloatBallService.class));
					finish();
				}
			});
		}
		View cancel = findViewById(ResourceUtil.getIdResIDByName(LogoutActivity.this, "jolo_btn_cancel"));
		View exit = findViewById(ResourceUtil.getIdResIDByName(LogoutActivity.this, "jolo_btn_exit"));
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogoutActivity.this.finish();
				}
			});
		}
		if (exit != null) {
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JoloAccoutUtil.updateCurUserInfo(null, 0, null);
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					stopService(new Intent(LogoutActivity.this, FloatBallService.class));
					finish();
				}
			});
		}

		logoutBkg = (ImageView) findViewById(ResourceUtil.getIdResIDByName(LogoutActivity.this, "logout_bkg"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without an advert, nothing is loaded and the download button is not wired.
		if (sdkAd == null) {
			return;
		}
		// Landscape uses the first image URL and portrait the second. Any other orientation keeps
		// the empty string.
		String imageUrl = "";
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imageUrl = sdkAd.getSdkAdImgUrl1();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			imageUrl = sdkAd.getSdkAdImgUrl2();
		}

		// The image is loaded only when the valid flag is exactly 1.
		if (sdkAd.getSdkAdValid() != null && sdkAd.getSdkAdValid() == 1) {
			if (logoutBkg != null) {
				Glide.with(LogoutActivity.this).load(imageUrl).into(logoutBkg);
			}
		}

		View gotoBtn = findViewById(ResourceUtil.getIdResIDByName(LogoutActivity.this, "goto_btn"));
		if (gotoBtn != null) {
			gotoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty download URL falls back to a fixed page. Either way, the activity
					// finishes after starting the viewer.
					if(!TextUtils.isEmpty(sdkAd.getSdkAdDownloadUrl())){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(sdkAd.getSdkAdDownloadUrl()));
						startActivity(intent);
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://service.portal.example/page?id=gc"));
						startActivity(intent);
					}

					LogoutActivity.this.finish();
				}
			});
		}
	}
}
