/*
 * Shows one message passed in through the launching Intent. The title and date extras go straight
 * into text views, while the content extra is rendered as rich text with images loaded
 * asynchronously. The layout, view IDs and error drawable are all looked up by name through
 * ResourceUtil at runtime. The shared image callback decides how each image that has not yet
 * loaded is sized.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.richtext.ImageFixCallback;
import com.tordarex.home.ui.widget.richtext.ImageHolder;
import com.tordarex.home.ui.widget.richtext.RichText;

public class MessageDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this,"activity_message_detail"));
        DronwStateBarUtil.setDronwStateBar(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        TextView msgTitleTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this,"content1_tv"));
        TextView msgContentTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this,"content2_tv"));
        TextView dataTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this,"data_tv"));
        msgTitleTv.setText(intent.getStringExtra("msgTitle"));
        final String msgContent = intent.getStringExtra("msgContent");
        RichText.
                from(msgContent)
                .autoFix(true)
                .async(true)
                .fix(callback)
                .error(ResourceUtil.getDrawableResIDByName(this,"pictures_no"))
                .into(msgContentTv);//用RichText库进行富文本加载
        dataTv.setText(intent.getStringExtra("date"));
    }

    /**
     * Created with the activity instance, so it already exists when initView hands it to RichText.
     * Images that are already loaded are left alone. A pending image of type 1 is forced to 400 by
     * 400, and any other type is auto-fitted.
     */
    private ImageFixCallback callback = new ImageFixCallback() {
        @Override
        public void onFix(ImageHolder holder, boolean imageReady) {
            if (imageReady) return;
            // 图片类型为1时使用固定尺寸，其余自动适配
            if (holder.getImageType() == 1) {
                holder.setWidth(400);
                holder.setHeight(400);
            } else {
                holder.setAutoFix(true);
            }
        }
    };

    public void onBack(View view) {
        finish();
    }
}
